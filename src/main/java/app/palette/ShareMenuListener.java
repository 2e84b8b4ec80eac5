/*
 * Handles the share popup for the color list. It can share the selected color as text, share it as
 * a rendered PNG color card, or export the whole palette as a PNG. Both image options first check
 * export permission and writable storage. They then read a counter from the stats preferences to
 * build a numbered file name, and advance the counter only after a file was produced and handed to
 * the share sheet. The three menu items return true, and other items return false.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import app.ui.BaseFeedbackActivity;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorSpec;
import app.util2.ColorUtils;

import java.io.File;
import java.util.Locale;

/**
 * Listener of share menu in action bar
 */
public class ShareMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ColorListFragment presenter;

    public ShareMenuListener(ColorListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Each handled case returns true even when it only shows a toast or stops early, so the
        // menu treats the click as consumed.
        switch (item.getItemId()) {
            case R.id.menu_share_color_text:
                if (!presenter.hasSelectedColor()) {
                    AppUtils.showToast(presenter.getActivity(), "No color is selected", false, 0, 0);
                } else {
                    ColorSpec selected = presenter.adapter.getSelectedItem();

                    ColorName colorName = ColorName.fromColor(selected.getColor(), null, "en");
                    // Color.colorToHSV gives hue in 0..360 and saturation and value in 0..1, which
                    // are scaled to percent below.
                    float[] hsv = new float[3];
                    float[] lab = new float[3];
                    Color.colorToHSV(selected.getColor(), hsv);
                    ColorUtils.colorToLab(selected.getColor(), lab);

                    final String subject = String.format(Locale.US, "Color sample #%s", ColorUtils.toHexString(selected.getColor(), false));

                    // Twelve arguments fill twelve placeholders in order: name, full color name,
                    // hex, three RGB values, three HSV values and three Lab values. The int casts
                    // truncate, so a saturation of 0.756 shows as 75 here but as 76 on the image
                    // card, which rounds.
                    final String text = String.format(Locale.US, "Color: %s (%s)\n" + "#%s\n" + "RGB: (%d,%d,%d)\n" + "HSV: (%d\u00B0, %d%%, %d%%)\n" + "Lab: (%d,%d,%d)\n\n" +
                                    "- Sent from Color Grab App.",
                            selected.getName(), colorName.fullName, ColorUtils.toHexString(selected.getColor(), false), Color.red(selected.getColor()), Color.green(selected.getColor()), Color.blue(selected.getColor()), (int) hsv[0], (int) (hsv[1] * 100), (int) (hsv[2] * 100), (int) lab[0], (int) lab[1], (int) lab[2]);

                    AppUtils.shareText(presenter.getActivity(), "Share color with", subject, text);
                    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ShareAsText");
                }
                return true;

            case R.id.menu_share_color_image:
                if (!presenter.hasSelectedColor()) {
                    AppUtils.showToast(presenter.getActivity(), "No color is selected", false, 0, 0);
                } else {
                    // When checkExportPermission returns true, handling stops here without
                    // sharing, and the counter is left as it was.
                    if (ColorListFragment.checkExportPermission(presenter))
                        return true;
                    if (!AppUtils.checkStorageWritable(presenter.getActivity(), "ColorGrab"))
                        return true;

                    ColorSpec selected = presenter.adapter.getSelectedItem();
                    File file = null;

                    // Defaults to 1, so the first card is named color_1.png.
                    int counter = BaseFeedbackActivity.stats.getInt("pref_mib_sharecolorcounter", 1);
                    String requestedName = "color_" + counter + ".png";
                    int color = selected.getColor();
                    String name = selected.getName();
                    // A null result from sanitizing leaves file null, so nothing is shared and the
                    // counter does not advance.
                    String fileName = AppUtils.sanitizeFileName(requestedName, false);
                    if (fileName != null) {
                        // Strips a ".png" suffix in any letter case and then adds it back in lower
                        // case. For example, "color_1.PNG" becomes "color_1.png".
                        String baseName = fileName.toLowerCase(Locale.US).endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName;
                        float[] hsv = new float[3];
                        float[] lab = new float[3];
                        Color.colorToHSV(color, hsv);
                        ColorUtils.colorToLab(color, lab);
                        String pngName = baseName + ".png";

                        // Draw a 400x630 color card: name, swatch, hex value and RGB / HSV / Lab values
                        Bitmap bitmap = Bitmap.createBitmap(400, 630, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.clipRect(0, 0, 400, 630);
                        // The dark gray fill shows around the white panel drawn next. The panel
                        // runs from 5 to 395 across and 5 to 580 down, which leaves a 5 px border
                        // on three sides and a 50 px strip at the bottom for the footer.
                        canvas.drawColor(ColorUtils.lightnessToGray(23));
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.WHITE);
                        canvas.drawRect(5, 5, 395, 580, paint);
                        // The font is loaded from the assets through the color store's context
                        // every time a card is drawn.
                        paint.setTypeface(Typeface.createFromAsset(ColorGrabActivity.colorStore.context.getAssets(), "fonts/hlvnu_med.ttf"));
                        paint.setColor(ColorUtils.parseColor("#707070"));
                        paint.setTextSize(20);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setAntiAlias(true);
                        paint.setSubpixelText(true);
                        if (name != null && !name.isEmpty()) {
                            // Names longer than 24 characters are cut to 24 and followed by "...".
                            // With center alignment, x = 200 is the card's horizontal middle.
                            canvas.drawText(name.length() > 24 ? name.substring(0, 24) + "..." : name, 200, 36, paint);
                        }
                        paint.setColor(color);
                        // The swatch is a 380 x 380 square from (10, 55) to (390, 435).
                        canvas.drawRect(10, 55, 390, 435, paint);

                        paint.setColor(Color.BLACK);
                        paint.setTextSize(18);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setAntiAlias(true);
                        paint.setSubpixelText(true);
                        canvas.drawText("#" + ColorUtils.toHex(color), 200, 460, paint);

                        // The values are set in three columns at x = 70, 176 and 282 (RGB, HSV and
                        // Lab), on rows at y = 490, 527 and 564, 37 px apart. The text size of 18
                        // set above still applies.
                        paint.setColor(ColorUtils.lightnessToGray(30));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setAntiAlias(true);
                        paint.setSubpixelText(true);
                        canvas.drawText("R:  " + Color.red(color), 70, 490, paint);
                        canvas.drawText("G:  " + Color.green(color), 70, 527, paint);
                        canvas.drawText("B:  " + Color.blue(color), 70, 564, paint);
                        // Hue, saturation and value are rounded here, while the text share
                        // truncates them.
                        canvas.drawText("H:  " + Math.round(hsv[0]) + "\u00b0", 176, 490, paint);
                        canvas.drawText("S:  " + Math.round(hsv[1] * 100) + "%", 176, 527, paint);
                        canvas.drawText("V:  " + Math.round(hsv[2] * 100) + "%", 176, 564, paint);
                        canvas.drawText("L:  " + Math.round(lab[0]), 282, 490, paint);
                        canvas.drawText("a:  " + Math.round(lab[1]), 282, 527, paint);
                        canvas.drawText("b:  " + Math.round(lab[2]), 282, 564, paint);

                        paint.setColor(ColorUtils.lightnessToGray(80));
                        paint.setTextSize(15);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setAntiAlias(true);
                        canvas.drawText("Color Grab (Google Play)", 200, 609, paint);
                        // The footer at y = 609 sits in the bottom gray strip. The returned file
                        // is null when saving fails, which skips sharing and leaves the counter as
                        // it was.
                        file = AppUtils.saveBitmap(ColorGrabActivity.colorStore.context, bitmap, "ColorGrab", pngName, 100);
                    }

                    if (file != null) {
                        AppUtils.shareFile(presenter.getActivity(), file, "Share color image using", null, "-- Sent from Color Grab App.");
                        AppPreferences preferences = BaseFeedbackActivity.stats;
                        SharedPreferences.Editor editor = preferences.editor;
                        // The counter advances only when the preferences hold an editor. A failed
                        // save never advances it, so the same number is used again on the next
                        // try.
                        if (editor != null) {
                            editor.putInt("pref_mib_sharecolorcounter", counter + 1);
                            preferences.editor.commit();
                        }
                        BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ShareAsImage");
                    }
                }
                return true;


            case R.id.menu_share_allcolors_image:
                // With no stored colors nothing happens, but the click still counts as handled.
                if (ColorGrabActivity.colorStore.getCount() != 0) {
                    if (ColorListFragment.checkExportPermission(presenter))
                        return true;
                    if (!AppUtils.checkStorageWritable(presenter.getActivity(), "ColorGrab"))
                        return true;

                    // Uses its own counter, separate from the single-color counter, so palette
                    // files are numbered palette_1.png, palette_2.png and so on.
                    int counter = BaseFeedbackActivity.stats.getInt("pref_mib_sharepalettecounter", 1);
                    File file = ColorGrabActivity.colorStore.export("palette_" + counter + ".png", "ColorGrab", 11);
                    if (file != null) {
                        AppUtils.shareFile(presenter.getActivity(), file, "Share palette image using", null, "-- Sent from Color Grab App.");
                        AppPreferences preferences = BaseFeedbackActivity.stats;
                        SharedPreferences.Editor editor = preferences.editor;
                        if (editor != null) {
                            editor.putInt("pref_mib_sharepalettecounter", counter + 1);
                            preferences.editor.commit();
                        }
                        BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ShareAllAsImage");
                    }
                }
                return true;
        }
        // Any other menu item is left to other handlers.
        return false;
    }
}
