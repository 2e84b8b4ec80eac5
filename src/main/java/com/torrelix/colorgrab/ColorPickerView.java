/*
 * Draws a vertical slider whose track is filled with a top-to-bottom gradient and maps a progress
 * value in [0, 1] to a tracker position, with 1 at the top and 0 at the bottom. The constructor
 * fixes density-scaled sizes and paints. onSizeChanged must run before drawing or touch handling,
 * because it builds the content and track rectangles that onDraw, updateProgressFromTouch and
 * setShader all read. Touch, trackball and setProgress each clamp the value into m_progress, tell
 * the registered listener, and invalidate so onDraw moves the tracker.
 */
package com.torrelix.colorgrab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.palette.ColorAttrs;

public class ColorPickerView extends View {


    // screen density
    public static float density = 1;

    // interface
    public interface OnProgressChangedListener {
        /**
         * Receives the clamped progress in [0, 1] after touch or trackball input, or after
         * setProgress when its notify flag is set.
         */
        void onProgressChanged(float progress);
    }

    // properties
    public int m_drawingOffset;
    public Paint m_borderPaint;
    public Paint m_trackPaint;
    public Paint m_trackerPaint;
    public int m_sliderTrackerColor = 0xFF505050;
    public int m_borderColor = 0xFF808080;
    public float m_borderWidth = 1f;
    public float m_sliderTrackerOffset = 0f;
    public float m_sliderTrackerPos = 2f;
    /**
     * Holds exactly 361 gradient stops, and setShader copies that many entries into it.
     */
    public int[] m_shaderColors = new int[361];
    public RectF m_contentBounds;
    public float m_progress = 1f;
    /**
     * Gradient area, inset from m_contentBounds by the border width so the border rectangle drawn
     * around it stays within the content bounds.
     */
    public RectF m_trackBounds;
    public Shader m_shader;
    public OnProgressChangedListener m_progressListener;
    /**
     * Position of the ACTION_DOWN that began the current gesture, or null when no gesture is
     * active.
     */
    public Point m_touchPoint = null;

    // constructor
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // load attribute values
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, ColorAttrs.attrs);
        m_sliderTrackerColor = attrArray.getColor(4, m_sliderTrackerColor);
        m_borderColor = attrArray.getColor(2, m_borderColor);
        m_borderWidth = attrArray.getFloat(3, m_borderWidth);
        attrArray.recycle();

        // initialize values (the border width is always derived from the density)
        density = getContext().getResources().getDisplayMetrics().density;
        m_sliderTrackerPos = Math.round(density * 2f);
        m_sliderTrackerOffset = Math.round(density * 0f);
        m_borderWidth = Math.round(density * 1f);
        // Keeps the border at least one pixel wide when density * 1 rounds to 0.
        if (m_borderWidth < 1) { m_borderWidth = 1f; }
        // Margin kept clear around the content; at density 2 the values above are 4, 0 and 2, so
        // this is (int)(max(4, 0, 2 * 2) * 1.5) = 6.
        m_drawingOffset = (int) ((Math.max(Math.max(m_sliderTrackerPos, m_sliderTrackerOffset), m_borderWidth * density)) * 1.5f);

        // initialize paint objects
        m_borderPaint = new Paint();
        m_trackPaint = new Paint();
        m_trackerPaint = new Paint();
        m_trackerPaint.setColor(m_sliderTrackerColor);
        m_trackerPaint.setStyle(Paint.Style.STROKE);
        m_trackerPaint.setStrokeWidth(2 * density);
        m_trackerPaint.setAntiAlias(true);

        // finish initialization
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // handle updates to progress value using touch event info
    public final boolean updateProgressFromTouch(final MotionEvent event) {
        if(m_touchPoint == null) { return false; }
        int x = m_touchPoint.x;
        int y = m_touchPoint.y;
        boolean touched = false;
        if (m_trackBounds.contains(x, y)) {
            float curY = event.getY();
            final RectF bounds = m_trackBounds;
            final float height = bounds.height();
            // The y offset is clamped into [0, height] and inverted; with top 100 and height 200,
            // y 150 gives 1 - 50/200 = 0.75, y 80 gives 1 and y 400 gives 0.
            float newValue = 1 - ((curY < bounds.top ? 0 : (curY > bounds.bottom ? height : curY - bounds.top)) / height);
            if (newValue < 0) {
                newValue = 0;
            } else if (newValue > 1) {
                newValue = 1;
            }
            m_progress = newValue;
            touched = true;
        }
        return touched;
    }

    /**
     * Always redraws, but tells the listener only when notify is true, so callers can set the
     * value programmatically without an echo.
     */
    public void setProgress(float value, boolean notify) {
        if(value < 0) {
            value = 0;
        }
        else if(value > 1) {
            value = 1;
        }
        m_progress = value;
        if(m_progressListener != null && notify) {
            m_progressListener.onProgressChanged(m_progress);
        }
        invalidate();
    }

    public int getBorderColor() {
        return m_borderColor;
    }

    public float getDrawingOffset() {
        return m_drawingOffset;
    }

    public int getSliderTrackerColor() {
        return m_sliderTrackerColor;
    }

    /**
     * The border is a filled rectangle reaching m_borderWidth past the track on every side; the
     * track is painted over it with the gradient paint, then the tracker outline and arrow are
     * drawn at the y given by m_progress.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // make sure we have reasonable dimensions to work with
        if (m_contentBounds.width() <= 0 || m_contentBounds.height() <= 0)
            return;
        // prepare for drawing
        final RectF bounds = m_trackBounds;
        float trackerSize = 16 * density / 2;

        // draw border
        if(m_borderWidth > 0) {
            m_borderPaint.setColor(m_borderColor);
            canvas.drawRect(bounds.left - m_borderWidth, bounds.top - m_borderWidth, bounds.right + m_borderWidth, bounds.bottom + m_borderWidth, m_borderPaint);
        }

        // try to set up the shader if it is missing
        if (m_shader == null)
            setShader(null);

        // draw inner vertical track
        canvas.drawRect(bounds, m_trackPaint);

        // slider tracker position for the current progress value
        Point point = new Point();
        // Progress 1 maps to the track top and 0 to the bottom; with top 100, height 200 and
        // progress 0.75 this gives 200 - 150 + 100 = 150.
        point.y = (int) (bounds.height() - m_progress * bounds.height() + bounds.top);
        point.x = (int) (bounds.left);

        // draw slider tracker (rectangle)
        RectF rect = new RectF();
        // The outline spans the track width plus the border and m_sliderTrackerOffset on each
        // side, and is 2 * trackerSize tall, centred on the tracker y.
        rect.left = bounds.left - m_borderWidth - m_sliderTrackerOffset;
        rect.right = bounds.right + m_borderWidth + m_sliderTrackerOffset;

        rect.top = point.y - trackerSize;
        rect.bottom = point.y + trackerSize;

        // m_trackerPaint is shared by the outline and the filled handle, so its style is set before
        // each use.
        m_trackerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, 1, 1, m_trackerPaint);

        // draw slider tracker handle
        Path path = new Path();
        // A triangle on the outline's left edge, trackerSize tall at its base, with its tip 7 *
        // density to the right at the tracker y.
        path.moveTo(rect.left, point.y - (trackerSize / 2));
        path.lineTo(rect.left + 7 * density, point.y);
        path.lineTo(rect.left, point.y + (trackerSize / 2));
        path.lineTo(rect.left, point.y - (trackerSize / 2));
        m_trackerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, m_trackerPaint);

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Content bounds are inset by m_drawingOffset plus padding, and vertically also by trackerSize
     * so the tracker outline at progress 0 or 1 stays on screen.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float trackerSize = 16 * density / 2;
        m_contentBounds = new RectF();
        m_contentBounds.left = m_drawingOffset + getPaddingLeft() ;
        m_contentBounds.right = w - m_drawingOffset - getPaddingRight();
        m_contentBounds.top = m_drawingOffset + getPaddingTop() + trackerSize;
        m_contentBounds.bottom = h - m_drawingOffset - getPaddingBottom() - trackerSize;

        // The gradient is tied to the old track's y coordinates, so it is dropped here and has to
        // be rebuilt through setShader for the new bounds.
        m_shader = null;

        m_trackBounds = new RectF(m_contentBounds.left + m_borderWidth, m_contentBounds.top + m_borderWidth, m_contentBounds.right - m_borderWidth, m_contentBounds.bottom - m_borderWidth);
    }

    /**
     * ACTION_DOWN records the start point, ACTION_MOVE updates from it, and ACTION_UP clears it
     * before updating, so the up event leaves progress unchanged and goes to super. When progress
     * changes, the listener is told, the view redraws and the event is consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        boolean update = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                m_touchPoint = new Point((int)event.getX(), (int)event.getY());
                update = updateProgressFromTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                m_touchPoint = null;
                update = updateProgressFromTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                update = updateProgressFromTouch(event);
                break;

            default:
                break;
        }
        if (update) {
            if (m_progressListener != null) {
                m_progressListener.onProgressChanged(m_progress);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        final float y = event.getY();
        boolean update = false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Trackball y is relative motion; each unit changes progress by 10/360, about 0.028,
            // and a downward (positive) motion lowers it.
            float newValue = m_progress - y * 10 / 360;
            if (newValue < 0) {
                newValue = 0;
            } else if (newValue > 1) {
                newValue = 1;
            }
            m_progress = newValue;

            update = true;
        }

        if (update) {
            if (m_progressListener != null) {
                m_progressListener.onProgressChanged(m_progress);
            }
            invalidate();
            return true;
        }
        return super.onTrackballEvent(event);
    }

    public void setBorderColor(final int value) {
        m_borderColor = value;
        invalidate();
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        m_progressListener = listener;
    }

    /**
     * Does nothing before the track bounds exist or when colors is null; otherwise colors needs at
     * least 361 entries. They become evenly spaced stops of a vertical gradient from the track top
     * to its bottom, clamped beyond both ends.
     */
    public void setShader(final int[] colors) {
        if (m_trackBounds == null)
            return;
        if (colors == null)
            return;
        System.arraycopy(colors, 0, m_shaderColors, 0, m_shaderColors.length);
        m_shader = new LinearGradient(0, m_trackBounds.top, 0, m_trackBounds.top + m_trackBounds.height(), m_shaderColors, null, Shader.TileMode.CLAMP);
        m_trackPaint.setShader(m_shader);
        invalidate();
    }

    public void setSliderTrackerColor(final int value) {
        // The paint is updated too, since onDraw draws with the paint and not with this field.
        m_sliderTrackerColor = value;
        m_trackerPaint.setColor(m_sliderTrackerColor);
        invalidate();
    }
}
