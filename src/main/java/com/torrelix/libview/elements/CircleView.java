/*
 * Custom view that reads its ring and disc sizes and colours from XML attributes and draws them
 * centred in the view. The preferred size is the diameter. The setters store a value and redraw,
 * and only a radius change also asks for a new layout.
 */
package com.torrelix.libview.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.core.ui.widget.LoomBaseView;
import app.ui.StyleableIds;

/**
 * Draws a centered disc inside an optional ring: the outer stroke ring, then a clear gap, then the
 * inner fill. Sizes are in pixels.
 */
public class CircleView extends LoomBaseView {

	public int circleRadius = 20;
	public int strokeWidth = 2;
	public int circleGap = 0;

	public int fillColor = 0xFFFFAB00;
	public int strokeColor = 0xFFFF8C00;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		// Indices are positions in StyleableIds.secondaryAttrs and follow its order.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.secondaryAttrs, 0, 0);
		circleGap = a.getDimensionPixelSize(0, circleGap);
		circleRadius = a.getDimensionPixelSize(1, circleRadius);
		fillColor = a.getColor(2, fillColor);
		strokeColor = a.getColor(3, strokeColor);
		strokeWidth = a.getDimensionPixelSize(4, strokeWidth);
		a.recycle();
	}

	@Override
	public int getPreferredWidth() {
		// Diameter: the default radius 20 asks for 40 px.
		return circleRadius * 2;
	}

	@Override
	public int getPreferredHeight() {
		return circleRadius * 2;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// A new anti-aliased Paint is made on each draw and switched from stroke to fill style
		// between the two circles.
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			// A stroke is centred on its path, so the path sits half a width inside. Radius 20
			// with width 2 draws the path at 19, so the band covers 18–20.
			c.drawCircle(cx, cy, circleRadius - strokeWidth / 2f, paint);
		}
		// Example: 20 - 2 - 0 = 18, so the disc touches the ring's inner edge; a gap of 3 leaves
		// 15. At zero or below, no disc is drawn.
		float fillRadius = circleRadius - strokeWidth - circleGap;
		if (fillRadius > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			c.drawCircle(cx, cy, fillRadius, paint);
		}
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		// The preferred size depends on the radius, so the layout has to be measured again.
		requestLayout();
		invalidate();
	}

	public void setCircleGap(int circleGap) {
		this.circleGap = circleGap;
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}
}
