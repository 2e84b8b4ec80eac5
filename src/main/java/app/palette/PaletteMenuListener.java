package app.palette;

import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.MenuItem;

import app.util.AppUtils;
import com.torrelix.colorgrab.ImageColorPickToolActivity;
import com.torrelix.colorgrab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map-color item opens the color map; any other item extracts prominent colors from the photo.
 */
public class PaletteMenuListener implements b.b.i.m0.a_2
{
    public final ImageColorPickToolActivity activity;

    public PaletteMenuListener(ImageColorPickToolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() != R.id.menu_map_color)
        {
            Bitmap bitmap = activity.photoBitmap;
            // With no photo loaded, the click is consumed and nothing is shown.
            if (bitmap == null)
                return true;
            List<b.p.a.c_2> targets = new ArrayList<>();
            List<b.p.a.b_2.b_3> filters = new ArrayList<>();
            // A recycled bitmap cannot be read, so it is rejected before any pixel access.
            if (bitmap.isRecycled())
                throw new IllegalArgumentException("Bitmap is not valid");
            // This filter keeps the list non-empty, so swatchesTemp below is never null here.
            filters.add(b.p.a.b_2.a);
            // Target order matters: earlier targets pick first and claim their swatch's color.
            targets.add(b.p.a.c_2.d);
            targets.add(b.p.a.c_2.e);
            targets.add(b.p.a.c_2.f);
            targets.add(b.p.a.c_2.g);
            targets.add(b.p.a.c_2.h);
            targets.add(b.p.a.c_2.i);

            // downscale large bitmaps before quantizing
            double scaleRatio = -1;
            int powa = bitmap.getWidth() * bitmap.getHeight();
            // Shrinks bitmaps over 12544 pixels to roughly that area, keeping the aspect ratio.
            // Example: 4000x3000 gives a ratio of 0.0323 and a 130x97 copy, 12610 pixels, because
            // ceil rounds up.
            if (powa > 12544)
            {
                double scale = 12544;
                double div = powa;
                scaleRatio = Math.sqrt(scale / div);
            }
            Bitmap scaledBitmap;
            if (scaleRatio <= 0)
                scaledBitmap = bitmap;
            else
            {
                double result = bitmap.getWidth();
                result = Math.ceil(result * scaleRatio);
                int targetWidth = (int) result;
                result = bitmap.getHeight();
                result = Math.ceil(result * scaleRatio);
                int targetHeight = (int) result;
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
            }

            int scaledWidth = scaledBitmap.getWidth();
            int scaledHeight = scaledBitmap.getHeight();
            int[] scaledPixels = new int[scaledWidth * scaledHeight];
            scaledBitmap.getPixels(scaledPixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            int mMaxColors = 16;
            b.p.a.b_2.b_3[] swatchesTemp = filters.isEmpty() ? null : filters.toArray(new b.p.a.b_2.b_3[filters.size()]);

            b.p.a.a_2 palette = new b.p.a.a_2(scaledPixels, mMaxColors, swatchesTemp);
            // Only the temporary scaled copy is recycled; the activity's photo stays usable.
            if (scaledBitmap != bitmap)
                scaledBitmap.recycle();

            List<b.p.a.b_2.c_2> swatches = palette.c;
            SparseBooleanArray mUsedColors = new SparseBooleanArray();
            b.f.h targetSwatches = new b.f.a_2<>();

            b.p.a.b_2.c_2 dominantSwatch = null;
            int maxPop = Integer.MIN_VALUE;
            // Strict > keeps the first swatch on ties; its e becomes the divisor for the third
            // score term.
            for (int ai = 0, count = swatches.size(); ai < count; ai++)
            {
                b.p.a.b_2.c_2 swatch = swatches.get(ai);
                if (swatch.e > maxPop)
                {
                    maxPop = swatch.e;
                    dominantSwatch = swatch;
                }
            }
            b.p.a.b_2.c_2 maxScoreSwatch;
            for (int ai = 0, count = targets.size(); ai < count; ai++)
            {
                b.p.a.c_2 target = targets.get(ai);
                int ai2;
                int count2;
                float weightSum = 0;
                // Scales the positive weights in place to sum to 1, e.g. 1,2,1 become
                // 0.25,0.5,0.25. The targets are shared, but weights that already sum to 1 come
                // out unchanged.
                for (ai2 = 0, count2 = target.c.length; ai2 < count2; ai2++)
                {
                    if (target.c[ai2] > 0.0f)
                        weightSum += target.c[ai2];
                }
                if (weightSum != 0)
                {
                    for (ai2 = 0, count2 = target.c.length; ai2 < count2; ai2++)
                        if (target.c[ai2] > 0.0f)
                            target.c[ai2] /= weightSum;
                }

                maxScoreSwatch = null;
                float maxScore = 0.0f;
                for (ai2 = 0, count2 = swatches.size(); ai2 < count2; ai2++)
                {
                    b.p.a.b_2.c_2 swatch = swatches.get(ai2);
                    boolean isUsed = mUsedColors.get(swatch.d);
                    // Only swatches within a target's [0] to [2] bounds on b()[1] and b()[2],
                    // whose d is not yet claimed, get a score.
                    boolean isSaturationAcceptable = swatch.b()[1] >= target.a[0] && swatch.b()[1] <= target.a[2];
                    boolean isLuminanceAcceptable = swatch.b()[2] >= target.b[0] && swatch.b()[2] <= target.b[2];
                    boolean shouldBeScoredForTarget = isSaturationAcceptable && isLuminanceAcceptable && !isUsed;
                    if (shouldBeScoredForTarget)
                    {
                        float[] hsl = swatch.b();
                        float saturationScore = 0.0f, luminanceScore = 0.0f, populationScore = 0.0f;
                        int maxPopulation = dominantSwatch != null ? dominantSwatch.e : 1;
                        // Each term is its weight times 1 minus the distance to the middle value:
                        // weight 0.5 with 0.6 against 0.5 gives 0.45.
                        if (target.c[0] > 0.0f)
                            saturationScore = target.c[0] * (1.0f - Math.abs(hsl[1] - target.a[1]));
                        if (target.c[1] > 0.0f)
                            luminanceScore = target.c[1] * (1.0f - Math.abs(hsl[2] - target.b[1]));
                        if (target.c[2] > 0.0f)
                            populationScore = target.c[2] * (swatch.e / (float) maxPopulation);
                        float totalScore = saturationScore + luminanceScore + populationScore;
                        // The first eligible swatch wins even at score 0; on equal scores the
                        // earlier one stays.
                        if (maxScoreSwatch == null || totalScore > maxScore)
                        {
                            maxScore = totalScore;
                            maxScoreSwatch = swatch;
                        }
                    }
                }
                if (maxScoreSwatch != null)
                    mUsedColors.append(maxScoreSwatch.d, true);
                // A target with no eligible swatch maps to null, which the lookups below treat as
                // absent.
                targetSwatches.put(target, maxScoreSwatch);
            }
            mUsedColors.clear();

            ArrayList<ImageColorPickToolActivity.ColorEntry> colors = new ArrayList<>();
            b.p.a.b_2.c_2 targetSwatch;
            // A d of 0 counts as missing, so that entry is skipped. The dominant color may repeat
            // a target's color.
            int dominantColor = dominantSwatch != null ? dominantSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Dominant"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.d);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Light Vibrant"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.e);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Vibrant"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.f);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Dark Vibrant"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.g);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Light Muted"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.h);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Muted"));
            targetSwatch = (b.p.a.b_2.c_2) targetSwatches.get(b.p.a.c_2.i);
            dominantColor = targetSwatch != null ? targetSwatch.d : 0;
            if (dominantColor != 0)
                colors.add(new ImageColorPickToolActivity.ColorEntry(dominantColor, 0, 0, -1, "Dark Muted"));
            if (colors.isEmpty())
                AppUtils.showToast(activity, "No prominent colors detected", false, 0.0f, 0.0f);
            else
                ColorMapDialog.showColorMapDialog(activity, colors, new MultiChoiceSelectionListener(activity, colors), "PROMINENT COLORS");
        } else
        {
            // A ready map is shown at once; otherwise a task starts only when none exists or the
            // last was cancelled. In any other case the tap does nothing.
            if (activity.colorMapReady)
                ImageColorPickToolActivity.showColorMap(activity);
            else if (activity.colorMapTask == null || activity.colorMapTask.isCancelled())
            {
                activity.colorMapTask = activity.new ColorMapTask(activity);
                activity.colorMapTask.execute();
            }
        }
        return true;
    }
}
