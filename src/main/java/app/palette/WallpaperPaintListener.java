/*
 * Dialog button handler that paints the device wallpaper a single solid colour. On the positive
 * button it takes the colour of the selected item in the owner fragment's list, builds a
 * full-screen bitmap of that colour and sets it as the wallpaper. It then shows a success or
 * failure toast and logs the feature use. The negative and neutral buttons change nothing.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import app.ui.BaseFeedbackActivity;
import app.util.AppUtils;

import java.io.IOException;
import java.util.Arrays;

public class WallpaperPaintListener implements DialogInterface.OnClickListener {
    /**
     * Supplies both the list adapter holding the selection and the activity used for the toast,
     * metrics and WallpaperManager.
     */
    public final ColorListFragment owner;

    public WallpaperPaintListener(ColorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        boolean success = false;
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                // A selected position of -1 means no item is chosen, so the handler returns with
                // no toast and no analytics event.
                if(-1 == owner.adapter.getSelectedPosition()) {
                    return;
                }
                final int color = owner.adapter.getSelectedItem().getColor();
                success = setWallpaperColor(color);
                if (success) {
                    String txt = "Wallpaper Painting - Done!";
                    AppUtils.showToast(owner.getActivity(), txt, true, 0f, 0f);
                } else {
                    String txt = "Wallpaper Painting - Failed!";
                    AppUtils.showToast(owner.getActivity(), txt, true, 0f, 0f);
                }
                // The event is logged whether painting worked or not.
                BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "Wallpaper");
                break;
            // Whether or not an item is selected, the negative button ends with no action, since
            // it falls into the empty neutral case.
            case DialogInterface.BUTTON_NEGATIVE:
                if(-1 == owner.adapter.getSelectedPosition()) {
                    return;
                }
            case DialogInterface.BUTTON_NEUTRAL:
        }
    }

    /**
     * Each side of the bitmap is the larger of the wallpaper's desired minimum and the display
     * size. For example, a desired 2160x1920 with a 1080x1920 display gives 2160x1920. Returns
     * false without touching the wallpaper if no display metrics are available or setBitmap
     * throws.
     */
    private boolean setWallpaperColor (int color){
        boolean success = false;
        android.app.Activity activity = owner.getActivity();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

        if (wallpaperManager != null) {
            int desiredMinimumWidth = wallpaperManager.getDesiredMinimumWidth();
            int desiredMinimumHeight = wallpaperManager.getDesiredMinimumHeight();
            DisplayMetrics dm = AppUtils.getDisplayMetrics(activity);
            if(dm != null) {
                int deviceWidth = dm.widthPixels;
                int deviceHeight = dm.heightPixels;

                int maxWidth = Math.max(desiredMinimumWidth, deviceWidth);
                int maxHeight = Math.max(desiredMinimumHeight, deviceHeight);

                // A side that comes out as 0 is replaced by 100, so the bitmap always has a
                // positive size.
                if(maxWidth == 0){
                    maxWidth = 100;
                }
                if(maxHeight == 0){
                    maxHeight = 100;
                }

                // The colour array holds one int per pixel. At 2160x1920 that is 4,147,200 ints,
                // about 16.6 MB, allocated on each call.
                final int[] pixels = new int[maxWidth*maxHeight];
                Arrays.fill(pixels, color);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(pixels, maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
                    wallpaperManager.setBitmap(bitmap);
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }
}
