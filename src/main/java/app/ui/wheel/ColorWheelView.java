package app.ui.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class which renders the color wheel.
 */
public class ColorWheelView extends View {

    // Various variables use to render the color wheel view
    public Paint colorPaint;
    public Path ringPath;

    public Matrix rotationMatrix;
    public Paint huePaint;
    public Bitmap wheelBitmap;

    public int ringInnerRadius;  // Variables that define the various area radius
    public int ringOuterRadius;
    public int wheelRadius;

    public RectF ringOuterRect;  // Rectangles that define various area locations
    public RectF ringInnerRect;  // Rectangles that define various area locations
    public Path selectedArcPath;

    public Paint borderPaint;
    public RectF markerRect;
    public Paint ringPaint;


    public int markerPadding;
    public int gapWidth;
    public int pointerLength;

    public int ringWidth;  // Width of the brightness ring

    public Paint indicatorPaint;
    public Path pointerPath;
    public Paint pointerPaint;

    // The current HSV representation for the selected color
    public float[] hsv = new float[]{
            0.f,  // H
            0.f,  // S
            1.f   // V
    };

    public ColorWheelView(Context context) {
        super(context);

        // Used for rendering the selection border
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setARGB(128, 0, 0, 0);

        // Used for rendering the brightness indicator

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2);

        pointerPaint = new Paint();

        // Used for rendering the hue color wheel bitmap
        huePaint = new Paint();
        huePaint.setAntiAlias(true);
        huePaint.setDither(true);

        // Used for rendering the brightness ring
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);

        // Used for rendering the current selected color
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);

        // Create the paths
        selectedArcPath = new Path();
        ringPath = new Path();
        pointerPath = new Path();

        ringOuterRect = new RectF();
        ringInnerRect = new RectF();
        markerRect = new RectF();
    }

    // Gets the current color based upon the HSV values
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        // Get the center co-ordinates to draw the content around
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // Draw bitmap
        canvas.drawBitmap(wheelBitmap, cx - wheelRadius, cy - wheelRadius, null);

        // Draw color selection
        colorPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(selectedArcPath, colorPaint);

        // Draw ring selection
        int fullValueColor = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1});
        SweepGradient shader = new SweepGradient(cx, cy,
                new int[]{0xFF000000, fullValueColor, 0xFFFFFFFF},
                null);
        // A sweep gradient starts at 3 o'clock. Rotating by 270 moves black to the top and white
        // to the bottom, which matches the V mapping.
        shader.setLocalMatrix(rotationMatrix);

        ringPaint.setShader(shader);
        canvas.drawPath(ringPath, ringPaint);

        // Draw circle selector
        float hueRadians = (float) Math.toRadians(hsv[0]);
        // The negation reverses the +180 used in onTouchEvent. For example, hue 0 puts the marker
        // left of the center.
        float x = (int) (-Math.cos(hueRadians) * hsv[1] * wheelRadius) + cx;
        float y = (int) (-Math.sin(hueRadians) * hsv[1] * wheelRadius) + cy;
        // The marker diameter is 7.5% of the wheel radius.
        float width = wheelRadius * 0.075f;
        float height = wheelRadius * 0.075f;
        float rectLeft = (int) (x - width / 2);
        float rectTop = (int) (y - height / 2);
        markerRect.set(rectLeft, rectTop, rectLeft + width, rectTop + height);
        canvas.drawOval(markerRect, borderPaint);

        // Draw brightness slider indicator
        indicatorPaint.setColor(Color.HSVToColor(new float[]{0, 0, 1 - hsv[2]}));

        // V 0..1 maps to the angles -π/2..π/2, sweeping the right half from top to bottom. V = 0.5
        // gives 3 o'clock.
        double sliderAngle = (hsv[2] - 0.5f) * Math.PI;
        float sliderCos = (float) Math.cos(sliderAngle);
        float sliderSin = (float) Math.sin(sliderAngle);
        float startX = ringInnerRadius * sliderCos;
        float startY = ringInnerRadius * sliderSin;
        float stopX = ringOuterRadius * sliderCos;
        float stopY = ringOuterRadius * sliderSin;
        // Adjust circle to have 0,0 co-ordinate at center
        canvas.drawLine(cx + startX, cy + startY, cx + stopX, cy + stopY, indicatorPaint);

        // Draw pointer...
        if(pointerLength > 0) {

            // Adjust circle to have 0,0 co-ordinate at center
            int viewWidth = getWidth() / 2;
            int viewHeight = getHeight() / 2;

            // Half of the angular width of the pointer (pi / 96)
            double tbAngle1 = sliderAngle + 0.032724923474893676;
            double tbAngle2 = sliderAngle - 0.032724923474893676;

            // The tip lies on ringOuterRadius, the outer edge of the ring, and the base lies
            // pointerLength further out, in the gap outside the ring.
            double tipX = (ringOuterRadius) * Math.cos(sliderAngle);
            double tipY = (ringOuterRadius) * Math.sin(sliderAngle);
            double baseX1 = (ringOuterRadius + pointerLength) * Math.cos(tbAngle1);
            double baseY1 = (ringOuterRadius + pointerLength) * Math.sin(tbAngle1);
            double baseX2 = (ringOuterRadius + pointerLength) * Math.cos(tbAngle2);
            double baseY2 = (ringOuterRadius + pointerLength) * Math.sin(tbAngle2);

            // The path is reset each frame so that triangles do not accumulate.
            pointerPath.reset();
            pointerPath.moveTo((float) tipX + viewWidth, (float) tipY + viewHeight);
            pointerPath.lineTo((float) baseX1 + viewWidth, (float) baseY1 + viewHeight);
            pointerPath.lineTo((float) baseX2 + viewWidth, (float) baseY2 + viewHeight);
            pointerPath.lineTo((float) tipX + viewWidth, (float) tipY + viewHeight);

            // Fill
            pointerPaint.setColor(Color.HSVToColor(hsv));
            pointerPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pointerPath, pointerPaint);

            // Stroke (border)
            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setStrokeJoin(Paint.Join.ROUND);
            pointerPaint.setColor(Color.BLACK);
            canvas.drawPath(pointerPath, pointerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The keys must match those written in onSaveInstanceState.
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putFloatArray("color", hsv);
        state.putParcelable("super", super.onSaveInstanceState());
        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Get the center x, y co-ordinates
        int cx = w / 2;
        int cy = h / 2;

        // All sizes are fractions of the width, truncated. With w = 400 you get 20, 16, 8 and 40,
        // so ringOuterRadius = 176, ringInnerRadius = 136 and wheelRadius = 116.
        markerPadding = w * 5 / 100;
        pointerLength = w * 4 / 100; // for brightness slider
        gapWidth = w * 2 / 100;

        ringWidth = w * 10 / 100;

        // Variables for the radius of the hue wheel
        ringOuterRadius = cx - gapWidth - pointerLength;
        ringInnerRadius = ringOuterRadius - ringWidth;
        wheelRadius = ringInnerRadius - markerPadding;

        // Circle bounds of the outer control

        ringOuterRect.set(cx - ringOuterRadius, cy - ringOuterRadius, cx + ringOuterRadius, cy + ringOuterRadius);
        ringInnerRect.set(cx - ringInnerRadius, cy - ringInnerRadius, cx + ringInnerRadius, cy + ringInnerRadius);

        int width = wheelRadius * 2;
        int height = wheelRadius * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final int[] colors = new int[13];
        final float[] hsv = {0, 1.f, 1.f};
        // Stops are 30° apart starting at hue 180, so sweep angle 0 (right) is hue 180. Repeating
        // colors[0] at the end closes the loop without a seam.
        for (int i = 0; i < 12; i++) {
            hsv[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        colors[12] = colors[0];

        // Use a sweep gradient and radial gradient to create the hue wheel
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        // Opaque white fading to transparent over the sweep makes the center S = 0 and the rim S =
        // 1, matching hsv[1] = distance / wheelRadius.
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, wheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);

        huePaint.setShader(composeShader);

        // Draw the wheel bitmap so that it can be used by the onDraw method
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, wheelRadius, huePaint);
        wheelBitmap = bitmap;

        // Rotation applied to the brightness ring gradient
        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, w / 2, h / 2);

        // Build the paths
        selectedArcPath.reset();
        ringPath.reset();
        selectedArcPath.arcTo(ringOuterRect, 270, -180);
        selectedArcPath.arcTo(ringInnerRect, 90, 180);
        ringPath.arcTo(ringOuterRect, 270, 180);
        ringPath.arcTo(ringInnerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            // Convert touch co-ordinates into co-ordinates centered on this view
            int x = (int) event.getX() - getWidth() / 2;
            int y = (int) event.getY() - getHeight() / 2;
            double distance = Math.sqrt(x * x + y * y);

            if (distance <= wheelRadius) {
                // Update circle
                hsv[0] = (float) (Math.toDegrees(Math.atan2(y, x)) + 180);
                hsv[1] = Math.max(0f, Math.min(1f, (float) (distance / wheelRadius)));
                invalidate();
            } else if ((int) event.getX() >= getWidth() / 2 && distance >= ringInnerRadius) {

                // Up is 0, down is 1
                // Update ring
                hsv[2] = (float) Math.max(0d, Math.min(1d, Math.atan2(y, x) / Math.PI + 0.5));
                invalidate();
            }

        } else {
            return super.onTouchEvent(event);
        }

        return true;
    }

    // Used externally so that color is initially correctly set
    public void setColor(int color) {
        // No invalidate() is called here, so call this before the view is first drawn.
        Color.colorToHSV(color, hsv);
    }
}
