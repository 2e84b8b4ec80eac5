/*
 * View that paints up to three concentric squares centered in its bounds. The outer square in the
 * stroke color is squareWidth across, a gap-colored square sits inset by strokeWidth, and the fill
 * square is inset by strokeWidth plus gapWidth. Sizes and colors come from styled XML attributes,
 * with the field values as defaults. For example, squareWidth 40, strokeWidth 5 and gapWidth 3 in
 * a view 101 wide give horizontal edges at 30–70, 35–65 and 38–62.
 */
package com.torrelix.libview.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.ui.StyleableIds;
import app.core.ui.widget.LoomBaseView;

public class SquareView extends LoomBaseView {
	
	// default dimensions
	public int squareWidth = 20;
	public int strokeWidth = 15;
	public int gapWidth = 20;
	
	public int fillColor = 0xFFFFAB00;
	public int strokeColor = 0xFFFF8C00;
	public int gapColor = 0xFFFFFFFF;

	//////////////////////////////////////////////////////////////////////////////////
	// constructor
	//////////////////////////////////////////////////////////////////////////////////
	
	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		// load view attributes
	    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.extraAttrs, 0, 0);
		squareWidth = a.getDimensionPixelSize(3, squareWidth);
		strokeWidth = a.getDimensionPixelSize(5, strokeWidth);
		gapWidth = a.getDimensionPixelSize(2, gapWidth);
		fillColor = a.getColor(0, fillColor);
		strokeColor = a.getColor(4, strokeColor);
		gapColor = a.getColor(1, gapColor);
	    // Every value is copied into a field before the TypedArray is recycled, so nothing reads
	    // it afterwards.
	    a.recycle();
	    
	    // min dimensions
		updateMinimumSize();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// primary methods
	//////////////////////////////////////////////////////////////////////////////////
	

	private Paint getFill() {
		// Anti-aliasing is off so the rectangle edges fall on whole pixels; a fresh Paint is built
		// on each draw call.
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	private Paint getGapFill() {
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setColor(gapColor);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	private Paint getStrokeFill() {
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// base class methods
	//////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getPreferredWidth() {
		// The square plus a stroke on each side; the defaults give 15 * 2 + 20 = 50.
		return strokeWidth * 2 + squareWidth;
	}

	@Override
	public int getPreferredHeight() {
		return strokeWidth * 2 + squareWidth;
	}
    
    public final void updateMinimumSize() {

    	// The minimum counts the stroke only once, so the defaults give 20 + 15 = 35.
    	setMinimumHeight(squareWidth + strokeWidth);
    	setMinimumWidth(squareWidth + strokeWidth);

    	setSaveEnabled(true);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // getters
    //////////////////////////////////////////////////////////////////////////////////
    
	public int getFillColor() { return fillColor; }
	public int getGapWidth() { return gapWidth; }
	public int getSquareWidth() { return squareWidth; }
	public int getStrokeColor() { return strokeColor; }
	public int getStrokeWidth() { return strokeWidth; }
	
	@Override
	public void onDraw(Canvas c) { 
		super.onDraw(c);
		
		int w = getWidth();
		int h = getHeight();
		
		// The center is floored, e.g. a width of 101 gives 50. halfWidth is floored too, so a
		// squareWidth of 21 draws 20 pixels across.
		float centerX = (float)Math.floor(w / 2f);
		float centerY = (float)Math.floor(h / 2f);
		float halfWidth = (float)Math.floor(squareWidth / 2f);
		
		// Layers are painted outer to inner, each covering the middle of the previous one; a zero
		// stroke or gap width skips that layer.
		if (strokeWidth > 0) {
			c.drawRect(centerX - halfWidth, centerY - halfWidth, centerX + halfWidth, centerY + halfWidth, getStrokeFill());
		}
		if (gapWidth > 0) {
			// The gap square's edges sit strokeWidth pixels inside the outer square's edges.
			c.drawRect(centerX - halfWidth + strokeWidth, centerY - halfWidth + strokeWidth, centerX + halfWidth - strokeWidth, centerY + halfWidth - strokeWidth, getGapFill());
		}
		// The fill square is always painted, inset by strokeWidth plus gapWidth on every side.
		c.drawRect(centerX - halfWidth + gapWidth + strokeWidth, centerY - halfWidth + gapWidth + strokeWidth, centerX + halfWidth - gapWidth - strokeWidth, centerY + halfWidth - gapWidth - strokeWidth, getFill());
	}	


    //////////////////////////////////////////////////////////////////////////////////
    // get/set
    //////////////////////////////////////////////////////////////////////////////////
    

	/**
	 * Sets the fillColor
	 * @param fillColor the fillColor to set
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		// Only this setter invalidates, so a new fill color shows at once.
		invalidate();
	}

	/**
	 * Sets the gapWidth
	 * @param gapWidth the gapWidth to set
	 */
	public void setGapWidth(int gapWidth) {
		// This and the following setters only store the value; the change appears at the next
		// redraw, and the minimum size from the constructor is recomputed only when
		// updateMinimumSize is called.
		this.gapWidth = gapWidth;
	}

	/**
	 * Sets the squareWidth
	 * @param squareWidth the squareWidth to set
	 */
	public void setSquareWidth(int squareWidth) {
		this.squareWidth = squareWidth;
	}

	/**
	 * Sets the strokeColor
	 * @param strokeColor the strokeColor to set
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	/**
	 * Sets the strokeWidth
	 * @param strokeWidth the strokeWidth to set
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
