/*
 * Defers a wrapped click handler until the view's ripple background reports that its click delay
 * has passed. onClick reads that delay from a RippleDrawable or ToolbarRippleDrawable background.
 * It then either posts a DelayedClickTask through the view's Handler or calls the delegate at
 * once. The shared clickPending flag is set when a task is posted and cleared when the task runs.
 * cancelAnimations is separate and cancels ripples across a whole view tree.
 */
package app.ui.debounce;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.drawable.RippleDrawable;
import com.rey.material.drawable.ToolbarRippleDrawable;

public final class DelayedClickListener implements View.OnClickListener {
	public View.OnClickListener delegate;
	public boolean clickPending = false;

	public class DelayedClickTask implements Runnable {
		public View view;

		public DelayedClickTask(View aView) {
			super();
			view = aView;
		}

		@Override
		public void run() {
			clickPending = false;
			if (delegate != null)
				delegate.onClick(view);
		}
	}

	public static void cancelAnimations(View aView) {
		Drawable drawable = aView.getBackground();
		if (drawable instanceof RippleDrawable) {
			RippleDrawable rippleDrawable = (RippleDrawable) drawable;
			rippleDrawable.cancel();
		} else if (drawable instanceof ToolbarRippleDrawable) {
			ToolbarRippleDrawable toolbarRippleDrawable = (ToolbarRippleDrawable) drawable;
			toolbarRippleDrawable.cancel();
		}
		if (aView instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) aView;
			for (int i = 0, n = viewGroup.getChildCount(); i < n; i++)
				cancelAnimations(viewGroup.getChildAt(i));
		}
	}

	/* Delays the click until the background animation has finished */
	@Override
	public void onClick(View aView) {
		long remainingTime = 0L;
		Drawable drawable = aView.getBackground();
		if (drawable != null) {
			if (drawable instanceof RippleDrawable) {
				RippleDrawable rippleDrawable = (RippleDrawable) drawable;
				remainingTime = rippleDrawable.getClickDelayTime();
			} else if (drawable instanceof ToolbarRippleDrawable) {
				ToolbarRippleDrawable toolbarRippleDrawable = (ToolbarRippleDrawable) drawable;
				remainingTime = toolbarRippleDrawable.getClickDelayTime();
			}
		}
		// While a task is pending this condition fails, so a second tap within the delay falls to
		// the else branch and reaches the delegate immediately. A zero delay, or a view with no
		// Handler, is handled the same way.
		if (remainingTime > 0L && aView.getHandler() != null && !clickPending) {
			clickPending = true;
			aView.getHandler().postDelayed(new DelayedClickTask(aView), remainingTime);
		} else if (delegate != null) {
			delegate.onClick(aView);
		}
	}
}
