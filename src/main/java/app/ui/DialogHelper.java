/*
 * Static helpers that build and show small informational dialogs. Each creates a dialog from a
 * fixed layout through the shared utility, fills the title and text views, inflates any
 * caller-supplied layout into the dialog's scroll container, wires the OK button to dismiss, and
 * finally shows it. The don't-show variant first checks a preference key. On dismissal it records
 * that key when the checkbox is ticked, so later calls return early.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.util.AppUtils;
import app.util2.AppPreferences;

import com.torrelix.colorgrab.R;
import com.torrelix.libview.flatui.FlatButton;

public class DialogHelper {

    public static void showHelpDialog(Context context, String title, Integer layoutRes) {

        final Dialog dialog = AppUtils.createDialog(context, R.layout.dialog_help, R.style.Base_Dialog_NoTitle, true, false);
        // layoutRes is inflated without a parent and becomes the child of the ScrollView, which
        // accepts only one direct child.
        AppUtils.setDialogText(dialog, R.id.txtTitle, title);
        ((ScrollView) dialog.findViewById(R.id.layoutContent)).addView(
                ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(layoutRes, null)
        );
        ((Button) dialog.findViewById(R.id.bOK)).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * headerColor tints the title strip, imageRes replaces the title icon unless it is 0,
     * themeValue styles the OK button and centerText centres the body text horizontally.
     */
    public static void showHintDialog(Context context, String title, String text, String buttonText, boolean centerText, int headerColor, int themeValue, int imageRes) {

        final Dialog dialog = AppUtils.createDialog(context, R.layout.dialog_hint, R.style.Base_Dialog_NoTitle, true, true);
        AppUtils.setDialogText(dialog, R.id.txtTitle, title);
        AppUtils.setDialogText(dialog, R.id.txtText, text);
        // The title strip and icon are null-checked, so layouts without them still work.
        View flTitle = dialog.findViewById(R.id.flTitle);
        if (flTitle!=null)
            flTitle.setBackgroundColor(headerColor);
        View ivTitle = dialog.findViewById(R.id.ivTitle);
        if (ivTitle!=null && imageRes!=0) {
            if (ivTitle instanceof ImageView) ((ImageView) ivTitle).setImageResource(imageRes);
            if (ivTitle instanceof ImageButton) ((ImageButton) ivTitle).setImageResource(imageRes);
        }
        // bOK is cast to FlatButton to apply themeValue, so dialog_hint must declare that button
        // with this type.
        AppUtils.setDialogText(dialog, R.id.bOK, buttonText);
        ((FlatButton) dialog.findViewById(R.id.bOK)).setTheme(themeValue);
        if (centerText) ((TextView) dialog.findViewById(R.id.txtText)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((Button) dialog.findViewById(R.id.bOK)).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showTipDialog(Context context, Integer layoutRes, String title) {

        final Dialog dialog = AppUtils.createDialog(context, R.layout.dialog_tip2, R.style.Base_Dialog_NoTitle, true, false);
        ScrollView layoutContent = (ScrollView) dialog.findViewById(R.id.layoutContent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppUtils.setDialogText(dialog, R.id.txtTitle, title);
        layoutContent.addView(inflater.inflate(layoutRes, null));

        // The dialog closes on a click of the content, on any touch of the content area, or on the
        // OK button.
        layoutContent.setOnClickListener(v -> dialog.dismiss());
        // Returning false leaves the touch event unconsumed, but the dialog is already dismissed
        // on the first touch event it receives.
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.dismiss();
                return false;
            }
        });
        ((Button) dialog.findViewById(R.id.butOK)).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showTipWithDontShow(Context context, Integer layoutRes, String title, AppPreferences prefs, String prefKey, boolean ignoreFlag) {

        // Nothing is shown when prefKey already exists, unless ignoreFlag forces the dialog. For
        // example, after one dismissal with the box ticked, the next call with ignoreFlag false
        // returns at once.
        if (prefs.hasKey(prefKey) && !ignoreFlag) return;

        final Dialog dialog = AppUtils.createAppCompatDialog(context, R.layout.dialog_tip_with_dontshow, R.style.AppCompat_ClassicLight_Blue_Dialog, true, false, false);
        final AppCompatCheckBox cbDontShow = (AppCompatCheckBox) dialog.findViewById(R.id.cbDontShow);
        ScrollView layoutContent = (ScrollView) dialog.findViewById(R.id.layoutContent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppUtils.setDialogText(dialog, R.id.txtTitle, title);
        layoutContent.addView(inflater.inflate(layoutRes, null));

        // The flag is written on any dismissal, by the OK button or otherwise, as long as the
        // checkbox is ticked at that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cbDontShow.isChecked()) prefs.setFlagOnce(prefKey);
            }
        });

        ((Button) dialog.findViewById(R.id.butOK)).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

}
