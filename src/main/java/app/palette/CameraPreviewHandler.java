/*
 * Turns camera preview frames into a live sampled color and captures that color on tap. onFrame
 * decodes the region of interest from each frame and feeds a throttled estimate to the shared
 * ColorClusterTracker. When lockState is 1, it also classifies a scaled region and the overall
 * frame brightness into a reason code. It then stores the displayed color in the controller and
 * refreshes the overlay. onTap reads that stored currentColor, copies its hex to the clipboard,
 * saves it unless an equal entry exists, and shows a toast. onSurfaceReady picks a focus mode,
 * then resets ROI, controller and tracker state.
 */
package app.palette;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SoundEffectConstants;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseFeedbackActivity;
import app.util.AppUtils;
import app.util2.CameraController;
import app.util2.ColorName;
import app.util2.ColorSpec;
import app.util2.ColorUtils;
import app.util2.PreviewCallback;
import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;

/**
 * Handles camera frame callbacks and surface lifecycle events to process
 * live color samples, manage lock state transitions, and update visual feedback.
 */
public class CameraPreviewHandler extends PreviewCallback {


    /**
     * Shared state read and written by all three callbacks; assigned once in the constructor.
     */
    public final CameraOverlayController controller;

    public CameraPreviewHandler(CameraOverlayController controller) {
        this.controller = controller;

    }


    @Override
    public void onTap(boolean doubleTap, int x, int y) {
        CameraOverlayController ctrl = controller;

        // Taps count only while the camera is previewing.
        if (!ctrl.cameraController.previewing) return;

        // Taps that isPointInView places over either button bar (checked against
        // camera_view_layout with a margin argument of 20) belong to those buttons, so they never
        // trigger a capture.
        if (AppUtils.isPointInView((Activity) ctrl.context, R.id.layoutButtons,
                R.id.camera_view_layout, 20, x, y))
            return;
        if (AppUtils.isPointInView((Activity) ctrl.context, R.id.layoutButtonsWB,
                R.id.camera_view_layout, 20, x, y))
            return;
        // currentColor holds the display color that onFrame stored most recently.
        int currentColor = ctrl.currentColor;


        // The click sound plays only when the title view exists and has sound effects enabled.
        if (ctrl.titleText != null)
        {
            if (ctrl.titleText.isSoundEffectsEnabled()) {
                ctrl.titleText.playSoundEffect(SoundEffectConstants.CLICK);
            }
        }

        // The English name lookup is used only by the toast text for captureToastMode 3.
        ColorName cname = ColorName.fromColor(currentColor, null, "en");

        String hex = "#" + ColorUtils.toHexString(currentColor, false);
        AppUtils.copyToClipboard(ctrl.context, hex, "Color");

        // Linear scan for a mode-0 entry whose components 1 to 3 equal this color's red, green and
        // blue and whose component 4 is 0. Components are truncated to int before comparing, so a
        // stored 200.7 matches a channel of 200.
        boolean exists = false;
        for (int i = 0; i < ColorGrabActivity.colorStore.colors.size(); i++) {
            ColorSpec spec = ColorGrabActivity.colorStore.colors.get(i);
            if (spec.mode == 0
                    && (int)spec.getComponent(1) == Color.red(currentColor)
                    && (int)spec.getComponent(2) == Color.green(currentColor)
                    && (int)spec.getComponent(3) == Color.blue(currentColor)
                    && (int)spec.getComponent(4) == 0) {
                exists = true;
                break;
            }
        }

        // A new color is appended and saved at once; a duplicate skips both steps.
        if (!exists) {
            ColorGrabActivity.colorStore.addNewColor(currentColor, null, null);
            ColorGrabActivity.colorStore.save();
        }

        // Analytics logging and the rating counter run on every capture, whether or not it was a
        // duplicate.
        BaseFeedbackActivity.analytics.logFeature("Click", "Capture", "ColorSample");
        BaseFeedbackActivity.rateHelper.addToCounter(5);

        // captureToastMode 2 shows the RGB triple, 3 the closest name, 4 no toast, and any other
        // value the hex.
        final String colorTxt = (ctrl.captureToastMode == 2 ? "[" + Color.red(currentColor) + "," + Color.green(currentColor) + "," + Color.blue(currentColor) + "] \u2192 List" :
                ctrl.captureToastMode == 3 ? cname.closeTo :
                        ctrl.captureToastMode == 4 ? null :
                                "\u2192 [" + hex + "] \u2192");


        // With captureToastMode 4 colorTxt is null, so neither the overlay text, the circle nor
        // the toast is updated.
        if (colorTxt != null) {
            final View customView = ctrl.overlayView;
            // The overlay's text and circle are filled first, because the same view is then passed
            // to showToastAt.
            if (null != customView) {
                TextView ttView = (TextView) customView.findViewById(R.id.capture_toast_text);
                ttView.setText(colorTxt);
                CircleView view = (CircleView) ctrl.overlayView.findViewById(R.id.viewCircle);
                view.setFillColor(currentColor);
            }
            AppUtils.showToastAt(ctrl.context, colorTxt, false, 0, 0.2f, ctrl.overlayView);
        }


        // Clearing pulseAnimation means this block runs only on the first capture while it is set.
        // The guide animation is cleared and firstCaptureLayout hidden only when both views exist.
        if (ctrl.pulseAnimation != null) {
            ctrl.pulseAnimation = null;
            if (ctrl.guideView != null) {
                if (ctrl.firstCaptureLayout != null) {
                    ctrl.guideView.setAnimation(null);
                    ctrl.firstCaptureLayout.setVisibility(View.GONE);
                }
            }
        }
    }




    /**
     * Converts the ROI of each preview frame to ARGB and feeds the tuner. With lockState 1 it also
     * classifies the scaled ROI and exposure, setting tuner.reasonCode, which is passed on as the
     * reason code.
     */
    @Override
    public void onFrame ( final byte[] data, int width, int height){
        // Frames with no size, or with a missing or empty ROI, are dropped before any buffer work.
        if (width <= 0 || height <= 0 || controller.roiRect == null
                || controller.roiRect.area() == 0) {
            return;
        }

        CameraOverlayController ctrl = controller;


        // roiPixels only ever grows, so it can be longer than nPix; the tracker calls below are
        // given nPix as the pixel count.
        final int nPix = ctrl.roiRect.area();
        if (ctrl.roiPixels == null || ctrl.roiPixels.length < nPix) {
            ctrl.roiPixels = new int[nPix];
        }

        // An ROI reaching past the last column or row is skipped. For example, in a 640-wide frame
        // getRight() 640 returns here, while 639 passes.
        if (ctrl.roiRect.getRight() > width - 1
                || ctrl.roiRect.getBottom() > height - 1) {
            return;
        }

        // Convert the ROI of the YUV frame to ARGB
        AppUtils.decodeYuvRegion(ctrl.roiPixels, data, width, height,
                ctrl.roiRect.x, ctrl.roiRect.y,
                ctrl.roiRect.getRight(), ctrl.roiRect.getBottom());


        ColorClusterTracker tuner = ctrl.cameraTuner;

        final int[] pixels = ctrl.roiPixels;

        synchronized (tuner) {
            // Averaging runs only when the tracker's 100 ms sample timer has elapsed. The timer
            // restarts before the estimate is computed. Locking on the tracker keeps its fields
            // consistent with other code that locks it.
            if (tuner.sampleTimer.hasElapsed(100L)) {
                int avgColor = 0;

                tuner.sampleTimer.start();
                // averagingMode picks the estimator. Modes 3, 4 and 2 use the tracker's
                // dominant-color methods with three, two or one outlier factors, and mode 1 takes
                // a plain per-channel mean. Any other mode leaves avgColor 0, which is still added
                // as a sample.
                if (tuner.averagingMode == 3) {
                    avgColor = tuner.dominantColorTriple(pixels, nPix,
                            tuner.outlierFactorA, tuner.outlierFactorB, tuner.outlierFactorC);
                } else if (tuner.averagingMode == 4) {
                    avgColor = tuner.dominantColorPair(pixels, nPix,
                            tuner.outlierFactorA, tuner.outlierFactorB);
                } else if (tuner.averagingMode == 2) {
                    avgColor = tuner.dominantColorSingle(pixels, nPix, tuner.outlierFactorA);
                } else if (tuner.averagingMode == 1 && nPix != 0) {
                    // Channels are summed as floats, divided by nPix and rounded; for example,
                    // reds of 10 and 11 over 2 pixels give 10.5, which becomes 11.
                    float sumR = 0f, sumG = 0f, sumB = 0f;
                    for (int i = 0; i < nPix; i++) {
                        sumR += Color.red(pixels[i]);
                        sumG += Color.green(pixels[i]);
                        sumB += Color.blue(pixels[i]);
                    }
                    avgColor = ColorUtils.rgb(
                            Math.round(sumR / nPix),
                            Math.round(sumG / nPix),
                            Math.round(sumB / nPix));
                }
                tuner.addSample(avgColor);
            }
        }

        // The locked path needs lockState 1 and a scaled ROI of more than one pixel. Otherwise
        // control falls through to the plain display update at the end of the method.
        if (ctrl.lockState == 1
                && ctrl.scaledRoiRect != null && ctrl.scaledRoiRect.area() > 1) {
            int scaledNPix = ctrl.scaledRoiRect.area();

            // Allocate arrays for only needed pixels
            if (ctrl.scaledRoiPixels == null || ctrl.scaledRoiPixels.length < scaledNPix) {
                ctrl.scaledRoiPixels = new int[scaledNPix];
            }

            // Sample only while the scaled ROI lies inside the frame
            if (ctrl.scaledRoiRect.getRight() <= width - 1 &&
                    ctrl.scaledRoiRect.getBottom() <= height - 1) {

                // Convert only needed region
                AppUtils.decodeYuvRegion(ctrl.scaledRoiPixels, data, width, height,
                        ctrl.scaledRoiRect.x, ctrl.scaledRoiRect.y,
                        ctrl.scaledRoiRect.getRight(), ctrl.scaledRoiRect.getBottom());


                int[] pixels2 = ctrl.scaledRoiPixels;
                synchronized (tuner) {
                    // The classification is throttled to once per 100 ms by its own calibration
                    // timer, separate from the sample timer.
                    if (tuner.calibSampleTimer.hasElapsed(100L)) {

                        // 0 is the result when no rejection test fires; kinds 1 to 4 map to reason
                        // codes in the switch below.
                        int matchKind = 0;

                        tuner.calibSampleTimer.start();

                        if (scaledNPix != 0) {

                            float[] tempHsv = new float[3];

                            int sampleCount = 0;

                            float avgV = 0;
                            float avgS = 0;
                            float stdV = 0;

                            float var = 0, sqSum = 0;

                            // Sums V and V² for a one-pass variance (mean of V² minus the square
                            // of mean V), and sums S for the mean saturation. sampleCount always
                            // ends equal to scaledNPix.
                            for (int i = 0; i < scaledNPix; i++) {

                                int pxl = pixels2[i];

                                ColorUtils.colorToHSV(pxl, tempHsv);


                                avgV += tempHsv[2];

                                sqSum += tempHsv[2] * tempHsv[2];

                                avgS += tempHsv[1];
                                sampleCount++;
                            }

                            avgV /= sampleCount;
                            avgS /= sampleCount;
                            var = sqSum / sampleCount - avgV * avgV;
                            // Float rounding can make the variance zero or slightly negative; stdV
                            // then stays 0.
                            if (var > 0) stdV = (float) Math.sqrt(var);


                            // The decision ladder works as follows. A V spread above 0.06 gives 2,
                            // and a mean V below 0.58 gives 1. A mean V in [0.58, 0.73) gives 3
                            // when S > 0.20 and 1 otherwise. Higher V gives 3 below the curve 0.73
                            // + 2.2040815·S², else 4 if the spread exceeds 0.022, else 0. For
                            // example, V 0.80 with S 0.20 meets a curve of 0.73 + 0.088 = 0.818,
                            // so the result is 3.
                            if (stdV > 0.06f) {
                                matchKind = 2;
                            } else {

                                if (avgV < 0.58f) {
                                    matchKind = 1;

                                } else if (avgV < 0.73f) {
                                    if (avgS > 0.20) {

                                        matchKind = 3;
                                    } else {

                                        matchKind = 1;

                                    }

                                } else {
                                    if (avgV < 0.73f + 2.2040815f * avgS * avgS) {

                                        matchKind = 3;
                                    } else {
                                        if (stdV > 0.022f) {

                                            matchKind = 4;
                                        }
                                    }
                                }

                            }


                        }

                        // Kind 0 counts consecutive passing checks up to 14 and sets reason 1 on
                        // the 14th, after which the count stays capped. Any other kind zeroes the
                        // count, sets its own reason (1→6, 2→5, 3→7, 4→9) and calls resetPartial.
                        switch (matchKind) {
                            case 0: {
                                if (tuner.uniformRoiSteps < 14) {
                                    tuner.uniformRoiSteps++;
                                    if (tuner.uniformRoiSteps == 14) {
                                        tuner.reasonCode = 1;
                                    }
                                }
                            }
                            break;
                            case 1: {
                                tuner.uniformRoiSteps = 0;
                                tuner.reasonCode = 6;
                                tuner.resetPartial();
                            }
                            break;
                            case 2: {
                                tuner.uniformRoiSteps = 0;
                                tuner.reasonCode = 5;
                                tuner.resetPartial();
                            }
                            break;
                            case 3: {
                                tuner.uniformRoiSteps = 0;
                                tuner.reasonCode = 7;
                                tuner.resetPartial();
                            }
                            break;
                            case 4: {
                                tuner.uniformRoiSteps = 0;
                                tuner.reasonCode = 9;
                                tuner.resetPartial();
                            }
                            break;
                        }



                        // While reason 1 holds, the scaled region's dominant color feeds the B
                        // series whose means scale the display color below.
                        if (tuner.reasonCode == 1) {
                            int simpleAvg2 = tuner.dominantColorSingle(pixels2, scaledNPix, tuner.outlierFactorA);
                            tuner.addSampleB(simpleAvg2);
                        }
                    }
                }

                // Reads every fifth byte of the first width*height bytes of data, the luma values
                // of the YUV frame. lumaSum times 5 over pixelCount estimates the mean luma; a
                // 640×480 frame reads 61440 samples.
                int luma_gt_200 = 0, pixelCount = width * height, interleave = 5;
                long lumaSum = 0L;
                for (int i = 0; i < pixelCount; i += interleave) {


                    final int luma = data[i] & 0xFF;
                    lumaSum += luma;
                    if (luma > 200) luma_gt_200++;
                }


                double avg_luma = (double) lumaSum * interleave / (double) pixelCount;
                double pct_luma_gt_200 = (double) luma_gt_200 / (double) pixelCount;
                // Too dark or too bright: flag exposure issues
                synchronized (tuner) {
                    // Unlike the classification, this exposure check runs on every frame. A mean
                    // luma under 108 with under 2% bright sets reason 3, and a mean above 200 sets
                    // reason 4. Either case resets tracking and the OK streak. Otherwise the 26th
                    // consecutive acceptable frame sets reason 8. Because this runs after the
                    // classification, a dark or bright frame overrides reason 1 set earlier in the
                    // same call.
                    if (avg_luma < 108 && pct_luma_gt_200 < 0.02f) {

                        tuner.exposureOkFrames = 0;
                        tuner.resetTracking();
                        tuner.reasonCode = 3;
                    } else {

                        if (avg_luma > 200) {

                            tuner.exposureOkFrames = 0;
                            tuner.resetTracking();
                            tuner.reasonCode = 4;
                        } else {
                            if (tuner.exposureOkFrames < 26) {
                                tuner.exposureOkFrames++;
                                if (tuner.exposureOkFrames == 26) {
                                    tuner.reasonCode = 8;

                                }
                            }

                        }
                    }

                }
            }

            // This is reached even when the scaled ROI lies outside the frame, in which case the
            // reason code from earlier frames is used.
            int currentColor;

            // With reason 1, each channel is scaled by targetLevel over the reference (B) mean, e.g.
            // 251 × 100 / 200 = 125.5, which becomes 125. B means below 10 skip scaling to avoid huge
            // ratios. Results are clamped to 255.
            if (tuner.reasonCode == 1) {
                if ((tuner.meanRedB >= 10) &&
                        (tuner.meanGreenB >= 10) &&
                        (tuner.meanBlueB >= 10)) {
                    // When all three B means exceed 251 the target rises to 255, so a channel mean
                    // equal to its B mean then maps to 255.
                    float targetLevel = 251f;

                    if ((tuner.meanRedB > targetLevel) &&
                            (tuner.meanGreenB > targetLevel) &&
                            (tuner.meanBlueB > targetLevel)) {
                        targetLevel = 255f;
                    }
                    float r = targetLevel * tuner.meanRed / tuner.meanRedB;
                    float g = targetLevel * tuner.meanGreen / tuner.meanGreenB;
                    float b = targetLevel * tuner.meanBlue / tuner.meanBlueB;
                    if (r > 255f)
                        r = 255f;
                    if (g > 255f)
                        g = 255f;
                    if (b > 255f)
                        b = 255f;
                    currentColor = ColorUtils.rgb((int) r, (int) g, (int) b);
                } else {
                    currentColor = ColorUtils.rgb(tuner.meanRed, tuner.meanGreen, tuner.meanBlue);
                }
            } else {
                currentColor = ColorUtils.rgb(tuner.meanRed, tuner.meanGreen, tuner.meanBlue);
            }
            // This is the value onTap captures.
            ctrl.currentColor = currentColor;


            // The displayed stability is the rounded mean of both scores; for example, 7 and 8
            // give 7.5, which becomes 8.
            CameraOverlayController.refreshDisplay(ctrl,
                    ctrl.currentColor, // Main color block
                    0,
                    ctrl.currentColor, // Current color display
                    1,
                    tuner.reasonCode,       // Reason
                    Math.round((tuner.stableScoreB + tuner.stableScore) / 2.0f) // Stability
            );
            ctrl.cameraController.refreshOverlay();


            return;
        }

        // The unlocked path passes mode 0, reason 0 and only the primary stableScore, and does not
        // call refreshOverlay.
        ctrl.currentColor = ColorUtils.rgb(tuner.meanRed, tuner.meanGreen, tuner.meanBlue);
        CameraOverlayController.refreshDisplay(ctrl,
                ctrl.currentColor, 0, ctrl.currentColor, 0, 0, tuner.stableScore);
    }





    /**
     * Chooses a focus mode and applies it if the preview is running. Then it resets ROI size,
     * controller and tracker state, and records lastUpdateTime.
     */
    @Override
    public void onSurfaceReady (SurfaceHolder holder){

        CameraOverlayController ctrl = controller;

        int focusModeFlag = 0;

        // focusModeFlags is tried in order only when mode 1 is supported. startIdx 0 makes the
        // modulo a plain walk. An empty array leaves focusModeFlag 0.
        if (ctrl.cameraController.isFocusModeSupported(1)) {
            for (int i = 0, startIdx = 0, size = ctrl.focusModeFlags.length; i < size; i++) {
                int idx = ((startIdx + i) % size);
                if (ctrl.cameraController.isFocusModeSupported(ctrl.focusModeFlags[idx])) {
                    focusModeFlag = ctrl.focusModeFlags[idx];
                    break;
                }
            }
        }

        // A found flag sets focusState 0 and locks; no flag sets focusState -1 and unlocks.
        if (focusModeFlag == 0) {
            ctrl.focusState = -1;
            ctrl.isLocked = false;
        } else {
            ctrl.focusState = 0;
            ctrl.isLocked = true;
        }

        CameraController cameraController = ctrl.cameraController;
        // Reading and applying parameters happens under the camera controller's lock. A failure in
        // getParameters is swallowed and leaves the focus mode unchanged.
        synchronized (cameraController) {
            if (cameraController.previewing && cameraController.isFocusModeSupported(focusModeFlag)) {
                Camera.Parameters parameters;
                try {
                    parameters = cameraController.camera.getParameters();
                } catch (Exception e) {
                    parameters = null;
                }
                if (parameters != null) {
                    // Map the focus flag to the camera focus mode; unknown flags leave the parameters untouched
                    String focusMode;
                    // Each supported flag is a single bit from 2 to 128, matching exactly one
                    // camera focus mode.
                    switch (focusModeFlag) {
                        case 2:
                            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                            break;
                        case 4:
                            focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
                            break;
                        case 8:
                            focusMode = Camera.Parameters.FOCUS_MODE_MACRO;
                            break;
                        case 16:
                            focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
                            break;
                        case 32:
                            focusMode = Camera.Parameters.FOCUS_MODE_EDOF;
                            break;
                        case 64:
                            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                            break;
                        case 128:
                            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                            break;
                        default:
                            focusMode = null;
                            break;
                    }
                    if (focusMode != null) {
                        parameters.setFocusMode(focusMode);
                        cameraController.applyParameters(parameters, true, 1);
                    }
                }
            }
        }


        // restoreSettingsTask runs after reset(), so whatever it sets is not cleared by that
        // reset.
        ctrl.setRoiSize(3);
        ctrl.reset();

        if (ctrl.restoreSettingsTask != null)
            ctrl.restoreSettingsTask.run();

        // Clear old values
        ctrl.cameraTuner.resetAll();

        ctrl.cameraController.refreshOverlay();
        // elapsedRealtime is monotonic, so wall-clock changes do not affect this timestamp.
        ctrl.lastUpdateTime = SystemClock.elapsedRealtime();
    }


}
