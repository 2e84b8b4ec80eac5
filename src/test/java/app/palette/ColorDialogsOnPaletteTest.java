/*
 * Drives two palette dialogs on the running main screen and checks what they add to the shared
 * static colour store. Setup grants the camera permission and registers one back-facing camera so
 * the activity can start. It then switches the tab host to the palette tab and looks up that tab's
 * fragment, which the dialogs' listeners receive. Each test opens a dialog through its static show
 * method, idles the main looper so the dialog appears, and sets its views directly. It then reads
 * the result from ColorGrabActivity.colorStore, whose index 1 holds the newest colour.
 */
package app.palette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TabHost;
import app.color.palette.MatchDialogHelper;
import app.grab.palette.ColorListFragment;
import app.palette.dialogs.ColorDialogHelper;
import app.util2.AppPreferences;
import app.util2.ColorUtils;
import com.rey.material.widget.Slider;
import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The blend and palette-generation dialogs, which add their results to the palette tab's colours. */
@RunWith(RobolectricTestRunner.class)
public class ColorDialogsOnPaletteTest {

    private ColorGrabActivity activity;
    private ColorListFragment tab;
    private AppPreferences prefs;

    @Before
    public void openPaletteTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(ColorGrabActivity.class, new Intent("com.torrelix.colorgrab.COLORGRAB")).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Idling runs the pending tab switch, so the "Palette" fragment exists before it is looked
        // up by tag.
        idle();
        tab = (ColorListFragment) activity.getSupportFragmentManager().findFragmentByTag("Palette");
        prefs = new AppPreferences(activity, true);
    }

    /**
     * Runs every task queued on the main looper; showing dialogs and handling button clicks post
     * work there, so each step of a test is followed by this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blendAddStoresTheMixAtTheSlidersRatio() {
        ColorDialogHelper.showBlendDialog(activity, false, Color.rgb(200, 0, 0), new PanelListener(tab), prefs);
        idle();
        // The dialog the show call just opened, reached through the shadow because the test keeps
        // no reference to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // RGB model: the second slider (green) of the edited colour goes to the top, the ratio to 1/4.
        ColorDialogHelper.tune2Picker.setProgress(1f, true);
        ((Slider) dialog.findViewById(R.id.sbr_ratio)).setPosition(0.25f, false);
        // Green mixes to 3/4 of 255 = 191.25, which comes out as 191, while red stays 200 because
        // both colours share it; the mix lands at index 1 because new colours go on top.
        dialog.findViewById(R.id.butAdd).performClick();
        idle();
        // 1/4 of (200, 0, 0) and 3/4 of (200, 255, 0)
        assertEquals(Color.rgb(200, 191, 0), (int) ColorGrabActivity.colorStore.getColor(1).getColor());
    }

    @Test
    public void paletteOkAddsTheCheckedSwatchesAndItsHintHasAGreyHeader() {
        int before = ColorGrabActivity.colorStore.getCount();
        MatchDialogHelper.showDialog(activity, false, Color.rgb(46, 125, 50), new PalettePickCallback(tab), prefs);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected swatches are computed from the dialog's own current colour, so the
        // assertions hold whatever colour the dialog settles on.
        List<Integer> scheme = MatchDialogHelper.getHarmonyColors(MatchDialogHelper.currentColor);

        // The title image opens a hint dialog above the palette dialog; it is dismissed before the
        // palette dialog's views are used again.
        dialog.findViewById(R.id.imgTitle).performClick();
        idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(ColorUtils.lightnessToGray(20f), ((ColorDrawable) hint.findViewById(R.id.flTitle).getBackground()).getColor());
        hint.dismiss();

        ((CheckBox) dialog.findViewById(R.id.checkColorM2)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkColorP1)).setChecked(true);
        // The assertions below show that checkbox M2 stands for scheme entry 0 and P1 for entry 3.
        dialog.findViewById(R.id.bOK).performClick();
        idle();
        assertEquals(before + 2, ColorGrabActivity.colorStore.getCount());
        // New colours go on top, so the later pick (P1) comes first.
        assertEquals((int) scheme.get(3), (int) ColorGrabActivity.colorStore.getColor(1).getColor());
        assertEquals((int) scheme.get(0), (int) ColorGrabActivity.colorStore.getColor(2).getColor());
    }
}
