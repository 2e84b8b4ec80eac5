/*
 * Runs the camera tab. It opens one of up to two cameras and restores that camera's flash,
 * white-balance, exposure and zoom from preferences whose keys end in the 1-based camera index. It
 * also keeps the action bar buttons and HUD labels in step with the camera's live parameters. The
 * static helpers take the fragment as an argument, read and write BaseFeedbackActivity.stats, and
 * finish with refreshControls. switchCamera hands three runnables to the CameraOverlayController,
 * which reapply settings and save zoom when the controller runs them, while a ShakeDetector drives
 * motionListener to cancel and restart autofocus. The lifecycle order matters: onCreate builds the
 * detector and speaker, onActivityCreated builds the overlay controller and binds views, onResume
 * applies preferences and then opens the camera, and onPause releases it.
 */
package app.palette;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.BaseFeedbackActivity;
import app.ui.DialogHelper;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.CameraController;
import app.util2.ColorName;
import app.util2.ShakeDetector;
import app.util2.SpeechSpeaker;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import java.util.Locale;
import java.util.Random;

/**
 * Keeps the preview controller, shake detector and speaker in public fields so the static helpers
 * can reach them through the fragment argument. preview stays null until onActivityCreated, and
 * shakeDetector and colorSpeaker stay null until onCreate.
 */
public class CameraFragment extends Fragment {
    public static final int NO_ARG = 0;
    /** The controller that holds the live preview of the camera */
    public CameraOverlayController preview;
    /**
     * Created in onCreate with motionListener as its listener; it is unregistered in onPause and
     * registered with the accelerometer again in onResume.
     */
    public ShakeDetector shakeDetector;
    /**
     * Created in onCreate, used by speakColorName and stopped in onStop.
     */
    public SpeechSpeaker colorSpeaker;
    /**
     * Set in onActivityCreated, true only when the color store holds no colors; it decides whether
     * the pulsing first-touch animation is built.
     */
    public boolean showFirstTouchHint = false;
    /**
     * Stays 0 until the white-calibration explanation has been offered by this fragment instance
     * and then becomes 1, so toggleCalibrationMode offers it at most once per instance.
     */
    public int whiteCalibTipShown = 0;
    /** True while a new autofocus may be started once the device is held still */
    public boolean focusAllowed = true;

    /** Listener of the shake detector: cancels focus on motion and refocuses when the device is still. */
    public ShakeDetector.MotionCallback motionListener = new ShakeDetector.MotionCallback() {
        // Runs on movement. It acts only after a refocus has happened (focusAllowed false): it
        // cancels a running focus if the overlay is locked and sets focusAllowed again, so the
        // next still period can focus. While focusAllowed is already true, motion changes nothing.
        @Override
        public void onMotion() {
            CameraFragment fragment = CameraFragment.this;
            if (fragment.focusAllowed) {
                return;
            }
            CameraOverlayController overlay = fragment.preview;
            if (overlay.isLocked) {
                overlay.cameraController.cancelFocus();
            }
            CameraFragment.this.focusAllowed = true;
        }

        // The time argument is not read. A refocus is attempted only while focusAllowed is true,
        // and only when the accelerometer is not in use or the motion timer has passed 1100 ms.
        // focusAllowed is then cleared until onMotion sets it again, so holding the device still
        // gives one autofocus rather than one per tick.
        @Override
        public void onTick(long time) {
            ShakeDetector detector = CameraFragment.this.shakeDetector;
            // With the detector disabled or no registered accelerometer, sensorActive is false and
            // the stillness wait is skipped, so focus restarts on the first tick after each
            // motion.
            boolean sensorActive = detector.settings.enabled && detector.sensor != null;
            if (!sensorActive || detector.motionTimer.hasElapsed(1100L)) {
                CameraFragment fragment = CameraFragment.this;
                if (fragment.focusAllowed) {
                    CameraOverlayController overlay = fragment.preview;
                    if (overlay.isLocked) {
                        CameraController controller = overlay.cameraController;
                        // The running focus is cancelled and the new one started under the
                        // controller's lock, the same lock that switchCamera, switchWhiteBalance
                        // and refreshControls take around camera access.
                        synchronized (controller) {
                            controller.cancelFocus();
                            // autoFocus is called only on an opened, previewing camera that
                            // supports focus mode 1; otherwise the cancel still happens but
                            // focusing is not set.
                            if (controller.camera != null && (controller.previewing && controller.isFocusModeSupported(1))) {
                                controller.camera.autoFocus(controller.autoFocusCallback);
                                controller.focusing = true;
                                // The overlay to update is reached through the controller's
                                // callback, cast to CameraPreviewHandler. Its focusState becomes 1
                                // while it is locked and -1 when it is not, and then the overlay
                                // is redrawn.
                                CameraOverlayController target = ((CameraPreviewHandler) controller.settings.callback).controller;
                                target.focusState = 1;
                                if (!target.isLocked) {
                                    target.focusState = -1;
                                }
                                target.cameraController.refreshOverlay();
                            }
                        }
                    }
                    // Cleared even when the overlay was not locked and no focus started, so later
                    // ticks do nothing until the next motion.
                    CameraFragment.this.focusAllowed = false;
                }
            }
        }
    };

    /**
     * With cycle false it reapplies the saved mode, or the next supported one after it; with cycle
     * true it moves one step on. Modes come from the overlay's whiteBalanceModes list, and the
     * code is saved per camera under camera_wb_state_<index> only when the camera accepted it.
     */
    public static void switchWhiteBalance(CameraFragment fragment, boolean cycle) {
        AppPreferences settings = BaseFeedbackActivity.stats;
        int cameraIndex = fragment.preview.getOpenCameraIndex();
        // Camera index 0 keeps no camera state, so nothing is applied, saved or refreshed.
        if (cameraIndex == 0) {
            return;
        }

        // Get current White-balance settings
        String key = "camera_wb_state_" + Integer.toString(cameraIndex);
        boolean applied = false;
        // Defaults to 0 when nothing is saved. A saved code not found in supportedWb leaves
        // current at 0, so the search starts from the first list entry.
        int savedWhiteBalance = settings.getInt(key, 0);
        CameraOverlayController overlay = fragment.preview;
        int[] supportedWb = overlay.whiteBalanceModes;
        int current = 0;
        for (int i = 0; i < supportedWb.length; i++) {
            if (supportedWb[i] == savedWhiteBalance) {
                current = i;
                break;
            }
        }
        // Cycle to the next white balance that the camera supports
        int newWhiteBalance = 0;
        // Walks the list once from current, plus one when cycling, wrapping with the modulo.
        // Example with four modes and current 3: cycle true checks indexes 0, 1, 2, 3, and cycle
        // false checks 3, 0, 1, 2. The first supported code wins; if none is supported, or the
        // list is empty, newWhiteBalance stays 0.
        for (int i = 0; i < supportedWb.length; i++) {
            int index = (current + (cycle ? 1 : 0) + i) % supportedWb.length;
            if (overlay.cameraController.isWhiteBalanceSupported(supportedWb[index])) {
                newWhiteBalance = supportedWb[index];
                break;
            }
        }
        // This second check is what stops the apply step when the loop found nothing and
        // newWhiteBalance is still 0.
        if (overlay.cameraController.isWhiteBalanceSupported(newWhiteBalance)) {
            CameraController controller = overlay.cameraController;
            synchronized (controller) {
                // Preview state and support are checked again while holding the lock, so the
                // decision and the parameter write happen under the same lock.
                if (controller.previewing && controller.isWhiteBalanceSupported(newWhiteBalance)) {
                    Camera.Parameters parameters;
                    try {
                        // A getParameters failure becomes null, which skips the write and leaves
                        // applied false.
                        parameters = controller.camera.getParameters();
                    } catch (Exception e) {
                        parameters = null;
                    }
                    if (parameters != null) {
                        String whiteBalance = null;
                        // Translates the codes into Camera.Parameters white-balance strings.
                        // refreshControls does the reverse mapping, so both tables must list the
                        // same pairs. A code outside this list leaves whiteBalance null and
                        // nothing is applied.
                        if (newWhiteBalance == 2) {
                            whiteBalance = "auto";
                        } else if (newWhiteBalance == 8) {
                            whiteBalance = "cloudy-daylight";
                        } else if (newWhiteBalance == 4) {
                            whiteBalance = "daylight";
                        } else if (newWhiteBalance == 32) {
                            whiteBalance = "fluorescent";
                        } else if (newWhiteBalance == 16) {
                            whiteBalance = "incandescent";
                        } else if (newWhiteBalance == 64) {
                            whiteBalance = "shade";
                        } else if (newWhiteBalance == 128) {
                            whiteBalance = "twilight";
                        } else if (newWhiteBalance == 256) {
                            whiteBalance = "warm-fluorescent";
                        }
                        if (whiteBalance != null) {
                            parameters.setWhiteBalance(whiteBalance);
                            // applied is true only when applyParameters reports success, so a mode
                            // the camera did not take is never saved.
                            applied = controller.applyParameters(parameters, true, 1);
                        }
                    }
                }
            }
            // Color tracking is reset whenever a supported mode was chosen, even if the camera
            // then rejected it.
            overlay.cameraTuner.resetTracking();
        }
        // Update settings
        if (applied) {
            settings.setInt(key, newWhiteBalance);
        }
        // The controls refresh and the shake detector notification happen even when nothing was
        // applied or saved.
        fragment.refreshControls();
        fragment.shakeDetector.notifyMotion();
    }

    /**
     * An inc of 1 raises compensation by one step, -1 lowers it by one, and any other value sets
     * it to 0. The result is stored under camera_exposure_state_<index> on every call that passes
     * the camera-index check, even when no parameter was written.
     */
    public static void adjustExposure(CameraFragment fragment, int inc) {
        AppPreferences settings = BaseFeedbackActivity.stats;
        int cameraIndex = fragment.preview.getOpenCameraIndex();
        if (cameraIndex == 0) {
            return;
        }

        String key = "camera_exposure_state_" + Integer.toString(cameraIndex);
        CameraOverlayController overlay = fragment.preview;
        int nowExposure = 0;
        // Apply exposure change: +1, -1 or reset to zero
        if (overlay.hasLightReading()) {
            CameraController controller = overlay.cameraController;
            Camera camera = controller.camera;
            if (camera != null) {
                Camera.Parameters parameters = null;
                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                }
                if (parameters != null && controller.exposureStep != 0.0F) {
                    int minExposure = controller.minExposure;
                    if ((minExposure != 0 || controller.maxExposure != 0) && minExposure < controller.maxExposure) {
                        // At the upper limit the value is clamped but not applied. Example with
                        // max 12: current 11 gives 12, which is set; current 12 gives 13, which
                        // becomes 12 with no parameter write.
                        if (inc == 1) {
                            nowExposure = parameters.getExposureCompensation() + 1;
                            int maxExposure = controller.maxExposure;
                            if (nowExposure > maxExposure) {
                                nowExposure = maxExposure;
                            } else {
                                parameters.setExposureCompensation(nowExposure);
                                controller.applyParameters(parameters, true, 1);
                            }
                        } else if (inc == -1) {
                            // Below the lower limit, nowExposure takes minExposure and nothing is
                            // written. Example with min -12: current -11 gives -12, which is set;
                            // current -12 gives -13, so -12 is stored unchanged.
                            int lowered = parameters.getExposureCompensation() - 1;
                            nowExposure = controller.minExposure;
                            if (lowered >= nowExposure) {
                                nowExposure = lowered;
                                parameters.setExposureCompensation(nowExposure);
                                controller.applyParameters(parameters, true, 1);
                            }
                        } else {
                            // Reset path: nowExposure is still 0 here, so compensation returns to
                            // zero.
                            parameters.setExposureCompensation(nowExposure);
                            controller.applyParameters(parameters, true, 1);
                        }
                    }
                }
            }
        }
        // Update settings
        settings.setInt(key, nowExposure);
        fragment.refreshControls();
    }

    /** Toggles on/off the flash mode */
    public static void toggleFlash(CameraFragment fragment, boolean toggle) {
        AppPreferences settings = BaseFeedbackActivity.stats;
        int cameraIndex = fragment.preview.getOpenCameraIndex();
        if (cameraIndex == 0) {
            return;
        }

        // Get current Flash settings
        String key = "camera_flash_state_" + Integer.toString(cameraIndex);
        boolean applied = false;
        // The stored state is 0 for off and 1 for torch, kept separately per camera index. Toggle
        // flips it with 1 - n, and any other result is forced to 0. Example: saved 1 with toggle
        // gives 0, and saved 3 with toggle gives -2, which becomes 0.
        int nowFlash = settings.getInt(key, 0);
        if (toggle) {
            nowFlash = 1 - nowFlash;
        }
        if (nowFlash != 0 && nowFlash != 1) {
            nowFlash = 0;
        }

        // Apply flash mode change
        if (nowFlash == 1) {
            CameraOverlayController overlay = fragment.preview;
            // Both branches check support for flash mode 1 before calling setFlashMode. The codes
            // 32 and 2 match the torch and off values that refreshControls reads back.
            if (overlay.cameraController.isFlashModeSupported(1)) {
                // FLASH_MODE_TORCH
                applied = overlay.cameraController.setFlashMode(32, 1);
                overlay.cameraTuner.resetTracking();
            }
        } else {
            CameraOverlayController overlay = fragment.preview;
            if (overlay.cameraController.isFlashModeSupported(1)) {
                // FLASH_MODE_OFF
                applied = overlay.cameraController.setFlashMode(2, 1);
                overlay.cameraTuner.resetTracking();
            }
        }
        // Update settings
        if (applied) {
            // Only a successful setFlashMode updates the saved state, so after a failed toggle the
            // next restore uses the old value.
            settings.setInt(key, nowFlash);
        }
        fragment.refreshControls();
        fragment.shakeDetector.notifyMotion();
    }

    /**
     * Sizes run from 1 to 4, with 3 as the default. Cycling from 4 gives 5, which wraps to 1, and
     * a stored value below 1 is raised to 1. The value is committed through the preferences editor
     * before the overlay's region of interest is resized.
     */
    public static void cycleViewfinderSize(CameraFragment fragment, boolean cycle) {
        AppPreferences settings = BaseFeedbackActivity.stats;
        int viewfinderSize = settings.getInt("camera_viewfindersize", 3);
        if (cycle) {
            viewfinderSize++;
        }
        if (viewfinderSize > 4) {
            viewfinderSize = 1;
        }
        if (viewfinderSize < 1) {
            viewfinderSize = 1;
        }

        SharedPreferences.Editor settingEditor = settings.editor;
        // When there is no editor, the size is still applied to the overlay but not saved.
        if (settingEditor != null) {
            settingEditor.putInt("camera_viewfindersize", viewfinderSize);
            settings.editor.commit();
        }
        fragment.preview.setRoiSize(viewfinderSize);
    }

    /** Switches between the normal and the white reference calibration mode */
    public static void toggleCalibrationMode(CameraFragment fragment, boolean toggle) {
        CameraOverlayController overlay = fragment.preview;
        // lockState doubles as the calibration mode: 0 is normal and 1 is white reference.
        // Toggling from 1 gives 2, which wraps to 0, and any other out-of-range value also ends as
        // 0.
        int newCalMode = overlay.lockState;
        if (toggle) {
            newCalMode++;
        }
        if (newCalMode > 1) {
            newCalMode = 0;
        }
        overlay.lockState = newCalMode <= 1 && newCalMode >= 0 ? newCalMode : 0;
        // The region of interest, color tracking and overlay drawing are all refreshed so the
        // overlay reflects the new mode.
        overlay.updateRoi();
        overlay.cameraTuner.resetTracking();
        overlay.cameraController.refreshOverlay();

        ImageView spinnerView = overlay.spinnerView;
        // The spinner and the warning layout are hidden together, and only when both views exist.
        if (spinnerView != null && overlay.warningLayout != null) {
            spinnerView.setVisibility(View.GONE);
            overlay.warningLayout.setVisibility(View.GONE);
        }

        // Reads lockState back from the overlay, so the label and background show the stored mode.
        int currentMode = fragment.preview.lockState;
        String modeText = currentMode == 1 ? "white reference" : "normal";
        AppUtils.setViewText(fragment.getActivity(), R.id.textCalibrationMode, modeText);
        if (currentMode == 1) {
            AppUtils.setViewBackgroundResource(fragment.getActivity(), R.id.layoutCalibration, R.drawable.bg_hud_purple);
        } else {
            AppUtils.setViewBackgroundResource(fragment.getActivity(), R.id.layoutCalibration, R.drawable.bg_hud_dark);
        }
        fragment.refreshControls();

        // Only a switch into white-reference mode offers the explanation, and whiteCalibTipShown
        // limits it to once per fragment instance.
        if (newCalMode == 1 && fragment.whiteCalibTipShown == 0) {
            // A dialog for White Reference explanation
            DialogHelper.showTipWithDontShow(fragment.getActivity(), R.layout.tip_dialog_calibexplain, "White Calibration",
                    BaseFeedbackActivity.stats, "flag_tip_whitecalib_explain", false);
            fragment.whiteCalibTipShown = 1;
        }
    }

    /** Speaks the name of the sampled color */
    public static void speakColorName(CameraFragment fragment, int source) {
        // Looks up the English name of the overlay's currentColor. Source 1 speaks the name field,
        // and any other source speaks closeTo.
        ColorName curCol = ColorName.fromColor(fragment.preview.currentColor, null, "en");
        if (source == 1) {
            fragment.colorSpeaker.start(curCol.name, true);
        } else {
            fragment.colorSpeaker.start(curCol.closeTo, true);
        }
    }

    /**
     * Opens camera number cameraIndex (1-based, at most 2), optionally advancing to the next one,
     * and starts its preview. The zoom and exposure panels are hidden first: refreshControls shows
     * the exposure panel again when a light reading exists, and the zoom panel returns through
     * updateZoomLabel.
     */
    public final void switchCamera(boolean switching) {
        AppUtils.hideView(getActivity(), R.id.layoutZoom);
        AppUtils.hideView(getActivity(), R.id.layoutExposure);
        AppUtils.hideView(getActivity(), R.id.layoutButtonsExposure);

        // Set Camera Index
        AppPreferences settings = BaseFeedbackActivity.stats;
        // With no camera, the controller is released and the method returns before any status
        // message is set or the controls are refreshed.
        int numCams = Math.min(preview.getCameraCount(), 2);
        if (numCams == 0) {
            preview.cameraController.release();
            return;
        }

        // The saved index is 1-based, with 1 as the default. Example with two cameras: a saved 2
        // with switching gives 3, which wraps to 1. A saved 2 on a one-camera device also falls
        // back to 1.
        int cameraIndex = settings.getInt("camera_switch_index", 1);
        if (switching) {
            cameraIndex++;
        }
        if (cameraIndex > numCams || cameraIndex < 1) {
            cameraIndex = 1;
        }

        // Restores the saved camera settings once the preview has started
        Runnable restoreSettingsTask = new Runnable() {
            // Reapplies saved state in a fixed order: flash, white balance, exposure, viewfinder
            // size, zoom, calibration mode, then an action bar refresh. The helpers are called
            // with cycle and toggle set to false, so they restore the saved values rather than
            // change them.
            @Override
            public void run() {
                // Apply Flash settings
                toggleFlash(CameraFragment.this, false);
                // Apply WB settings
                switchWhiteBalance(CameraFragment.this, false);
                // Apply Exposure settings
                CameraFragment fragment = CameraFragment.this;
                // Exposure is restored inline because adjustExposure can only step or reset the
                // value. The saved value is clamped into min..max before it is set; for example,
                // with range -3..3 and a saved 5, compensation 3 is applied. The clamped value is
                // not written back to preferences.
                AppPreferences exposureSettings = BaseFeedbackActivity.stats;
                int displayMode = fragment.preview.getOpenCameraIndex();
                if (displayMode != 0) {
                    int nowExposure = exposureSettings.getInt("camera_exposure_state_" + Integer.toString(displayMode), 0);
                    CameraOverlayController overlay = fragment.preview;
                    if (overlay.hasLightReading()) {
                        CameraController controller = overlay.cameraController;
                        Camera camera = controller.camera;
                        if (camera != null) {
                            Camera.Parameters parameters = null;
                            try {
                                parameters = camera.getParameters();
                            } catch (Exception e) {
                            }
                            if (parameters != null && controller.exposureStep != 0.0F) {
                                int minExposure = controller.minExposure;
                                if (minExposure != 0 || controller.maxExposure != 0) {
                                    int maxExposure = controller.maxExposure;
                                    if (minExposure < maxExposure) {
                                        if (nowExposure > maxExposure) {
                                            nowExposure = maxExposure;
                                        }
                                        parameters.setExposureCompensation(nowExposure >= minExposure ? nowExposure : minExposure);
                                        controller.applyParameters(parameters, true, 1);
                                    }
                                }
                            }
                        }
                    }
                    fragment.refreshControls();
                }
                // Apply viewfinder size settings
                cycleViewfinderSize(CameraFragment.this, false);
                // Apply Zoom settings
                AppPreferences zoomSettings = BaseFeedbackActivity.stats;
                // Zoom is set from the saved value and the value setZoom returns is saved back; a
                // camera without zoom stores 0. zoomChangedTask is run directly so the zoom label
                // is refreshed.
                int zoomDisplayMode = fragment.preview.getOpenCameraIndex();
                if (zoomDisplayMode != 0) {
                    String key = "camera_zoom_state_" + Integer.toString(zoomDisplayMode);
                    int savedZoom = zoomSettings.getInt(key, 0);
                    CameraOverlayController overlay = fragment.preview;
                    int nowZoom;
                    if (!overlay.cameraController.isZoomSupported()) {
                        nowZoom = 0;
                    } else {
                        nowZoom = overlay.cameraController.setZoom(savedZoom, 1);
                        Runnable zoomChangedTask = overlay.zoomChangedTask;
                        if (zoomChangedTask != null) {
                            zoomChangedTask.run();
                        }
                    }
                    zoomSettings.setInt(key, nowZoom);
                }
                // Set calibration mode
                toggleCalibrationMode(CameraFragment.this, false);
                // Update ActionBar icons
                CameraFragment.this.refreshControls();
            }
        };
        // Installed as the overlay's zoomChangedTask; it only refreshes the zoom label.
        Runnable updateUiZoomTask = new Runnable() {
            @Override
            public void run() {
                CameraFragment.this.updateZoomLabel();
            }
        };
        // Installed as zoomEndTask. It reads the controller's current zoom, refreshes the label,
        // saves the zoom for the open camera and notifies the shake detector. It does nothing when
        // the open camera index is 0.
        Runnable saveZoomTask = new Runnable() {
            @Override
            public void run() {
                CameraFragment fragment = CameraFragment.this;
                AppPreferences zoomSettings = BaseFeedbackActivity.stats;
                int displayMode = fragment.preview.getOpenCameraIndex();
                if (displayMode != 0) {
                    String key = "camera_zoom_state_" + Integer.toString(displayMode);
                    int nowZoom = fragment.preview.cameraController.getZoom();
                    fragment.updateZoomLabel();
                    zoomSettings.setInt(key, nowZoom);
                    fragment.shakeDetector.notifyMotion();
                }
            }
        };

        // Start the preview of the selected camera
        CameraOverlayController overlay = preview;
        // The overlay's lock icon, readout and spinner state go back to their idle values before
        // the camera is replaced.
        overlay.reset();
        overlay.lockIconState = 0;
        overlay.readoutState = -1;
        overlay.spinning = false;
        overlay.updateLockIndicator(false, true);
        CameraController cameraController = overlay.cameraController;
        boolean success = false;
        // The camera is opened under the controller's lock, the same lock taken by the refocus,
        // white-balance and refresh code.
        synchronized (cameraController) {
            // Without the camera permission, only the status message is set and no camera is
            // opened.
            if (ContextCompat.checkSelfPermission(cameraController.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                cameraController.setStatusMessage("The camera is not accessible due to lack of permission.");
            } else {
                // Unlike numCams, this device count is not capped at 2, but cameraIndex was
                // already limited to numCams above.
                int numberOfCameras = CameraController.getCameraCount(cameraController.context);
                if (numberOfCameras == 0) {
                    cameraController.setStatusMessage("No camera was detected on this device.");
                } else if (cameraIndex >= 1 && cameraIndex <= numberOfCameras) {
                    try {
                        // Any open camera is released first. Camera.open takes a 0-based id, hence
                        // cameraIndex - 1. cameraId keeps the 1-based index on success and 0 when
                        // open returned no camera.
                        cameraController.release();
                        cameraController.camera = Camera.open(cameraIndex - 1);
                        if (cameraController.camera == null) {
                            cameraController.setStatusMessage("Oops, the camera is not available. Probably, the camera is already used by another application.");
                            cameraController.cameraId = 0;
                            success = false;
                        } else {
                            cameraController.setStatusMessage(null);
                            cameraController.cameraId = cameraIndex;
                            success = true;
                        }
                        // Capabilities are queried after every open attempt that did not throw,
                        // including when open returned null.
                        cameraController.queryCapabilities();
                    } catch (Exception exception) {
                        // A failure during cleanup is ignored, so the method still reaches the
                        // controls refresh with success false.
                        try {
                            cameraController.release();
                            cameraController.setStatusMessage("Oops, the camera is not available. Probably, the camera is already used by another application.");
                        } catch (Exception e) {
                        }
                        success = false;
                    }
                } else {
                    cameraController.setStatusMessage("Oops, unrecognized camera was selected.");
                }
            }
        }

        // The runnables are attached and the preview is started only after a successful open, so a
        // failed open installs no restore task for the new camera.
        if (success) {
            overlay.restoreSettingsTask = restoreSettingsTask;
            overlay.zoomChangedTask = updateUiZoomTask;
            overlay.zoomEndTask = saveZoomTask;
            overlay.cameraTuner.resetTracking();
            overlay.cameraController.startPreview();
        }
        // The index is saved only on success, so after a failed open the previous index stays
        // stored.
        if (success) {
            // Store the new camera
            SharedPreferences.Editor settingEditor = settings.editor;
            if (settingEditor != null) {
                settingEditor.putInt("camera_switch_index", cameraIndex);
                settings.editor.commit();
            }
        }
        // Update ActionBar icons
        refreshControls();
    }

    /**
     * Rebuilds every camera-tab control from the live camera parameters rather than from stored
     * preferences, so the controls show what the camera actually holds. It runs after each setting
     * change and at the end of switchCamera and onResume.
     */
    public final void refreshControls() {
        ((ColorGrabActivity) getActivity()).setMenuItemEnabled(R.id.menu_settings, true);
        ((ColorGrabActivity) getActivity()).setMenuItemEnabled(R.id.menu_tellfriends, true);
        ((ColorGrabActivity) getActivity()).setMenuItemEnabled(R.id.menu_purchase, true);
        // Without a billing helper, the purchase item is hidden, even though it was enabled just
        // above.
        if (ColorGrabActivity.billingHelper == null) {
            Menu menu = ((ColorGrabActivity) getActivity()).menu;
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.menu_purchase);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }
        ((ColorGrabActivity) getActivity()).setMenuItemEnabled(R.id.menu_gallery, true);

        // Switch camera button
        boolean canSwitchCamera = preview.getCameraCount() >= 2;
        // The switch button needs at least two cameras; otherwise it is made invisible and
        // disabled.
        if (canSwitchCamera) {
            AppUtils.showView(getActivity(), R.id.butItemBarSwitchCamera);
        } else {
            AppUtils.setViewInvisible(getActivity(), R.id.butItemBarSwitchCamera);
        }
        if (canSwitchCamera) {
            AppUtils.enableView(getActivity(), R.id.butItemBarSwitchCamera);
        } else {
            AppUtils.disableView(getActivity(), R.id.butItemBarSwitchCamera);
        }

        // Flashlight button
        CameraOverlayController overlay = preview;
        // The flash button is considered only when a camera exists and modes 1, 2 and 32 are all
        // reported as supported.
        boolean flashSupported = overlay.getCameraCount() != 0 && overlay.cameraController.isFlashModeSupported(1)
                && overlay.cameraController.isFlashModeSupported(2) && overlay.cameraController.isFlashModeSupported(32);
        int flashMode = 0;
        if (flashSupported) {
            CameraController controller = preview.cameraController;
            synchronized (controller) {
                Camera camera = controller.camera;
                if (camera != null) {
                    Camera.Parameters parameters;
                    try {
                        parameters = camera.getParameters();
                    } catch (Exception e) {
                        parameters = null;
                    }
                    if (parameters != null) {
                        // Reverse of the flash codes used when setting modes: off is 2 and torch
                        // is 32. An empty or missing mode leaves 0, and an unknown string gives
                        // -1.
                        String mode = parameters.getFlashMode();
                        if (mode != null && mode.length() != 0) {
                            if (mode.equals("auto")) {
                                flashMode = 8;
                            } else if (mode.equals("off")) {
                                flashMode = 2;
                            } else if (mode.equals("on")) {
                                flashMode = 4;
                            } else if (mode.equals("red-eye")) {
                                flashMode = 16;
                            } else if (mode.equals("torch")) {
                                flashMode = 32;
                            } else {
                                flashMode = -1;
                            }
                        }
                    }
                }
            }
        }
        int flashIcon = R.drawable.btn_cambar_light_off;
        boolean flashAvailable;
        // The button is usable only in the two states the toggle produces, off and torch; torch
        // shows the lit icon. Auto, on, red-eye, an unknown mode or no reading make it invisible
        // and disabled.
        if (flashMode == 2) {
            flashAvailable = true;
        } else if (flashMode == 32) {
            flashIcon = R.drawable.btn_cambar_light_on;
            flashAvailable = true;
        } else {
            flashAvailable = false;
        }
        if (flashAvailable) {
            AppUtils.showView(getActivity(), R.id.butItemBarFlashlight);
        } else {
            AppUtils.setViewInvisible(getActivity(), R.id.butItemBarFlashlight);
        }
        if (flashAvailable) {
            AppUtils.enableView(getActivity(), R.id.butItemBarFlashlight);
        } else {
            AppUtils.disableView(getActivity(), R.id.butItemBarFlashlight);
        }
        AppUtils.setViewImageResource(getActivity(), R.id.butItemBarFlashlight, flashIcon);

        // White balance button
        int whiteBalanceMode = 0;
        // Uses the same codes as switchWhiteBalance, read back from the camera's current
        // white-balance string under the controller's lock.
        CameraController wbController = preview.cameraController;
        synchronized (wbController) {
            Camera camera = wbController.camera;
            if (camera != null) {
                Camera.Parameters parameters;
                try {
                    parameters = camera.getParameters();
                } catch (Exception e) {
                    parameters = null;
                }
                if (parameters != null) {
                    String whiteBalance = parameters.getWhiteBalance();
                    if (whiteBalance != null && whiteBalance.length() != 0) {
                        if (whiteBalance.equals("auto")) {
                            whiteBalanceMode = 2;
                        } else if (whiteBalance.equals("cloudy-daylight")) {
                            whiteBalanceMode = 8;
                        } else if (whiteBalance.equals("daylight")) {
                            whiteBalanceMode = 4;
                        } else if (whiteBalance.equals("fluorescent")) {
                            whiteBalanceMode = 32;
                        } else if (whiteBalance.equals("incandescent")) {
                            whiteBalanceMode = 16;
                        } else if (whiteBalance.equals("shade")) {
                            whiteBalanceMode = 64;
                        } else if (whiteBalance.equals("twilight")) {
                            whiteBalanceMode = 128;
                        } else if (whiteBalance.equals("warm-fluorescent")) {
                            whiteBalanceMode = 256;
                        } else {
                            whiteBalanceMode = -1;
                        }
                    }
                }
            }
        }
        String wbName;
        int wbIcon;
        boolean wbRegular;
        // Only six modes count as regular. Twilight (128), warm-fluorescent (256), unknown (-1)
        // and no reading (0) make the WB button invisible and disabled, hide its panel, show the
        // non-regular icon and label the dashboard "Sampled Color".
        if (whiteBalanceMode == 2) {
            wbIcon = R.drawable.ic_cambar_wb_auto;
            wbName = "Auto";
            wbRegular = true;
        } else if (whiteBalanceMode == 8) {
            wbIcon = R.drawable.ic_cambar_wb_cloudy;
            wbName = "Cloudy";
            wbRegular = true;
        } else if (whiteBalanceMode == 4) {
            wbName = "Daylight";
            wbIcon = R.drawable.ic_cambar_wb_daylight;
            wbRegular = true;
        } else if (whiteBalanceMode == 32) {
            wbName = "Flourescent";
            wbIcon = R.drawable.ic_cambar_wb_flourescent;
            wbRegular = true;
        } else if (whiteBalanceMode == 16) {
            wbName = "Incandescent";
            wbIcon = R.drawable.ic_cambar_wb_incandescent;
            wbRegular = true;
        } else if (whiteBalanceMode == 64) {
            wbName = "Shade";
            wbIcon = R.drawable.ic_cambar_wb_shade;
            wbRegular = true;
        } else {
            wbName = "";
            wbIcon = R.drawable.ic_cambar_wb_nonregular;
            wbRegular = false;
        }
        if (wbRegular) {
            AppUtils.showView(getActivity(), R.id.butItemBarWB);
        } else {
            AppUtils.setViewInvisible(getActivity(), R.id.butItemBarWB);
        }
        if (wbRegular) {
            AppUtils.enableView(getActivity(), R.id.butItemBarWB);
        } else {
            AppUtils.disableView(getActivity(), R.id.butItemBarWB);
        }
        if (wbRegular) {
            AppUtils.showView(getActivity(), R.id.layoutButtonsWB);
        } else {
            AppUtils.hideView(getActivity(), R.id.layoutButtonsWB);
        }
        AppUtils.setViewImageResource(getActivity(), R.id.butItemBarWB, wbIcon);
        // wbName is empty exactly when the mode is not regular, so this test picks the same branch
        // as wbRegular.
        if (wbName.length() > 0) {
            AppUtils.setViewText(getActivity(), R.id.infodash_txt_calibration_name, "Color (WB Calib = " + wbName + ")");
        } else {
            AppUtils.setViewText(getActivity(), R.id.infodash_txt_calibration_name, "Sampled Color");
        }
        // Both dashboard panels are made invisible on every refresh.
        AppUtils.setViewInvisible(getActivity(), R.id.layoutInfoDashWhiteRef);
        AppUtils.setViewInvisible(getActivity(), R.id.layoutInfoDashPreview);

        // Exposure compensation indicator
        if (!preview.hasLightReading()) {
            AppUtils.hideView(getActivity(), R.id.layoutExposure);
            AppUtils.hideView(getActivity(), R.id.layoutButtonsExposure);
        } else {
            // The panel is shown whenever hasLightReading is true, even if the range checks below
            // fail and the label then shows zero.
            AppUtils.showView(getActivity(), R.id.layoutExposure);
            AppUtils.showView(getActivity(), R.id.layoutButtonsExposure);
            CameraController controller = preview.cameraController;
            float exposure = 0.0F;
            synchronized (controller) {
                Camera camera = controller.camera;
                if (camera != null) {
                    Camera.Parameters parameters = null;
                    try {
                        parameters = camera.getParameters();
                    } catch (Exception e) {
                    }
                    if (parameters != null && controller.exposureStep != 0.0F) {
                        int minExposure = controller.minExposure;
                        if ((minExposure != 0 || controller.maxExposure != 0) && minExposure < controller.maxExposure) {
                            float compensation = parameters.getExposureCompensation();
                            // Converts compensation steps to exposure by multiplying by
                            // exposureStep. Example: step 0.5 and compensation 3 give 1.5, shown
                            // as "+ 1.5" on yellow; compensation -2 gives -1.0, shown as "- 1.0".
                            // Zero shows "+ 0" on the dark background.
                            exposure = controller.exposureStep * compensation;
                        }
                    }
                }
            }
            if (exposure == 0.0F) {
                AppUtils.setViewText(getActivity(), R.id.textExposureRatio, String.format(Locale.US, "+ %d", 0));
                AppUtils.setViewBackgroundResource(getActivity(), R.id.layoutExposure, R.drawable.bg_hud_dark);
            } else if (exposure >= 0.0F) {
                AppUtils.setViewText(getActivity(), R.id.textExposureRatio, String.format(Locale.US, "+ %2.1f", exposure));
                AppUtils.setViewBackgroundResource(getActivity(), R.id.layoutExposure, R.drawable.bg_hud_yellow);
            } else {
                AppUtils.setViewText(getActivity(), R.id.textExposureRatio, String.format(Locale.US, "- %2.1f", -exposure));
                AppUtils.setViewBackgroundResource(getActivity(), R.id.layoutExposure, R.drawable.bg_hud_yellow);
            }
        }
    }

    /**
     * Shows the ratio for the current zoom step, read under the controller's lock, or hides the
     * zoom panel when zoom is unsupported.
     */
    public final void updateZoomLabel() {
        if (!preview.cameraController.isZoomSupported()) {
            AppUtils.hideView(getActivity(), R.id.layoutZoom);
            return;
        }

        CameraController controller = preview.cameraController;
        float zoomRatio;
        synchronized (controller) {
            zoomRatio = controller.getZoomRatio(controller.getZoom());
        }
        AppUtils.showView(getActivity(), R.id.layoutZoom);
        AppUtils.setViewText(getActivity(), R.id.textZoomRatio, String.format(Locale.US, "x %2.1f", zoomRatio));
        // Different indicator color while zoomed in
        if (zoomRatio > 1.05) {
            // The 1.05 margin keeps ratios at or just above 1.0 on the dark background. Example:
            // 1.0 shows "x 1.0" on dark, and 1.5 shows "x 1.5" on blue.
            AppUtils.setViewBackgroundResource(getActivity(), R.id.layoutZoom, R.drawable.bg_hud_blue);
        } else {
            AppUtils.setViewBackgroundResource(getActivity(), R.id.layoutZoom, R.drawable.bg_hud_dark);
        }
    }

    /**
     * Builds the overlay controller, which must exist before onResume calls switchCamera. It then
     * wires the first-touch hint, routes the action bar buttons to named ColorGrabActivity
     * actions, binds the dashboard views and installs the tab callback. Finally it asks for the
     * camera permission if that is missing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preview = new CameraOverlayController(getActivity());

        // First-touch hint is shown while the color library is empty
        if (ColorGrabActivity.colorStore.getCount() == 0) {
            showFirstTouchHint = true;
        } else {
            showFirstTouchHint = false;
        }
        ImageView ivFirstTouch = (ImageView) getActivity().findViewById(R.id.ivFirstTouch);
        LinearLayout firstGestureLayout = (LinearLayout) getActivity().findViewById(R.id.layoutFirstCapture);
        CameraOverlayController overlay = preview;

        ScaleAnimation animation;
        if (showFirstTouchHint) {
            // Pulsating hint
            animation = new ScaleAnimation(0.82F, 1.12F, 0.82F, 1.12F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // Scales between 82% and 112% around the view's center. With 500 ms per half and
            // REVERSE repeat, one full pulse takes a second and repeats until cleared.
            animation.setDuration(500L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(false);
            animation.setRepeatMode(Animation.REVERSE);
        } else {
            animation = null;
        }
        overlay.firstCaptureLayout = firstGestureLayout;
        overlay.guideView = ivFirstTouch;
        overlay.pulseAnimation = animation;
        // The overlay gets the layout, image and animation even when they are null. The animation
        // is started or cleared only when both views were found, and without a hint the
        // first-capture layout is hidden.
        if (ivFirstTouch != null && firstGestureLayout != null) {
            if (animation == null) {
                ivFirstTouch.setAnimation(null);
                overlay.firstCaptureLayout.setVisibility(View.GONE);
            } else {
                ivFirstTouch.startAnimation(animation);
            }
        }

        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarFlashlight, "Flash", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarSwitchCamera, "SwitchCamera", true);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarWB, "SwitchWhiteBalance", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarViewfinderSize, "SwitchViewfinderSize", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarCalibrationMode, "SwitchCalibrationMode", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.infodash_text_color_name, "InterpretationSettings", true);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarExposureDec, "DecreaseExposure", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarExposureInc, "IncreaseExposure", false);
        ((ColorGrabActivity) getActivity()).setActionOnClick(R.id.butItemBarExposureZero, "ZeroExposure", false);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // These fifteen arguments are positional and must stay in the order bindViews expects.
        preview.bindViews((ImageView) getActivity().findViewById(R.id.infodash_image_colorsample),
                (ImageView) getActivity().findViewById(R.id.infodash_image_whitecalib),
                (ImageView) getActivity().findViewById(R.id.infodash_image_colorsample_wb),
                (ImageView) getActivity().findViewById(R.id.infodash_image_colorsample_calibrated),
                (ImageView) getActivity().findViewById(R.id.imgColorLocking),
                (ImageView) getActivity().findViewById(R.id.ivCalibMessage),
                (TextView) getActivity().findViewById(R.id.infodash_text_color_name),
                (TextView) getActivity().findViewById(R.id.infodash_text_color_nickname),
                (TextView) getActivity().findViewById(R.id.infodash_text_left_cell_format),
                (TextView) getActivity().findViewById(R.id.infodash_text_right_cell_format),
                (TextView) getActivity().findViewById(R.id.infodash_txt_info_color),
                (TextView) getActivity().findViewById(R.id.tvCalibMessage),
                (LinearLayout) getActivity().findViewById(R.id.layoutInfoDash),
                (LinearLayout) getActivity().findViewById(R.id.layoutCalibMessage),
                inflater.inflate(R.layout.z_toast_capture,
                        (ViewGroup) getActivity().findViewById(R.id.toast_layout_root)));
        // ActionBar button handlers
        ((ColorGrabActivity) getActivity()).setTabCallback(new ActionMenuHandler(this));

        // Check that we've got camera permission
        BaseFeedbackActivity activity = (BaseFeedbackActivity) getActivity();
        // This only shows the dialog; the camera is opened later in onResume, where a missing
        // permission produces a status message instead of an open camera.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.showPermissionDialog(R.layout.dialog_app_camera_permission, 31412);
        }
    }

    /**
     * motionListener is already set here because field initializers run before onCreate, so the
     * detector receives a non-null listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Configure the shake detector
        ShakeDetector.DetectorConfig config = new ShakeDetector.DetectorConfig();
        config.enabled = true;
        config.smoothing = 0.8F;
        config.damping = 0.62F;
        config.threshold = 1.3F;
        // The detector's callbacks go to motionListener, which ties motion and stillness to the
        // refocus logic.
        config.listener = motionListener;
        shakeDetector = new ShakeDetector(getActivity(), config);

        colorSpeaker = new SpeechSpeaker(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The camera menu is inflated first, and then the activity's own onCreateOptionsMenu runs
        // on the same menu.
        getActivity().getMenuInflater().inflate(R.menu.camera, menu);
        getActivity().onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_camera, container, false);
    }

    @Override
    public void onDestroyView() {
        // Hands null for all fifteen positions used in onActivityCreated before the view hierarchy
        // is destroyed.
        preview.bindViews(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Purchase is forwarded to the activity and then still passes to super, whose result is
        // returned. Gallery and the two help items return true, and any other item goes to super.
        int itemId = item.getItemId();
        if (itemId != R.id.menu_purchase) {
            switch (itemId) {
                case R.id.menu_gallery:
                    ((ColorGrabActivity) getActivity()).handleAction("Gallery", true);
                    return true;
                case R.id.menu_help:
                    ((ColorGrabActivity) getActivity()).handleAction("Help", true);
                    return true;
                case R.id.menu_help_whitecalib:
                    ((ColorGrabActivity) getActivity()).handleAction("HelpWhiteCalib", true);
                    return true;
                default:
                    break;
            }
        } else {
            ((ColorGrabActivity) getActivity()).handleAction("PurchasePro", true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops accelerometer updates and releases the camera while paused; onResume reopens the
        // camera through switchCamera.
        ShakeDetector detector = shakeDetector;
        detector.unregister();
        detector.reset();

        // Close the Camera API
        preview.cameraController.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Preferences are loaded into the overlay before switchCamera, so they are in place when
        // the new preview starts.
        super.onResume();

        // Set interpretation preferences
        preview.language = AppUtils.languageCode(BaseFeedbackActivity.stats.getStringOr("pref_interpretation_lang", "English"));
        CameraOverlayController overlay = preview;
        // Unset preferences default to RGB for the left dashboard cell and HSV for the right.
        int leftCell = AppUtils.parseColorSpaceId(BaseFeedbackActivity.stats.getStringOr("pref_dashleftcell", "RGB"));
        int rightCell = AppUtils.parseColorSpaceId(BaseFeedbackActivity.stats.getStringOr("pref_dashrightcell", "HSV"));
        overlay.leftCellFormat = leftCell;
        overlay.rightCellFormat = rightCell;

        preview.captureToastMode = 1;
        // Setting 1 (the default) and setting 2 pass mode 2 with 2.1 and 2.9; any other value
        // passes mode 1 with zeros.
        String noiseCancel = BaseFeedbackActivity.stats.getStringOr("pref_noisecancel", "1");
        if (noiseCancel.equals("1")) {
            preview.setReference(2, 2.1F, 0.0F, 0.0F);
        } else if (noiseCancel.equals("2")) {
            preview.setReference(2, 2.9F, 0.0F, 0.0F);
        } else {
            preview.setReference(1, 0.0F, 0.0F, 0.0F);
        }

        String lockIndicator = BaseFeedbackActivity.stats.getStringOr("pref_lockindicator", "1");
        // A stored 2 gives mode 1, like the default, and setDefaultString is called for the
        // indicator key with 1 and for the volume key with 0.
        if (lockIndicator.equals("3")) {
            preview.lockIndicatorMode = 3;
        } else if (lockIndicator.equals("2")) {
            preview.lockIndicatorMode = 1;
            BaseFeedbackActivity.stats.setDefaultString("pref_lockindicator", "1");
            BaseFeedbackActivity.stats.setDefaultString("pref_lockindicatorvolume", "0");
        } else {
            preview.lockIndicatorMode = 1;
        }

        String volume = BaseFeedbackActivity.stats.getStringOr("pref_lockindicatorvolume", "1");
        // Volumes 0 to 3 pass through, and anything else falls back to 1.
        if (volume.equals("1")) {
            preview.setVolume(1);
        } else if (volume.equals("2")) {
            preview.setVolume(2);
        } else if (volume.equals("3")) {
            preview.setVolume(3);
        } else if (volume.equals("0")) {
            preview.setVolume(0);
        } else {
            preview.setVolume(1);
        }

        // Position of the viewfinder
        if (BaseFeedbackActivity.stats.getStringOr("pref_wp_position", "1").equals("2")) {
            // Both positions recompute the region of interest and reset color tracking.
            CameraOverlayController positioned = preview;
            positioned.viewfinderPosition = 2;
            positioned.updateRoi();
            positioned.cameraTuner.resetTracking();
        } else {
            CameraOverlayController positioned = preview;
            positioned.viewfinderPosition = 1;
            positioned.updateRoi();
            positioned.cameraTuner.resetTracking();
        }

        // Reopens the camera saved in camera_switch_index without advancing to the next one.
        switchCamera(false);

        // Restart the shake detector
        ShakeDetector detector = shakeDetector;
        // The detector is unregistered and reset first; then the accelerometer is registered with
        // SENSOR_DELAY_UI as the sampling rate.
        detector.unregister();
        detector.reset();
        ShakeDetector.DetectorConfig config = detector.settings;
        // windowSize is passed to registerListener as the sampling rate.
        config.windowSize = SensorManager.SENSOR_DELAY_UI;
        if (detector.sensorManager != null) {
            if (detector.settings.enabled) {
                Sensor accelerometer = detector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                detector.sensor = accelerometer;
                // A failed registration clears sensor, so onTick treats the sensor as inactive and
                // refocuses without waiting for stillness.
                if (accelerometer != null && !detector.sensorManager.registerListener(detector, accelerometer, detector.settings.windowSize)) {
                    detector.sensor = null;
                }
            }
        }
        // Restarting the motion timer makes the 1100 ms stillness wait in onTick count from this
        // resume.
        if (detector.settings.enabled) {
            detector.motionTimer.start();
        }

        refreshControls();
        // Show one tip at a time, in this order
        if (preview.getOpenCameraIndex() != 0) {
            // At most one tip is shown per resume, and only with an open camera. The chain stops
            // at the first flag not yet set, so a failed random draw shows nothing this time
            // rather than a later tip. Chances: tap2grab always, stablewheel 1 in 5, stablehand 1
            // in 2, then 1 in 8 for each later tip. Shake-to-focus is skipped without a draw when
            // focus mode 1 is unsupported.
            if (!BaseFeedbackActivity.stats.hasKey("flag_tip_tap2grab")) {
                DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_tap2grab, "\"On the Fly\" Picking");
                BaseFeedbackActivity.stats.setFlagOnce("flag_tip_tap2grab");
            } else if (!BaseFeedbackActivity.stats.hasKey("flag_tip_stablewheel")) {
                if (new Random().nextInt(5) == 2) {
                    DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_processwheel, "Color Processing");
                    BaseFeedbackActivity.stats.setFlagOnce("flag_tip_stablewheel");
                }
            } else if (!BaseFeedbackActivity.stats.hasKey("flag_tip_stablehand")) {
                if (new Random().nextInt(2) == 0) {
                    DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_vlock, "Color is Ready");
                    BaseFeedbackActivity.stats.setFlagOnce("flag_tip_stablehand");
                }
            } else if (!BaseFeedbackActivity.stats.hasKey("flag_tip_shake2focus") && preview.cameraController.isFocusModeSupported(1)) {
                if (new Random().nextInt(8) == 3) {
                    DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_shake2focus, "\"Shake-2-Focus\"");
                    BaseFeedbackActivity.stats.setFlagOnce("flag_tip_shake2focus");
                }
            } else if (!BaseFeedbackActivity.stats.hasKey("flag_tip_hearthecolor")) {
                if (new Random().nextInt(8) == 3) {
                    DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_hearthecolor, "\"Hear The Color\"");
                    BaseFeedbackActivity.stats.setFlagOnce("flag_tip_hearthecolor");
                }
            } else if (!BaseFeedbackActivity.stats.hasKey("flag_tip_whitereference") && new Random().nextInt(8) == 5) {
                DialogHelper.showTipDialog(getActivity(), R.layout.tip_dialog_whitecalib, "\"White Calibration\"");
                BaseFeedbackActivity.stats.setFlagOnce("flag_tip_whitereference");
            }
        }
        ColorGrabActivity.adManager.reloadInterstitialIfStale();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start logs a feature event and turns on the activity's volume-key setting.
        BaseFeedbackActivity.analytics.logFeature("Click", "Tab", "Camera");
        ((ColorGrabActivity) getActivity()).config.volumeKeysEnabled = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech is stopped whenever the fragment stops.
        colorSpeaker.stop();
    }
}
