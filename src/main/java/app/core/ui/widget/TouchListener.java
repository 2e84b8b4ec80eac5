package app.core.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.torrelix.libview.elements.LoomCanvasView;

/**
 * Touch listener of a LoomCanvasView. Outside gesture mode the touch is not taken, so it reaches
 * the views below. In gesture mode the finger position is handed to the canvas listener.
 */
public class TouchListener implements View.OnTouchListener {

    public final LoomCanvasView view;
    public float lastX;
    public float lastY;

    public TouchListener(LoomCanvasView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!view.gestureMode) return false;

        view.gestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float dx = action == MotionEvent.ACTION_DOWN ? 0.0f : x - lastX;
            float dy = action == MotionEvent.ACTION_DOWN ? 0.0f : y - lastY;
            lastX = x;
            lastY = y;
            return view.canvasListener.onFling((int) x, (int) y, dx, dy);
        }
        return true;
    }
}
