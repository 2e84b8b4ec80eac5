/*
 * Custom View that forwards drawing and size changes to a replaceable CanvasListener. The Canvas
 * is published in a field only for the duration of onDraw, so helpers such as drawCircleOutline
 * reach it from inside onCanvasDraw. A size change stores the new dimensions, notifies the
 * listener, then invalidates to trigger a redraw at the new size. Touches go to a TouchListener,
 * and a GestureDetector is built in the constructor.
 */
package com.torrelix.libview.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import app.core.ui.widget.TouchListener;

/**
 * View that hands drawing and resize events to a CanvasListener. Draw helpers work only inside the
 * listener's onCanvasDraw callback.
 */
public class LoomCanvasView extends View {

	/**
	 * Every callback defaults to a no-op, so the view runs without a custom listener; callers
	 * subclass this and override only what they need.
	 */
	public static class CanvasListener {
		public boolean onFling(int x, int y, float velocityX, float velocityY) { return false; }
		public void onCanvasSizeChanged(int newWidth, int newHeight) {  }
		public void onCanvasDraw() {  }
	}

	//////////////////////////////////////////////////////////////////////////////////
	// class level variables and objects
	//////////////////////////////////////////////////////////////////////////////////

	public int canvasWidth;
	public int canvasHeight;
	/**
	 * Non-null only while onDraw is running its listener callback.
	 */
	public Canvas canvas;
	/**
	 * Built with a GestureListener that overrides nothing, so the SimpleOnGestureListener defaults
	 * apply.
	 */
	public GestureDetector gestureDetector = null;

	//////////////////////////////////////////////////////////////////////////////////
	// extended listener objects
	//////////////////////////////////////////////////////////////////////////////////

	public CanvasListener canvasListener = new CanvasListener();

	//////////////////////////////////////////////////////////////////////////////////
	// gesture mode
	//////////////////////////////////////////////////////////////////////////////////

	public boolean gestureMode = false;

	//////////////////////////////////////////////////////////////////////////////////
	// constructor
	//////////////////////////////////////////////////////////////////////////////////

	public LoomCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);

		/////////////////////////////////////////////////////////////////////////
		// gesture/touch listeners
		/////////////////////////////////////////////////////////////////////////
		
		gestureDetector = new GestureDetector(getContext(), new GestureListener());
		setOnTouchListener(new TouchListener(this));
	}

	//////////////////////////////////////////////////////////////////////////////////
	// gesture listener
	//////////////////////////////////////////////////////////////////////////////////

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	}

	//////////////////////////////////////////////////////////////////////////////////
	// drawing methods
	//////////////////////////////////////////////////////////////////////////////////

	public void drawCircleOutline(float x, float y, float radius, float strokeWidth, int color) {

		// skip if canvas not ready
		if (!isCanvasReady()) return;

		// create color paint object
		Paint p = new Paint();
		// A new Paint is built on every call, with anti-aliasing for smooth circle edges.
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color); // passed color
		p.setStrokeWidth(strokeWidth); // pixel width

		// draw to canvas
		canvas.drawCircle(x, y, radius, p);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// utility methods
	//////////////////////////////////////////////////////////////////////////////////
	
	public final boolean isCanvasReady() {
		// Before the first layout the size is still 0, so that case counts as not ready as well.
		if (canvas == null) return false;
		if (canvasWidth < 1) return false;
		if (canvasHeight < 1) return false;
		return true;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// canvas size getters
	//////////////////////////////////////////////////////////////////////////////////

	public int getCanvasHeight() { return canvasHeight; }
	public int getCanvasWidth() { return canvasWidth; }

	//////////////////////////////////////////////////////////////////////////////////
	// overriden view methods
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDraw(Canvas c) { 
		super.onDraw(c);
		// Published just for the callback and cleared right after, so draw helpers called at any
		// other time find no canvas instead of a stale one.
		canvas = c;
		// pass to listener
		canvasListener.onCanvasDraw();
		canvas = null;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stored before the listener call, so onCanvasSizeChanged can read the new size through the
		// getters.
		canvasWidth = w;
		canvasHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);

		// pass to listener
		canvasListener.onCanvasSizeChanged(w, h);

		// Requests a redraw so the listener draws at the new size.
		invalidate();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// set methods
	//////////////////////////////////////////////////////////////////////////////////
	
	public void setGestureMode(boolean isGesture) {
		gestureMode = isGesture;
	}
	
	public void setOnCanvasListener(CanvasListener listener) {
		canvasListener = listener;
	}
}
