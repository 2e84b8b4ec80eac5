/*
 * Robolectric tests of the main screen's Camera tab. Before each test, setup registers back camera
 * 0, turns on the camera feature and grants the permission. It then launches the activity, finds
 * the fragment tagged "Camera" and drives the surface callbacks until the preview runs. The tests
 * feed one uniform frame and check the info dash, grab colours by tapping, keep exposure across
 * pause and resume, read frames with another noise setting, tap without the hint view, and pick a
 * paint match from the colour info dialog once.
 */
package app.palette;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.grab.palette.ColorListFragment;
import app.ui.BaseFeedbackActivity;
import app.util2.CameraController;
import app.util2.ColorName;
import app.util2.ColorSample;
import app.util2.Size;

/**
 * The Camera tab of the main screen on Robolectric's camera shadow: one back camera, the camera
 * feature and permission. The test plays the system's part: it reports the preview surface and
 * feeds NV21 frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTabTest {
    // BT.601 video-range YUV of RGB (200, 30, 30)
    private static final int Y = 85, U = 103, V = 203;

    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<ColorGrabActivity> screen;
    private ColorGrabActivity activity;
    private CameraFragment tab;

    @Before
    public void openCameraTab() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientation 0 means no rotation between the sensor and the preview.
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        screen = Robolectric.buildActivity(ColorGrabActivity.class, new Intent("com.torrelix.colorgrab.COLORGRAB")).setup();
        activity = screen.get();
        // Idling lets the tab host attach its fragments before the lookup.
        shadowOf(getMainLooper()).idle();
        tab = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("Camera");
        assertNotNull("the Camera tab is not shown", tab);
        surfaceReady();
    }

    /** On a phone the system reports the surface; it is laid out first, then the preview starts. */
    private void surfaceReady() {
        CameraController cc = tab.preview.cameraController;
        SurfaceHolder holder = cc.previewSurface.previewHolder;
        View layout = activity.findViewById(R.id.camera_view_layout);
        cc.previewSurface.surfaceCreated(holder);
        // Up to three passes; each one idles the main looper so posted work runs before previewing
        // is checked again.
        for (int i = 0; i < 3 && !cc.previewing; i++) {
            cc.previewSurface.surfaceChanged(holder, 0, layout.getWidth(), layout.getHeight());
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("the preview did not start", cc.previewing);
    }

    /** One uniform NV21 frame, after the 100 ms the reading waits between samples. */
    private void feedFrame() {
        CameraController cc = tab.preview.cameraController;
        Size size = cc.previewSize;
        // NV21 holds width*height luma bytes, then half as many bytes of V,U pairs for 2x2 blocks.
        // A 640x480 preview gives 307200 + 153600 = 460800 bytes.
        int luma = size.width * size.height;
        byte[] nv21 = new byte[luma * 3 / 2];
        Arrays.fill(nv21, 0, luma, (byte) Y);
        for (int i = luma; i < nv21.length; i += 2) {
            // NV21 puts V before U in each pair.
            nv21[i] = (byte) V;
            nv21[i + 1] = (byte) U;
        }
        // Waiting 150 ms clears the reading's gap, so this frame is sampled rather than skipped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        // Hands the bytes to the preview callback registered on the camera, as the system would.
        shadowOf(cc.camera).invokePreviewCallback(nv21);
    }

    private void tapPreview() {
        View overlay = tab.preview.cameraController.overlayView;
        // Taps the overlay's centre, with a down and an up 40 ms apart. The 500 ms idle then runs
        // the grab's posted work, such as the toast.
        float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private int swatch() {
        ImageView view = activity.findViewById(R.id.infodash_image_colorsample);
        // The swatch colour is read from a ColorDrawable background; any other drawable fails the
        // cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void assertReddish(int c) {
        String rgb = Color.red(c) + "," + Color.green(c) + "," + Color.blue(c);
        // YUV-to-RGB rounding can shift each channel slightly, so each is allowed 3 either way of
        // (200, 30, 30). The message shows the actual value.
        assertTrue(rgb, Math.abs(Color.red(c) - 200) <= 3 && Math.abs(Color.green(c) - 30) <= 3
                && Math.abs(Color.blue(c) - 30) <= 3);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFrameOfOneColourShowsItsSwatchNameAndCells() {
        feedFrame();
        int c = swatch();
        assertReddish(c);
        String name = text(R.id.infodash_text_color_name);
        assertTrue(name, name.length() > 0);
        // The shown name must be exactly what ColorName gives for the swatch colour in English.
        assertEquals(ColorName.fromColor(c, activity, "en").fullName, name);
        // Masking drops alpha: 0xFFC81E1E prints as "Hex: #C81E1E".
        assertEquals(String.format("Hex: #%06X", c & 0xFFFFFF), text(R.id.infodash_text_left_cell_format));
        // Green equals blue here, so the hue must be 0°.
        assertTrue(text(R.id.infodash_text_right_cell_format), text(R.id.infodash_text_right_cell_format).startsWith("HSV: (0°, "));
    }

    @Test
    public void aTapGrabsTheColourIntoTheStoreAndTheClipboard() {
        feedFrame();
        int c = swatch();
        String hex = String.format("#%06X", c & 0xFFFFFF);
        tapPreview();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The grabbed hex goes to the clipboard, and the store gets one entry read back at
        // position 1 with the swatch colour.
        assertEquals(hex, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ColorGrabActivity.colorStore.getCount());
        assertEquals(c, (int) ColorGrabActivity.colorStore.getColor(1).getColor());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("\u2192 [" + hex + "] \u2192", ((TextView) toast.findViewById(R.id.capture_toast_text)).getText().toString());
        // saved: a store opened afresh reads it back
        assertEquals(1, new PaletteStore(activity, null, "colors.bin", "archive.bin", "palette.bin", 2000, 0).getCount());

        // Tapping the same colour again must leave the count at one.
        tapPreview();
        assertEquals("a colour already stored is not added again", 1, ColorGrabActivity.colorStore.getCount());
    }

    @Test
    public void exposureButtonChangesTheCameraAndIsKeptWhenTheTabComesBack() {
        View inc = activity.findViewById(R.id.butItemBarExposureInc);
        // The exposure bar holding the button has to be visible.
        assertEquals(View.VISIBLE, ((View) inc.getParent()).getVisibility());
        inc.performClick();
        shadowOf(getMainLooper()).idle();
        // One press raises the camera's compensation by one step, which is labelled "+ 0.5".
        assertEquals(1, tab.preview.cameraController.camera.getParameters().getExposureCompensation());
        assertEquals("+ 0.5", text(R.id.textExposureRatio));

        screen.pause();
        // the camera comes back with its own default exposure
        Camera again = Camera.open(0);
        Camera.Parameters defaults = again.getParameters();
        defaults.setExposureCompensation(0);
        again.setParameters(defaults);
        again.release();
        screen.resume();
        shadowOf(getMainLooper()).idle();

        // The preview must be running again after resume.
        assertTrue(tab.preview.cameraController.previewing);
        assertEquals(1, tab.preview.cameraController.camera.getParameters().getExposureCompensation());
        assertEquals("+ 0.5", text(R.id.textExposureRatio));
    }

    // CameraPreviewHandler:187 tested the three-pass value again, so the two-pass filter never ran
    // and the reading stayed black.
    @Test
    public void theTwoPassNoiseFilterReadsTheFrame() {
        tab.preview.setReference(4, 2.1f, 2.1f, 0f);
        feedFrame();
        assertReddish(swatch());
    }

    // CameraPreviewHandler:123 used the hint icon before its null check.
    @Test
    public void theFirstTapWorksWithoutTheHintIcon() {
        assertNotNull(tab.preview.pulseAnimation);
        // With the hint view gone, the first tap still has to store the colour and clear the pulse
        // animation.
        tab.preview.guideView = null;
        feedFrame();
        tapPreview();
        assertEquals(1, ColorGrabActivity.colorStore.getCount());
        assertNull(tab.preview.pulseAnimation);
    }

    // CaptureClickListener:37/39 checked the display name but stored the breadcrumb, so a
    // two-part paint name could be picked again and again; it also stored the dialog's colour.
    @Test
    public void aPaintMatchIsPickedIntoThePaletteOnlyOnceWithItsOwnColourAndName() {
        // Switches to tab 1 so the fragment tagged "Palette" exists to receive the pick.
        activity.tabManager.tabHost.setCurrentTab(1);
        shadowOf(getMainLooper()).idle();
        ColorListFragment palette = (ColorListFragment) activity.getSupportFragmentManager().findFragmentByTag("Palette");
        BaseFeedbackActivity.stats.setInt("dialog_info_reference", 4); // Sherwin Williams: code and name
        // Opens the colour info dialog for 0xFF901010 with a callback that adds picks to the
        // palette fragment.
        InfoDialogHelper.showColorInfo(activity, BaseFeedbackActivity.stats, 0xFF901010, false, "sample", 0, 0,
                new CapturePickCallback(palette));
        shadowOf(getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        View pick = info.findViewById(R.id.butColorPick);
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        // A second click must not add again; it shows "Already picked" instead.
        pick.performClick();
        info.dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ColorGrabActivity.colorStore.getCount());
        assertEquals("Already picked", ShadowToast.getTextOfLatestToast());
        // The pick button's tag carries the matched sample. The stored entry must take its colour
        // from match.position and its name from getDisplayName.
        ColorSample match = (ColorSample) pick.getTag();
        assertEquals(match.position, (int) ColorGrabActivity.colorStore.getColor(1).getColor());
        assertEquals(match.getDisplayName(), ColorGrabActivity.colorStore.getColor(1).getName());
    }
}
