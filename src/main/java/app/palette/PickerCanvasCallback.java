/*
 * Draws the sampling overlay on the picker's HUD canvas and moves the sample point on flings. Each
 * draw makes a 5 dp outline at the sample center, a 20 dp ring and a 17 dp filled disc at the
 * sample position, and a line that joins them. The outline and fill colors follow the activity's
 * current sample color. A resize resets the sample point; a fling moves it, resamples the average
 * color and redraws.
 */
package app.palette;

import android.graphics.Color;
import android.graphics.Paint;

import app.util2.ColorUtils;
import app.util2.DisplayUtils;
import com.torrelix.colorgrab.ImageColorPickToolActivity;
import com.torrelix.libview.elements.LoomCanvasView;

public class PickerCanvasCallback extends LoomCanvasView.CanvasListener
{
    public final ImageColorPickToolActivity activity;

    public PickerCanvasCallback(ImageColorPickToolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCanvasDraw()
    {
        // A lockState of 0 draws nothing at all, not even the outline.
        if (activity.lockState == 0)
        {
            return;
        }

        // very light colors get a dark outline
        int outlineColor = Color.WHITE;
        if (activity.hasSampleColor)
        {
            float[] hsl = new float[3];
            ColorUtils.colorToHsl(activity.currentColor, hsl);
            // Lightness above 0.93 switches the outline to dark gray; with no sample color the
            // outline stays white.
            if (hsl[2] > 0.93f)
                outlineColor = Color.DKGRAY;
        }
        activity.hudView.drawCircleOutline(activity.sampleCenterX, activity.getSampleYNorm(), DisplayUtils.dpToPx(activity, 5.0f, true), DisplayUtils.dpToPx(activity, 2.0f, true), outlineColor);

        // draw selection radius
        activity.hudView.drawCircleOutline(activity.getSampleX(), activity.getSampleY(), DisplayUtils.dpToPx(activity, 20.0f, true), DisplayUtils.dpToPx(activity, 1.0f, true), outlineColor);

        // draw selection center
        int centerFillColor = Color.TRANSPARENT;
        if (activity.hasSampleColor)
            centerFillColor = activity.currentColor;
        LoomCanvasView fillView = activity.hudView;
        float centerX = activity.getSampleX();
        float centerY = activity.getSampleY();
        float fillRadius = DisplayUtils.dpToPx(activity, 17.0f, true);
        // Filling is skipped while the canvas is not ready; with no sample color the disc is
        // transparent.
        if (fillView.isCanvasReady())
        {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerFillColor);
            fillView.canvas.drawCircle(centerX, centerY, fillRadius, paint);
        }

        // draw drag gizmo
        // ...start and end of gizmo line
        float cornerDx = 1.0f, cornerDy, lenMod;
        // No room on the left turns the line's x direction the other way; no room above flattens
        // the line to horizontal.
        if (!activity.hasRoomLeft())
            cornerDx = -1.0f;
        if (!activity.hasRoomAbove())
        {
            cornerDy = 0.0f;
            lenMod = 1.4142135f;
        } else
        {
            cornerDy = 1.0f;
            lenMod = 1.0f;
        }
        // In the diagonal case each axis moves 3.5355 dp and 14.1421 dp, which is 5 dp and 20 dp
        // along the diagonal. So the line starts on the 5 dp outline and ends on the 20 dp ring.
        // In the horizontal case these are scaled by 1.4142 to keep the same 5 dp and 20 dp
        // lengths.
        float cornerInit = 3.535534f * lenMod, cornerOffset = lenMod * 14.142136f;
        float x0 = activity.sampleCenterX - DisplayUtils.dpToPx(activity, cornerInit, true) * cornerDx;
        float y0 = activity.getSampleYNorm() - DisplayUtils.dpToPx(activity, cornerInit, true) * cornerDy;
        float x1 = activity.getSampleX() + DisplayUtils.dpToPx(activity, cornerOffset, true) * cornerDx;
        float y1 = activity.getSampleY() + DisplayUtils.dpToPx(activity, cornerOffset, true) * cornerDy;
        LoomCanvasView lineView = activity.hudView;
        float lineWidth = DisplayUtils.dpToPx(activity, 1.0f, true);
        if (lineView.isCanvasReady())
        {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(outlineColor);
            paint.setStrokeWidth(lineWidth);
            lineView.canvas.drawLine(x0, y0, x1, y1, paint);
        }
    }

    @Override
    public void onCanvasSizeChanged(int w, int h)
    {
        // Each resize resets the sample point to half the width (for example 1080 gives 540) and
        // to 50 dp below the vertical middle.
        activity.sampleCenterX = w >> 1;
        activity.sampleCenterY = (h >> 1) + Math.round(DisplayUtils.dpToPx(activity.hudView
            .getContext(), 50.0f, true));
    }

    @Override
    public boolean onFling(int x, int y, float dx, float dy)
    {
        // An unchanged position skips the resample and redraw; the fling is consumed either way.
        if (activity.sampleCenterX == x && activity.sampleCenterY == y)
            return true;

        activity.sampleCenterX = x;
        activity.sampleCenterY = y;
        activity.sampleAverageColor(x, activity.getSampleYNorm(), activity.sampleRadius);
        activity.hudView.invalidate();
        activity.updateSampleText();
        return true;
    }
}
