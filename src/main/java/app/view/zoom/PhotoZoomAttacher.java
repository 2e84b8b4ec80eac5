/*
 * Lets the user pan and pinch-zoom an ImageView's picture by switching the view to matrix scaling
 * and writing its image matrix. The constructor registers this object as the view's touch, layout
 * and scale-gesture listener. onTouch passes each event to the ScaleGestureDetector first, then
 * drags; pinches arrive in onScale. Both gestures change suppMatrix, let checkBounds correct its
 * translation, and then push baseMatrix followed by suppMatrix to the view. update drops the zoom
 * and refits the picture, while a size change refits it and keeps the zoom.
 */
package app.view.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageTool;

/**
 * Pan and zoom of an ImageView through its image matrix. The base matrix fits the picture into the
 * view by the scale type; the user's drags and pinches go into a second matrix on top of it, from
 * 1x up to maxScale. In lock mode touches are left alone and the matrix stays as it is.
 */
public class PhotoZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, ScaleGestureDetector.OnScaleGestureListener {

    public final ImageView imageView;
    /**
     * Upper bound on the zoom that onScale allows; the lower bound is always 1x.
     */
    public float maxScale = 3.0f;
    /**
     * When set, onTouch returns false so the view gets the event unhandled, and onScaleBegin
     * refuses the gesture.
     */
    public boolean lockMode = false;
    public ImageTool.ImageToolListener panListener;
    /**
     * Read only by updateBaseMatrix; assigning the field directly refits nothing until update
     * runs.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Fits the bitmap into the view and is rebuilt by updateBaseMatrix; gestures never touch it.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix, so its coordinates are view pixels such
     * as the pinch focus.
     */
    public final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer: each getDisplayMatrix call overwrites it, so a caller must not keep the
     * returned matrix across calls.
     */
    public final Matrix displayMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    /**
     * Centroid of the fingers in the previous event, used as the start of the next drag step.
     */
    public float lastX;
    public float lastY;
    /**
     * Number of fingers in that centroid; a move pans only when the count is unchanged.
     */
    public int lastPointerCount;

    /**
     * The view may not be laid out yet, so update can leave baseMatrix as identity; the first
     * layout changes the size from 0 and onLayoutChange refits.
     */
    public PhotoZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        // The image matrix only takes effect under ScaleType.MATRIX, so the fitting by scaleType
        // is done in code instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        update();
    }

    /**
     * A type equal to the current one changes nothing; a new one refits the picture at 1x.
     */
    public void setScaleType(ImageView.ScaleType type) {
        if (type == scaleType) return;
        scaleType = type;
        update();
    }

    /**
     * Maps bitmap coordinates to view coordinates.
     */
    public Matrix getDisplayMatrix() {
        // Base goes first and supp is post-concatenated, so bitmap points are fitted to the view
        // and then moved by the user transform.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public void update() {
        // Clearing the zoom before refitting returns the picture to 1x.
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    public void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // Without a drawable or a laid-out view, baseMatrix stays identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) return;

        // Example: a 1000x500 view and a 2000x2000 drawable give widthScale 0.5 and heightScale
        // 0.25. FIT_CENTER takes 0.25, which gives a 500x500 picture. CENTER_CROP takes 0.5, which
        // gives 1000x1000. CENTER_INSIDE takes min(1, 0.25), so it never enlarges. Any other type
        // falls to the min branch.
        float widthScale = (float) viewWidth / drawableWidth;
        float heightScale = (float) viewHeight / drawableHeight;
        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = Math.max(widthScale, heightScale);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            scale = Math.min(1.0f, Math.min(widthScale, heightScale));
        } else {
            scale = Math.min(widthScale, heightScale);
        }
        baseMatrix.postScale(scale, scale);
        // Centres the scaled picture. In the crop example above this gives (0, -250), a negative
        // offset that hides the overflow equally on both sides.
        baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2.0f, (viewHeight - drawableHeight * scale) / 2.0f);
    }

    public void applyMatrix() {
        imageView.setImageMatrix(getDisplayMatrix());
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Length of the first column, so the scale is right even with skew. Here suppMatrix only
        // gets uniform scales and translations, so after postScale(2) the result is 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Keeps the picture on screen: a picture smaller than the view is centred, a larger one may not
     * show a gap at any edge.
     */
    public void checkBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        // Maps the intrinsic bounds through the full display matrix to get the picture's on-screen
        // rectangle in view pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();

        float dx = 0.0f;
        // Example: a 500-wide rect at left 100 in a 1000-wide view gives dx = 250 - 100 = 150,
        // which centres it. A 1500-wide rect at left 20 gives dx = -20, which pulls the gap shut.
        if (rect.width() <= viewWidth) dx = (viewWidth - rect.width()) / 2.0f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < viewWidth) dx = viewWidth - rect.right;

        float dy = 0.0f;
        if (rect.height() <= viewHeight) dy = (viewHeight - rect.height()) / 2.0f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < viewHeight) dy = viewHeight - rect.bottom;

        // The correction goes into the user matrix; the caller still has to call applyMatrix.
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (lockMode || imageView.getDrawable() == null) return false;

        // The detector sees every event first, so isInProgress already reflects a starting pinch
        // when the drag test below runs.
        scaleDetector.onTouchEvent(event);

        // The drag follows the centre of all fingers; it restarts whenever a finger comes or goes.
        int count = event.getPointerCount();
        // During ACTION_POINTER_UP the lifting finger is still in the event. Skipping it keeps the
        // centroid on the fingers that stay: with fingers at x 100 and 300 and the second lifting,
        // the centroid is 100, not 200.
        boolean pointerUp = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        float sumX = 0.0f, sumY = 0.0f;
        int used = 0;
        for (int i = 0; i < count; i++) {
            if (pointerUp && i == event.getActionIndex()) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
            used++;
        }
        // Guards the division below.
        if (used == 0) return true;
        float x = sumX / used;
        float y = sumY / used;

        int action = event.getActionMasked();
        // Panning only when the finger count matches the last event stops the centroid's jump on a
        // finger change from moving the picture, and a running pinch owns the matrix.
        if (action == MotionEvent.ACTION_MOVE && used == lastPointerCount && !scaleDetector.isInProgress()) {
            suppMatrix.postTranslate(x - lastX, y - lastY);
            checkBounds();
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        lastPointerCount = used;
        // Ends the gesture, so the count from this event is not compared against a later one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) lastPointerCount = 0;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        float scale = getScale();
        // Example: scale 2.8 with factor 1.2 would reach 3.36, so factor becomes 3/2.8 and the
        // scale lands on exactly 3. Likewise scale 1.1 with factor 0.8 gives 1/1.1, which ends at
        // 1.
        if (scale * factor > maxScale) factor = maxScale / scale;
        if (scale * factor < 1.0f) factor = 1.0f / scale;
        // Scaling about the focus keeps the point under the fingers fixed.
        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBounds();
        applyMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false makes the detector ignore the rest of the gesture.
        return !lockMode;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A move with the same size keeps everything. On a resize the base is refitted and the
        // zoom in suppMatrix is kept and re-clamped.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
        updateBaseMatrix();
        checkBounds();
        applyMatrix();
    }
}
