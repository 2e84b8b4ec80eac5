/*
 * FrameLayout that records its own size on every size change and exposes it through the getters.
 * When a size listener is set, the listener is cast to PreviewListener to reach its owning
 * CameraController. While that controller is previewing, its settings callback is cast to
 * CameraPreviewHandler.
 */
package com.torrelix.libcore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.palette.CameraPreviewHandler;
import app.util2.CameraController;
import app.util2.PreviewListener;

public class CameraLayout extends FrameLayout {

	public OnSizeChangedListener sizeListener = null;

	// current layout size
	public int width;
	public int height;

	//////////////////////////////////////////////////////////////////////////////////////////////
	// base constructor
	//////////////////////////////////////////////////////////////////////////////////////////////

	public CameraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getEffectiveHeight() { return height; }
	public int getEffectiveWidth() { return width; }

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stored before the super call and the listener check, so the getters already return the
		// new size.
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);

		OnSizeChangedListener listener = sizeListener;
		if (listener != null) {
			// A listener set here must be a PreviewListener, since this cast throws otherwise.
			CameraController controller = ((PreviewListener)listener).owner;
			if (controller.previewing) {
				// fails if the running preview has no handler
				((CameraPreviewHandler)controller.settings.callback).getClass();
			}
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeListener = listener;
	}

	/**
	 * Declares no methods; only its runtime type matters, through the cast in onSizeChanged.
	 */
	public static abstract class OnSizeChangedListener {

	}
}
