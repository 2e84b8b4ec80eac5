/*
 * Shows a dialog for entering a colour as six hex digits on an on-screen keypad, and hands the
 * result to a ColorResultCallback. show() builds the dialog and wires its buttons, keypad and
 * digit views, then seeds the shared statics hexValue and cursorIndex from the starting colour.
 * Every handler edits those two statics and calls updateHexViews, which redraws the digits, pulses
 * the one at the cursor and paints the colour swatch. The isShowing flag, cleared on dismiss,
 * keeps a second dialog from opening while one is up.
 */
package app.palette;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.DialogHelper;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorUtils;

import com.torrelix.colorgrab.R;

public class HexColorDialog {
    /**
     * Set by show() and cleared only by the dismiss listener; while it is true, show() returns at
     * once without building anything.
     */
    public static boolean isShowing = false;

    /**
     * Six-digit hex text being edited, shared by all handlers of the open dialog; keypad presses
     * write upper-case A to F.
     */
    public static String hexValue = "000000";
    /**
     * Index 0 to 5 of the digit the next keypad press overwrites: 0 and 1 are red, 2 and 3 green,
     * 4 and 5 blue, matching tvR1 through tvB2.
     */
    public static int cursorIndex = 0;

    /**
     * In edit mode OK is relabelled Modify and Cancel is relabelled Add, so the callback's modify
     * flag tells the caller which one was pressed. A null callback makes every button just close
     * the dialog.
     */
    public static void show(final Context context, final AppPreferences preferences, int initialColor,
                            final boolean isEditMode, final ColorResultCallback callback) {

        // A call while a dialog is open is ignored, not queued.
        if (isShowing) return;
        isShowing = true;

        final Dialog dialog = AppUtils.createDialog(context, R.layout.d_manualhex, R.style.DialogLightTheme, true, true);
        // Dismissal by any route clears the flag; without this listener, every later call to
        // show() would be refused.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // Cancel button
        Button bCancel = (Button) dialog.findViewById(R.id.bCancel);
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Outside edit mode Cancel only closes. In edit mode this button is relabelled
                // "Add" and delivers the colour with modify false.
                if (!isEditMode) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    if (callback != null) callback.onColorSelected(ColorUtils.parseHexColor(hexValue), false);
                }
            }
        });

        Button bOK = (Button) dialog.findViewById(R.id.bOK);
        bOK.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Outside edit mode OK delivers modify false, the same as Add in edit mode; only
                // Modify sends true.
                if (!isEditMode) {
                    dialog.dismiss();
                    if (callback != null) callback.onColorSelected(ColorUtils.parseHexColor(hexValue), false);
                } else {
                    dialog.dismiss();
                    if (callback != null) callback.onColorSelected(ColorUtils.parseHexColor(hexValue), true);
                }
            }
        });

        // The listeners pick their branch from isEditMode, not from these labels, so relabelling
        // after wiring them is harmless.
        if (isEditMode) {
            AppUtils.setDialogText(dialog, R.id.bOK, "Modify");
            AppUtils.setDialogText(dialog, R.id.bCancel, "Add");
        }

        // Color info button
        AppUtils.setDialogOnClick(dialog, R.id.img_info_color, new View.OnClickListener() {
            // hexValue is parsed at tap time, so the info dialog shows the digits as they are now,
            // not the colour the dialog opened with.
            @Override public void onClick(View v) {
                InfoDialogHelper.showColorInfo(context, preferences,
                        ColorUtils.parseHexColor(hexValue),
                        false, ColorName.fromColor(ColorUtils.parseHexColor(hexValue), null, "en").name,0l, 0l, null);
            }
        });


        // Hint
        ImageView hintButton = (ImageView) dialog.findViewById(R.id.imgTitle);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogHelper.showHintDialog(dialog.getContext(), "Hint",
                        "Type RGB color value in Hexa.", "OK", false,
                        ColorUtils.lightnessToGray(20.0f), 15, R.drawable.ic_dlg_hint_blue);
            }
        });

        // Clipboard button
        LinearLayout llClipboard = (LinearLayout) dialog.findViewById(R.id.llClipboardButton);
        llClipboard.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // First tries the clipboard text exactly as it is.
                Integer color = AppUtils.findHexColor(AppUtils.getClipboardText(context));

                // If nothing is found, the clipboard is read again and retried with all whitespace
                // removed. For example, FF 00 80 is tried as FF0080. Null or empty text skips the
                // retry.
                if (null == color) {
                    String tempClip = AppUtils.getClipboardText(context);
                    if (tempClip != null && tempClip.length() > 0) {
                        tempClip = tempClip.replaceAll("\\s+", "");
                        color = AppUtils.findHexColor(tempClip);
                    }
                }

                if (null == color) {
                    AppUtils.showToast(context, "No color value exists in clipboard", false, 0, 0);
                } else {
                    // A found colour replaces all six digits and puts the cursor back on the first
                    // red digit.
                    hexValue = ColorUtils.toHex(color);
                    cursorIndex = 0;
                    updateHexViews(dialog, hexValue, cursorIndex);
                }
            }
        });


        // Keypad event
        View.OnClickListener keypadListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Stays null for any view id not listed, so a stray view wired to this listener
                // changes nothing.
                Character c = null;
                switch (view.getId()) {
                    case R.id.btnKey1: c = '1'; break;
                    case R.id.btnKey2: c = '2'; break;
                    case R.id.btnKey3: c = '3'; break;
                    case R.id.btnKey4: c = '4'; break;
                    case R.id.btnKey5: c = '5'; break;
                    case R.id.btnKey6: c = '6'; break;
                    case R.id.btnKey7: c = '7'; break;
                    case R.id.btnKey8: c = '8'; break;
                    case R.id.btnKey9: c = '9'; break;
                    case R.id.btnKey0: c = '0'; break;
                    case R.id.btnKeyA: c = 'A'; break;
                    case R.id.btnKeyB: c = 'B'; break;
                    case R.id.btnKeyC: c = 'C'; break;
                    case R.id.btnKeyD: c = 'D'; break;
                    case R.id.btnKeyE: c = 'E'; break;
                    case R.id.btnKeyF: c = 'F'; break;
                    default: break;
                }

                if (null != c) {
                    char[] chars = hexValue.toCharArray();
                    // Overwrites only the digit at the cursor; the string keeps its six
                    // characters.
                    chars[cursorIndex] = c;

                    // The cursor advances and wraps after the last blue digit. With the cursor at
                    // 5, pressing A sets digit 5 to A, and the cursor goes to 6 and then back to
                    // 0.
                    cursorIndex++;
                    if (cursorIndex > 5) cursorIndex = 0;

                    hexValue = String.valueOf(chars);
                    updateHexViews(dialog, hexValue, cursorIndex);
                }
            }
        };

        // One listener serves all sixteen keys and tells them apart by view id.
        AppUtils.setDialogOnClick(dialog, R.id.btnKey1, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey2, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey3, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey4, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey5, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey6, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey7, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey8, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey9, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKey0, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyA, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyB, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyC, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyD, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyE, keypadListener);
        AppUtils.setDialogOnClick(dialog, R.id.btnKeyF, keypadListener);


        // Key cursor text
        View.OnClickListener hexViewListener = new View.OnClickListener() {
            @Override  public void onClick(View view) {
                // Tapping a digit moves the cursor to it. There is no default case, so any other
                // id keeps the cursor where it is but still triggers a redraw.
                switch (view.getId()) {
                    case R.id.tvR1: cursorIndex = 0; break;
                    case R.id.tvR2: cursorIndex = 1; break;
                    case R.id.tvG1: cursorIndex = 2; break;
                    case R.id.tvG2: cursorIndex = 3; break;
                    case R.id.tvB1: cursorIndex = 4; break;
                    case R.id.tvB2: cursorIndex = 5; break;
                }

                updateHexViews(dialog, hexValue, cursorIndex);
            }
        };

        AppUtils.setDialogOnClick(dialog, R.id.tvR1, hexViewListener);
        AppUtils.setDialogOnClick(dialog, R.id.tvR2, hexViewListener);
        AppUtils.setDialogOnClick(dialog, R.id.tvG1, hexViewListener);
        AppUtils.setDialogOnClick(dialog, R.id.tvG2, hexViewListener);
        AppUtils.setDialogOnClick(dialog, R.id.tvB1, hexViewListener);
        AppUtils.setDialogOnClick(dialog, R.id.tvB2, hexViewListener);


        // Init variables
        hexValue = ColorUtils.toHex(initialColor);
        // Seeding runs after the wiring and before show(), so the first frame already shows the
        // starting colour with the cursor on the first digit. Until this point, hexValue still
        // holds whatever an earlier dialog left there.
        cursorIndex = 0;
        updateHexViews(dialog, hexValue, cursorIndex);


        dialog.show();
    }

    // Update hex value text cursor
    public static void updateHexViews(Dialog dialog, String hex, int cursor) {
        AppUtils.setDialogText(dialog, R.id.tvR1, hex.substring(0, 1));
        AppUtils.setDialogText(dialog, R.id.tvR2, hex.substring(1, 2));
        AppUtils.setDialogText(dialog, R.id.tvG1, hex.substring(2, 3));
        AppUtils.setDialogText(dialog, R.id.tvG2, hex.substring(3, 4));
        AppUtils.setDialogText(dialog, R.id.tvB1, hex.substring(4, 5));
        AppUtils.setDialogText(dialog, R.id.tvB2, hex.substring(5, 6));

        // All six digits are reset to black and their animations cleared first, so only the cursor
        // digit ends up blue and pulsing, wherever the cursor was before.
        AppUtils.setDialogTextColor(dialog, R.id.tvR1, Color.BLACK);
        AppUtils.setDialogTextColor(dialog, R.id.tvR2, Color.BLACK);
        AppUtils.setDialogTextColor(dialog, R.id.tvG1, Color.BLACK);
        AppUtils.setDialogTextColor(dialog, R.id.tvG2, Color.BLACK);
        AppUtils.setDialogTextColor(dialog, R.id.tvB1, Color.BLACK);
        AppUtils.setDialogTextColor(dialog, R.id.tvB2, Color.BLACK);

        AppUtils.clearViewAnimation(dialog, R.id.tvR1);
        AppUtils.clearViewAnimation(dialog, R.id.tvR2);
        AppUtils.clearViewAnimation(dialog, R.id.tvG1);
        AppUtils.clearViewAnimation(dialog, R.id.tvG2);
        AppUtils.clearViewAnimation(dialog, R.id.tvB1);
        AppUtils.clearViewAnimation(dialog, R.id.tvB2);

        // At most one of these six checks matches. That digit turns blue and gets a fresh pulse
        // animation.
        if (cursor == 0) {
            AppUtils.setDialogTextColor(dialog, R.id.tvR1, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvR1);
            if (v != null) v.startAnimation(anim);
        }
        if (cursor == 1) {
            AppUtils.setDialogTextColor(dialog, R.id.tvR2, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvR2);
            if (v != null) v.startAnimation(anim);
        }
        if (cursor == 2) {
            AppUtils.setDialogTextColor(dialog, R.id.tvG1, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvG1);
            if (v != null) v.startAnimation(anim);
        }
        if (cursor == 3) {
            AppUtils.setDialogTextColor(dialog, R.id.tvG2, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvG2);
            if (v != null) v.startAnimation(anim);
        }
        if (cursor == 4) {
            AppUtils.setDialogTextColor(dialog, R.id.tvB1, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvB1);
            if (v != null) v.startAnimation(anim);
        }
        if (cursor == 5) {
            AppUtils.setDialogTextColor(dialog, R.id.tvB2, dialog.getContext().getResources().getColor(R.color.blue_ios8));
            ScaleAnimation anim = createScaleAnimation();
            View v = dialog.findViewById(R.id.tvB2);
            if (v != null) v.startAnimation(anim);
        }

        // Update view color
        int color = ColorUtils.parseHexColor(hex);
        View v = dialog.findViewById(R.id.img_info_color);
        if (v != null) v.setBackgroundColor(color);
    }


    /**
     * Builds the cursor pulse: it scales from 75% to full size about the view's centre over 750
     * ms, then reverses, so one full cycle takes 1500 ms. It repeats until updateHexViews clears
     * it, and fill-after is off, so the view is not held at the last frame.
     */
    public static ScaleAnimation createScaleAnimation() {
        ScaleAnimation anim = new ScaleAnimation(0.75f, 1, 0.75f, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(750);
        anim.setRepeatCount(ScaleAnimation.INFINITE);
        anim.setFillAfter(false);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }



    /**
     * Receives the colour parsed from hexValue. modify is true only for the Modify button in edit
     * mode.
     */
    public static abstract class ColorResultCallback {
        public abstract void onColorSelected(int color, boolean modify);
    }

}
