/*
 * Handles the image picker's popup menu. The map-color item shows the color map or starts building
 * it. Every other item extracts prominent colors from the loaded photo with the AndroidX Palette
 * library, collects them as labeled entries in a fixed order, and shows them in a multi-choice
 * dialog, or a toast says none were found. Each path returns true.
 */
package app.palette;

import android.graphics.Bitmap;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.palette.graphics.Palette;

import app.util.AppUtils;
import com.torrelix.colorgrab.ImageColorPickToolActivity;
import com.torrelix.colorgrab.R;

import java.util.ArrayList;

public class PaletteMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final ImageColorPickToolActivity activity;

    public PaletteMenuListener(ImageColorPickToolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Only the map-color id reaches the color-map branch; every other id runs the extraction.
        if (item.getItemId() != R.id.menu_map_color)
        {
            Bitmap bitmap = activity.photoBitmap;
            // With no photo loaded, the click is consumed and nothing is shown.
            if (bitmap == null)
                return true;
            // Palette throws IllegalArgumentException("Bitmap is not valid") for a recycled bitmap.
            // It quantizes a copy of at most 12544 pixels to 16 colours and fills the six default
            // targets in order, each claiming its swatch's colour.
            Palette palette = Palette.from(bitmap).generate();

            // Entries go in this order: Dominant, then light, normal and dark vibrant, then light,
            // normal and dark muted. So the dialog lists them in that order, with at most seven
            // entries.
            ArrayList<ImageColorPickToolActivity.ColorEntry> colors = new ArrayList<>();
            Palette.Swatch targetSwatch;
            // An rgb of 0 counts as missing, so that entry is skipped. The dominant color may
            // repeat a target's color.
            Palette.Swatch dominantSwatch = palette.getDominantSwatch();
            int swatchColor = dominantSwatch != null ? dominantSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Dominant"));
            targetSwatch = palette.getLightVibrantSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Light Vibrant"));
            targetSwatch = palette.getVibrantSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Vibrant"));
            targetSwatch = palette.getDarkVibrantSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Dark Vibrant"));
            targetSwatch = palette.getLightMutedSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Light Muted"));
            targetSwatch = palette.getMutedSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Muted"));
            targetSwatch = palette.getDarkMutedSwatch();
            swatchColor = targetSwatch != null ? targetSwatch.getRgb() : 0;
            if (swatchColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(swatchColor, 0, 0, -1, "Dark Muted"));
            // The dialog and its selection listener get the same list instance, so both see the
            // same entries at the same indices.
            if (colors.isEmpty())
                AppUtils.showToast(activity, "No prominent colors detected", false, 0.0f, 0.0f);
            else
                ColorMapDialog.showColorMapDialog(activity, colors, new MultiChoiceSelectionListener(activity, colors), "PROMINENT COLORS");
        } else
        {
            // When colorMapReady is set the map shows at once. Otherwise a task starts only when
            // none exists or the last one was cancelled. While a task is still running, the click
            // does nothing more.
            if (activity.colorMapReady)
                ImageColorPickToolActivity.showColorMap(activity);
            else if (activity.colorMapTask == null || activity.colorMapTask.isCancelled())
            {
                // ColorMapTask is an inner class, so it is created through the activity instance.
                activity.colorMapTask = activity.new ColorMapTask(activity);
                activity.colorMapTask.execute();
            }
        }
        // The click counts as handled for every item, including the case with no photo.
        return true;
    }
}
