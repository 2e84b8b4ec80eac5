/*
 * Forwards each touch event on the view to the owner's tap and scale gesture detectors, skipping
 * whichever is null at that moment.
 */
package app.util2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class TouchHandler implements View.OnTouchListener
{
    public final CameraController owner;

    public TouchHandler(CameraController instance)
    {
        owner = instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        GestureDetector tapDetector = owner.tapDetector;
        if (tapDetector != null) tapDetector.onTouchEvent(event);
        ScaleGestureDetector scaleDetector = owner.scaleDetector;
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);

        // Always returning true consumes the event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
