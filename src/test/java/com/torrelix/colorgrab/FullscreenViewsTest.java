/*
 * Starts each fullscreen colour view by its implicit action and checks the colours and texts it
 * shows from the intent extras. Activities are looked up through the package manager, so a wrong
 * action or manifest entry fails at the lookup, with the action as the message. The five-bar test
 * also checks that a layout swap carries over to a new instance, and the last test starts each
 * action with no extras.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullscreenViewsTest {
    private static final String PKG = "com.torrelix.colorgrab.";

    /** Resolves the action as the callers' startActivity does. */
    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(intent.getAction(), info);
        // Only the class is taken from the match; the intent itself goes to buildActivity so its
        // extras reach the activity.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    private static Activity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume and lays it out, so views
        // read afterwards hold their final text.
        return launch(intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(Activity a, int id) {
        // The cast throws ClassCastException if the background is not a ColorDrawable, so it
        // doubles as a check of how the colour is applied.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void singleColourShowsItsValuesAndCustomText() throws Exception {
        Activity a = start(new Intent(PKG + "FULLSCREEN").putExtra("color", 0xFF336699).putExtra("custom", "Sea"));
        assertEquals(0xFF336699, background(a, R.id.fullscreen_layout));
        assertEquals("#336699", text(a, R.id.dash_rgb1));
        // The extra 0xFF336699 splits into 0x33, 0x66 and 0x99, that is 51, 102 and 153.
        assertEquals("RGB: (51, 102, 153)", text(a, R.id.dash_rgb2));
        assertEquals("Sea", text(a, R.id.dash_custom));
        assertEquals(View.GONE, a.findViewById(R.id.dash_reference).getVisibility());
        a.findViewById(R.id.bOK).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sideBySideShowsDeltaEOfTwoKnownColours() throws Exception {
        Activity a = start(new Intent(PKG + "FULLSCREENSBS").putExtra("color1", 0xFF2040C0)
                .putExtra("color2", 0xFF3030B0).putExtra("modified_name", "Darker"));
        assertEquals(0xFF2040C0, background(a, R.id.fullscreen_layout_a));
        assertEquals("#3030B0", text(a, R.id.dash_rgb1_b));
        assertEquals("Darker", text(a, R.id.txtModified));
        // Reference values from the CIE formulas on sRGB/D65 Lab: 6.27 %, 7.43, 5.19, 5.12.
        assertEquals("6.3%", text(a, R.id.tv_delta_prec));
        assertEquals("7.4", text(a, R.id.tv_delta_cie76));
        assertEquals("5.2", text(a, R.id.tv_delta_cie94));
        assertEquals("5.1", text(a, R.id.tv_delta_cie2000));
    }

    @Test
    public void blendShowsBothColoursAndTheMixAtTheRatio() throws Exception {
        Activity a = start(new Intent(PKG + "FULLSCREENBLEND").putExtra("color1", 0xFFFF0000)
                .putExtra("color2", 0xFF0000FF).putExtra("color3", 0xFF60009F).putExtra("ratio", 0.375f)
                .putExtra("custom3", "Mix"));
        // A ratio of 0.375 is 37.5 % for A and 62.5 % for B; the labels expected are 38 and 62,
        // which still add up to 100.
        assertEquals("Color A - 38%", text(a, R.id.txtColorA));
        assertEquals("Color B - 62%", text(a, R.id.txtColorB));
        assertEquals(0xFF0000FF, background(a, R.id.fullscreen_layout_b));
        assertEquals(0xFF60009F, background(a, R.id.fullscreen_layout_c));
        assertEquals("#60009F", text(a, R.id.dash_rgb1_mix));
        assertEquals("Mix", text(a, R.id.dash_custom_mix));
    }

    @Test
    public void fiveBarsSwapKeepsItsLayoutInPrefs() throws Exception {
        Intent intent = new Intent(PKG + "FULLSCREEN5BARS");
        for (int i = 1; i <= 5; i++) {
            // Colour i is a grey with every channel at i times 0x20: 0x202020, 0x404040, 0x606060,
            // 0x808080, 0xA0A0A0.
            intent.putExtra("color" + i, 0xFF000000 | (i * 0x202020));
        }
        Activity a = start(intent);
        // llColorZ shows the third colour (0x606060) and llColorP2_2 the fifth (0xA0A0A0); layout
        // 2 is the one visible at first.
        assertEquals(0xFF606060, background(a, R.id.llColorZ));
        assertEquals(0xFFA0A0A0, background(a, R.id.llColorP2_2));
        assertEquals("#606060", text(a, R.id.txtColorZ_2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBarsLayout2).getVisibility());

        a.findViewById(R.id.butLayoutSwap).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBarsLayout1).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llBarsLayout2).getVisibility());

        // A fresh instance from the same intent opens in the swapped layout, so the choice is kept
        // outside the activity.
        Activity again = start(intent);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llBarsLayout1).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.llBarsLayout2).getVisibility());
    }

    @Test
    public void startWithoutExtrasFinishesWithoutCrash() throws Exception {
        for (String action : new String[] {"FULLSCREEN", "FULLSCREENSBS", "FULLSCREENBLEND", "FULLSCREEN5BARS"}) {
            // Only create() runs: each activity must finish during onCreate when its extras are
            // missing, before start or resume could use them.
            Activity a = launch(new Intent(PKG + action)).create().get();
            assertTrue(action, a.isFinishing());
            // Robolectric does not raise SuperNotCalledException: Activity.onCreate sets mCalled.
            assertTrue(action, (Boolean) ReflectionHelpers.getField(a, "mCalled"));
        }
    }
}
