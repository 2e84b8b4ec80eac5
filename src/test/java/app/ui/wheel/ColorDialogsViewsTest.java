/*
 * Opens the colour wheel dialog and checks the colour it returns, then checks that resizing the
 * wheel twice leaves its paths sized for the latest size. It also checks numbered attribute arrays
 * against R.attr ids and against values read from inflated layouts. The wheel is touched with a
 * synthetic down event at its centre before OK is pressed. The attribute checks inflate two
 * layouts without a parent and read the configured values from their views.
 */
package app.ui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import app.palette.ColorAttrs;
import app.ui.StyleableIds;
import com.torrelix.colorgrab.ColorPickerView;
import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour wheel dialog, and the views the dialogs' layouts configure through numbered attrs. */
@RunWith(RobolectricTestRunner.class)
public class ColorDialogsViewsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Applied before any view is inflated from this activity.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void aTouchOnTheWheelThenOkHandsBackThePickedColour() {
        List<Integer> picked = new ArrayList<>();
        // Starts from red; the callback records every colour it receives.
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.RED,
                (color, modify) -> picked.add(color), false);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        ColorWheelView wheel = dialog.wheel;
        // A positive width shows the wheel has been laid out, so its centre coordinates are real.
        assertTrue(wheel.getWidth() > 0);
        // The centre of the hue disc has no saturation: with red's full value that is white.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        // OK hands the current colour to the callback, and the list must hold exactly one entry.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals(0xFFFFFFFF, (int) picked.get(0));
    }

    @Test
    public void aSecondSizeChangeRebuildsTheRingPathsInsteadOfAddingToThem() {
        ColorWheelView wheel = new ColorWheelView(activity);
        wheel.onSizeChanged(400, 400, 0, 0);
        // The second call shrinks the wheel to 200 px, so path segments left from the 400 px size
        // would reach beyond 200.
        wheel.onSizeChanged(200, 200, 400, 400);

        RectF ring = new RectF();
        // computeBounds with exact set to true measures the whole path, so any leftover segments
        // would widen the bounds.
        wheel.ringPath.computeBounds(ring, true);
        RectF arc = new RectF();
        wheel.selectedArcPath.computeBounds(arc, true);
        assertTrue("ring " + ring, ring.right <= 200 && ring.bottom <= 200);
        assertTrue("arc " + arc, arc.right <= 200 && arc.bottom <= 200);
    }

    @Test
    public void numberedAttrsKeepTheirIdsAndReachTheViewsFromTheLayouts() {
        // These indices into the numbered arrays must name exactly these attrs.
        assertEquals(ColorAttrs.attrs[2], R.attr.borderColor);
        assertEquals(ColorAttrs.attrs[4], R.attr.sliderTrackerColor);
        assertEquals(StyleableIds.extraAttrs[0], R.attr.sv_fillColor);
        assertEquals(StyleableIds.extraAttrs[5], R.attr.sv_strokeWidth);
        assertEquals(StyleableIds.secondaryAttrs[1], R.attr.circleRadius);

        View edit = LayoutInflater.from(activity).inflate(R.layout.d_coloredit, null);
        // The tracker colour set in the edit layout must reach the slider view.
        assertEquals(0xFF0D47A1, ((ColorPickerView) edit.findViewById(R.id.sbr_tune1)).getSliderTrackerColor());
        View row = LayoutInflater.from(activity).inflate(R.layout.z_d_info_reference_item, null);
        CircleView circle = (CircleView) row.findViewById(R.id.viewItemColorMain);
        // 12 dp converted to pixels at the test density.
        assertEquals(Math.round(12 * activity.getResources().getDisplayMetrics().density), circle.circleRadius);
    }
}
