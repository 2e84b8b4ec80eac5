/*
 * Drives a camera color-sampling screen. The constructor configures a CameraController, builds its
 * preview, touch overlay and status text inside the activity's CameraLayout, and loads a beep
 * sound. setRoiSize derives a square sampling area in camera pixels from the overlay size and the
 * preview scale, and updateRoi derives a second window on the edge of an on-screen frame; both
 * take their boxes from computeFrame. refreshDisplay takes a sampled color and status values and
 * fills the bound views; it maps status codes to warnings through showWarning and drives the lock
 * icon, spinner and beep through playFeedback and updateLockIndicator. Views reach the display
 * methods only through bindViews, and most views left null are skipped.
 */
package app.palette;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util2.CameraController;
import app.util2.ColorName;
import app.util2.PreviewListener;
import app.util2.Rect;
import app.util2.Size;
import app.util2.TouchHandler;

import com.torrelix.colorgrab.R;
import com.torrelix.libcore.CameraLayout;

/**
 * @brief Camera overlay controller
 *
 */
public class CameraOverlayController {

    /**
     * Must be an Activity, because the constructor casts it to find the camera layout; it is also
     * used to load the beep and to look up color names.
     */
    public Context context;

    /**
     * Delegates to CameraController with the stored context, so the count does not depend on
     * whether a camera is open.
     */
    public int getCameraCount() { return CameraController.getCameraCount(context); }

    public CameraController cameraController;
    public CameraController.CameraSettings cameraConfig;

    public int[] roiPixels;
    public int[] scaledRoiPixels;
    public int[] focusModeFlags = new int[] { 2 };
    public int lockState = 0;
    public int focusState = -1;
    public boolean isLocked = false;
    /**
     * Sampling size level: 0 until setRoiSize runs, then clamped to 1..4 and turned into a margin
     * by getMarginFraction.
     */
    public int roiSize = 0;
    /**
     * Compared with "en" in refreshDisplay to choose the full or the local color name, and passed
     * on to ColorName.fromColor.
     */
    public String language = "en";

    public int captureToastMode = 1;
    /**
     * Left and right volume of the lock beep, set from a level by setVolume.
     */
    public float beepVolume = 1.0f;
    /**
     * Read by playFeedback: 1 allows the lock beep, and 3 hides the lock icon outside
     * white-reference mode.
     */
    public int lockIndicatorMode = 1;
    /**
     * Read by updateRoi: 2 puts the sampling window on the frame's right edge, and any other value
     * puts it on the left edge.
     */
    public int viewfinderPosition = 1;
    public int currentColor = 0;
    /**
     * Plays one stream at a time on the notification stream; beepSoundId is the handle returned
     * when the beep is loaded into it.
     */
    public SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
    public int beepSoundId = 0;
    public int[] whiteBalanceModes = new int[] { 2, 4, 8, 16, 32, 64 };

    public ColorClusterTracker cameraTuner;

    /**
     * Square sampling area in camera pixels, built by setRoiSize; while it is null, updateRoi
     * returns at once.
     */
    public Rect roiRect = null;
    /**
     * Window in camera pixels derived by updateRoi; it is a 1×1 rect at the origin whenever it
     * cannot be derived.
     */
    public Rect scaledRoiRect = null;
    public Paint focusFramePaint;
    public Paint zoomLevelPaint;
    public Paint guidePaint;
    public Paint zoomTextPaint;
    public Paint zoomFramePaint;
    public Paint zoomLinePaint;
    public Paint focusMarkerPaint;
    /**
     * Zoom and pinch state, put back to these starting values by reset.
     */
    public float smoothedScale = 1.0f;
    public long lastUpdateTime;
    public int zoomLevel = 0;
    public float gainScale = 1.0f;
    public float zoomStartPercent = 0.0f;

    /**
     * Order matters: the settings are complete before the CameraController is built from them, and
     * the layout below is then built from cameraController.settings.
     */
    public CameraOverlayController(Context context) {

        this.context = context;
        cameraConfig = new CameraController.CameraSettings();
        // Id of the CameraLayout that the constructor fills; it is read back through
        // cameraController.settings.
        cameraConfig.layoutId = R.id.camera_view_layout;
        cameraConfig.showStatus = true;
        // statusBackgroundId holds a drawable id, used below as the status text background.
        cameraConfig.statusBackgroundId = R.drawable.bg_frame_dark_msgbox;
        // statusTextColor holds an RGB color, which is used below as the status text color.
        cameraConfig.statusTextColor = Color.rgb(255, 211, 5);
        cameraConfig.overlayEnabled = true;
        cameraConfig.autoRotate = true;
        cameraConfig.fitMode = 5;
        cameraConfig.gravity = Gravity.TOP | Gravity.LEFT;
        cameraConfig.sizeMode = 2;
        cameraConfig.previewCallbackEnabled = true;
        // Preview frames go to a CameraPreviewHandler that holds this controller, so it can reach
        // the fields here.
        cameraConfig.callback = new CameraPreviewHandler(this);

        cameraTuner = new ColorClusterTracker(1);
        cameraController = new CameraController(context, cameraConfig);

        // Build the camera layout: preview, touch overlay and status text
        synchronized (cameraController) {
            // Runs under the cameraController lock, which getOpenCameraIndex also takes. The
            // lookup casts context to Activity, so any other context fails here with
            // ClassCastException, and the id must name a CameraLayout.
            CameraLayout layout = (CameraLayout) ((Activity) cameraController.context).findViewById(cameraController.settings.layoutId);
            // Clears children left by an earlier build, so building again does not stack a second
            // preview and overlay.
            layout.removeAllViews();
            layout.setOnSizeChangedListener(new PreviewListener(cameraController));
            cameraController.previewSurface = cameraController.new PreviewSurface(cameraController.context, layout);
            if (cameraController.settings.overlayEnabled) {
                // The overlay is transparent so the preview shows through it; the tap and scale
                // detectors are created before the touch listener is attached.
                cameraController.overlayView = cameraController.new CameraOverlayView(cameraController.context);
                cameraController.overlayView.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(cameraController.overlayView);
                cameraController.tapDetector = new GestureDetector(cameraController.context, cameraController.new TapListener());
                cameraController.scaleDetector = new ScaleGestureDetector(cameraController.context, cameraController.new ScaleListener());
                cameraController.overlayView.setOnTouchListener(new TouchHandler(cameraController));
            }
            if (cameraController.settings.showStatus) {
                // Added after the overlay, so it comes later in the layout's child order; it
                // starts empty, hidden and disabled.
                cameraController.statusText = new TextView(cameraController.context);
                cameraController.statusText.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                cameraController.statusText.setGravity(Gravity.CENTER);
                cameraController.statusText.setPadding(20, 20, 20, 20);
                cameraController.statusText.setTextColor(cameraController.settings.statusTextColor);
                cameraController.statusText.setBackground(cameraController.context.getResources().getDrawable(cameraController.settings.statusBackgroundId));
                cameraController.statusText.setTextSize(16.0f);
                cameraController.statusText.setText("");
                cameraController.statusText.setVisibility(View.INVISIBLE);
                cameraController.statusText.setEnabled(false);
                layout.addView(cameraController.statusText);
            } else {
                cameraController.statusText = null;
            }
        }

        // SoundPool loads in the background, so a play requested before loading finishes may be
        // silent; the id is kept for playFeedback.
        beepSoundId = soundPool.load(context, R.raw.camera_beep, 0);
    }

    /**
     * Margin fraction for each setRoiSize level: 1→0.025, 2→0.04, 4→0.09, and 3 or any other value
     * gives 0.06.
     */
    public final float getMarginFraction(int level) {

        switch (level) {
            case 1:
                return 0.025f;
            case 2:
                return 0.04f;
            case 4:
                return 0.09f;
            default:
                return 0.06f;
        }
    }

    public View overlayView;
    public int lockIconState = 0;
    public int readoutState = -1;

    public boolean spinning = false;
    public ImageView sampleColorView;
    public ImageView wbSampleView;
    public ImageView whiteCalibView;
    public ImageView messageView;
    public ImageView guideView;
    public ImageView spinnerView; // Lock indication icon, rotated while the status is between 40 and 99
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueTextOne;
    public TextView valueTextTwo;
    public TextView warningText;
    public LinearLayout warningLayout;
    public Runnable zoomEndTask;
    public Runnable restoreSettingsTask;
    public Runnable zoomChangedTask;
    public int leftCellFormat;
    public int rightCellFormat;
    public boolean scaling = false;
    public float zoomPercent = 0.0f;
    public LinearLayout mainLayout;
    public LinearLayout firstCaptureLayout;
    public ScaleAnimation pulseAnimation;

    /**
     * Returns 0 both for camera 0 and when no camera is open, so a caller cannot tell the two
     * cases apart from the result.
     */
    public int getOpenCameraIndex() {
        synchronized (cameraController) {
            return (cameraController.camera == null ? 0 : cameraController.cameraId);
        }
    }

    /**
     * Sets the tracker's averaging mode and all three outlier factors first, and only then calls
     * resetAll.
     */
    public void setReference(int averagingMode, float outlierFactorA, float outlierFactorB, float outlierFactorC) {
        cameraTuner.averagingMode = averagingMode;
        cameraTuner.outlierFactorA = outlierFactorA;
        cameraTuner.outlierFactorB = outlierFactorB;
        cameraTuner.outlierFactorC = outlierFactorC;
        cameraTuner.resetAll();
    }

    /**
     * Maps a level to a beep volume: 0 mutes, 1→0.7, 2→1.0, 3→0.35, and any other level→0.8, so
     * level 3 is quieter than level 1.
     */
    public void setVolume(int volumeLevel) {
        switch (volumeLevel) {
            case 0:
                beepVolume = 0.0f;
                break;

            case 1:
                beepVolume = 0.7f;
                break;

            case 2:
                beepVolume = 1.0f;
                break;

            case 3:
                beepVolume = 0.35f;
                break;

            default:
                beepVolume = 0.8f;
        }
    }
    /**
     * Static, with the controller passed in. displayColor drives the swatch, both value labels and
     * the name, while colorValue only fills wbSampleView. Each view is updated only if it is
     * bound.
     */
    public static void refreshDisplay(CameraOverlayController cameraOverlayController, int mainColor, int colorValue, int displayColor, int whiteRefMode, int reasonCode, int stability) {
        if(cameraOverlayController.sampleColorView != null) {
            cameraOverlayController.sampleColorView.setBackgroundColor(displayColor);
        }
        // Lock indication is shown only when both mode values are 1
        if(cameraOverlayController.whiteCalibView != null) {
            // Visibility is set only when it differs from the current value, so repeated calls
            // with the same status leave the view alone.
            if((whiteRefMode == 1) && (reasonCode == 1))
            { if (cameraOverlayController.whiteCalibView.getVisibility() != View.VISIBLE)
                { cameraOverlayController.whiteCalibView.setVisibility(View.VISIBLE); } }
            else {
                if (cameraOverlayController.whiteCalibView.getVisibility() != View.GONE)
                { cameraOverlayController.whiteCalibView.setVisibility(View.GONE); } }
        }
        if (cameraOverlayController.wbSampleView != null) {
            cameraOverlayController.wbSampleView.setBackgroundColor(colorValue); }
        if (cameraOverlayController.valueTextOne != null) {
            cameraOverlayController.valueTextOne.setText(AppUtils.formatColorLabel(displayColor, cameraOverlayController.leftCellFormat));
        }
        if (cameraOverlayController.valueTextTwo != null) {
            cameraOverlayController.valueTextTwo.setText(AppUtils.formatColorLabel(displayColor, cameraOverlayController.rightCellFormat));
        }
        // Get color name and display
        ColorName colorName = ColorName.fromColor(displayColor, cameraOverlayController.context, cameraOverlayController.language);
        // The name lookup runs even when both name views are null. English shows fullName, other
        // languages show localName, and the subtitle always shows name.
        if(cameraOverlayController.titleText != null) {
            if("en".equals(cameraOverlayController.language))
            { cameraOverlayController.titleText.setText(colorName.fullName); }
            else { cameraOverlayController.titleText.setText(colorName.localName); }
        }
        if(cameraOverlayController.subtitleText != null) {
            cameraOverlayController.subtitleText.setText(colorName.name); }

        // Asks for a new layout pass, since the texts set above can change the views' sizes.
        if(cameraOverlayController.mainLayout != null) {
            cameraOverlayController.mainLayout.requestLayout();
            cameraOverlayController.mainLayout.invalidate();
        }

        // Update the warning and feedback according to the status code
        if (whiteRefMode == 1) {
            // Status codes map to warning ids in a different order: 3→1, 4→2, 5→4, 6→3, 7→5, 9→6.
            // Only code 1 passes stability on. The others pass 0, which hides the lock icon and
            // stops the spinner. Code 2 and unlisted codes leave the warning and feedback as they
            // were.
            switch (reasonCode) {
                // Codes 0 and 8 clear the warning and pass 0, which hides the lock icon, the same
                // as the error codes do.
                case 0:
                    cameraOverlayController.showWarning(0);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 1:
                    cameraOverlayController.showWarning(0);
                    cameraOverlayController.playFeedback(stability, true);
                    break;

                case 3: // Ambient light too dark
                    cameraOverlayController.showWarning(1);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 4: // Ambient light too bright
                    cameraOverlayController.showWarning(2);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 5: // White reference cannot be detected
                    cameraOverlayController.showWarning(4);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 6: // White reference too dark
                    cameraOverlayController.showWarning(3);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 7: // White reference hue abnormal
                    cameraOverlayController.showWarning(5);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 8:
                    cameraOverlayController.showWarning(0);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                case 9: // White reference dirty
                    cameraOverlayController.showWarning(6);
                    cameraOverlayController.playFeedback(0, true);
                    break;

                // Outside white-reference mode (the else below), the warning is always hidden and
                // stability is passed on with false, which lets lockIndicatorMode 3 hide the icon.
                default:
                    break;

            }
        } else { cameraOverlayController.showWarning(0); // Disable any warning
            // Play feedback indication
            cameraOverlayController.playFeedback(stability, false); }
    }

    /**
     * Returns a centered box whose height is the smaller scaled side and whose width is that value
     * times aspectRatio. Each side is raised to at least multiplier×4 and to at least 8, made
     * even, then clipped at the image edges. For 1080×1920 with factor 0.18 and ratio 1.618:
     * min(194.4, 345.6)=194.4, so the height is 194; the width is round(314.54)=315, raised to
     * 316; x=(1080−316)/2=382 and y=(1920−194)/2=863.
     */
    public final Rect computeFrame(int imageWidth, int imageHeight, int multiplier, float marginFactor, float aspectRatio) {

        Rect region = new Rect();

        final float w = imageWidth * marginFactor;
        final float h = imageHeight * marginFactor;
        final int originalHeight = Math.round(Math.min(w, h));
        final float minSize = multiplier * 4;

        int outerWidth = Math.round(Math.min(w, h) * aspectRatio);
        int outerHeight = originalHeight;

        if (outerWidth < minSize) outerWidth = (int) minSize;
        if (outerWidth < 8) outerWidth = 8;
        if ((outerWidth & 1) > 0) outerWidth += 1;
        if (outerHeight < minSize) outerHeight = (int) minSize;
        if (outerHeight < 8) outerHeight = 8;
        if ((outerHeight & 1) > 0) outerHeight += 1;

        // Integer division runs before Math.round, so an odd leftover is truncated; for example a
        // difference of 765 gives 382, not 383.
        region.x = Math.round((imageWidth - outerWidth) / 2);
        region.y = Math.round((imageHeight - outerHeight) / 2);

        // x is negative only when the box is wider than the image, which the minimum sizes can
        // force: an 8-wide box on a 6-wide image gives (6−8)/2=−1, and x is clamped to 0.
        if (region.x < 0) {
            region.x = 0;
        }
        if (region.y < 0) {
            region.y = 0;
        }
        region.width = outerWidth;
        region.height = outerHeight;

        // The clipped side is cut back to what fits from the clamped origin; in the case above the
        // 8-wide box at x 0 becomes 6 wide.
        if (region.getRight() >= imageWidth) {
            region.width = imageWidth - region.x;
        }
        if (region.getBottom() >= imageHeight) {
            region.height = imageHeight - region.y;
        }

        return region;
    }

    /**
     * After the reset below, every early return leaves scaledRoiRect as a 1×1 rect at the origin;
     * when roiRect is null, the earlier value is kept.
     */
    public final void updateRoi() {

        if (roiRect == null) {
            return;
        }

        scaledRoiRect = new Rect(roiRect);
        scaledRoiRect.width = 1;
        scaledRoiRect.height = 1;
        scaledRoiRect.x = 0;
        scaledRoiRect.y = 0;

        if (roiSize == 0) {
            return;
        }

        Size cameraResolution = cameraController.getCurrentPreviewSize();
        Rect viewWindowRect = cameraController.getPreviewRect();
        Size overlaySize = cameraController.getOverlayRect();

        // All three sizes must be known and non-empty, because previewScale divides by the camera
        // width and later steps divide by previewScale.
        if (cameraResolution == null || viewWindowRect == null || overlaySize == null ||
                cameraResolution.area() == 0 || viewWindowRect.area() == 0 || overlaySize.area() == 0) {
            return;
        }

        // When dimensions are swapped, transpose is called on the returned camera size so that it
        // matches the on-screen orientation before the scale is taken.
        if (cameraController.isDimensionSwapped()) {
            cameraResolution.transpose();
        }
        // View pixels per camera pixel along the width; for example, a 1440-wide preview of a
        // 720-wide image gives 2.0.
        float previewScale = (float) viewWindowRect.width / cameraResolution.width;
        // Two dp in pixels; computeFrame multiplies it by 4, so no side of the box is under 8 dp.
        int minUnit = AppUtils.dpToPxRounded(2.0f, context);

        // A box at 0.18 of the overlay's short side and 1.618 times as wide as it is tall; the
        // window is placed relative to this box.
        Rect overlayRoi = computeFrame(overlaySize.width, overlaySize.height, minUnit, 0.18f, 1.618f);
        // The window is a square of half the box height. It is centered on the box's left edge
        // (the right edge when viewfinderPosition is 2) and centered vertically. A box height of
        // 194 gives side 97, winX = x − 48 and winY = y + 48.
        final float centerWindowWidth = (float) overlayRoi.height / 2;
        final int windowSide = (int) centerWindowWidth;
        final int halfWindowSide = (int)(centerWindowWidth / 2);
        final int winX = (viewfinderPosition == 2 ? overlayRoi.getRight() : overlayRoi.x) - halfWindowSide;
        final int winY = overlayRoi.y + (int) (overlayRoi.height / 4.0f);
        final int sizeArea = windowSide * windowSide;

        // A box less than 2 pixels tall gives a zero side, and the rect stays 1×1 at the origin.
        if(0 == sizeArea)
           return;

        // The offsets are measured from the preview's top-left corner inside the overlay, and
        // dividing by previewScale turns them into camera pixels. Example: box x 382 gives winX
        // 334; with the preview at 0 and scale 2.0, x becomes 167 and the side 97 becomes 48.
        final int actualX = winX - viewWindowRect.x;
        final int actualY = winY - viewWindowRect.y;

        scaledRoiRect.width = (int) (windowSide / previewScale);
        scaledRoiRect.height = (int) (windowSide / previewScale);
        scaledRoiRect.x = (int) (actualX / previewScale);
        scaledRoiRect.y = (int) (actualY / previewScale);

        // The area is zero when the side falls under one camera pixel, for example side 1 at scale
        // 2.0; the rect is then left unclamped.
        if (scaledRoiRect.area() == 0) {
            return;
        }
        // Only the low side is clamped; a window on the left edge of the box can start left of the
        // preview.
        if (scaledRoiRect.x < 0) {
            scaledRoiRect.x = 0;
        }
        if (scaledRoiRect.y < 0) {
            scaledRoiRect.y = 0;
        }

        // With swapped dimensions, x is mirrored across the transposed camera width and the rect
        // is transposed back; for example, width 720, x 167 and side 48 give 720−167−48=505 before
        // the transpose.
        if (cameraController.isDimensionSwapped()) {
            scaledRoiRect.x = cameraResolution.width - scaledRoiRect.x - scaledRoiRect.width;
            if (scaledRoiRect.x < 0) {
                scaledRoiRect.x = 0;
            }
            scaledRoiRect.transpose();
        }
    }

    /**
     * Clamps newSize to 1..4 (0→1, 7→4) and rebuilds roiRect as a square centered on the camera
     * image. Its side is the side of a square overlay frame, taken at getMarginFraction(roiSize),
     * divided by previewScale; the frame's position is not used. If any size is missing, roiRect
     * keeps its old value. updateRoi, the tracker reset and the overlay refresh run in every case.
     */
    public void setRoiSize(int newSize) {
        roiSize = (newSize < 1 ? 1 : ((newSize > 4) ? 4 : newSize));

        if (roiSize != 0) {
            Size cameraResolution = cameraController.getCurrentPreviewSize();
            Rect viewWindowRect = cameraController.getPreviewRect();
            Size overlaySize = cameraController.getOverlayRect();

            if (cameraResolution != null && viewWindowRect != null && overlaySize != null &&
                    cameraResolution.area() != 0 && viewWindowRect.area() != 0 && overlaySize.area() != 0) {
                if (cameraController.isDimensionSwapped()) {
                    cameraResolution.transpose();
                }
                float previewScale = (float) viewWindowRect.width / cameraResolution.width;
                int minUnit = AppUtils.dpToPxRounded(2.0f, context);

                Rect overlayRoi = computeFrame(overlaySize.width, overlaySize.height, minUnit, getMarginFraction(roiSize), 1);
                if (overlayRoi.area() != 0) {
                    // Convert ROI to camera coordinates
                    roiRect = new Rect(overlayRoi);
                    // Example: level 2 on a 1080×1920 overlay gives min(43.2, 76.8)=43.2, so the
                    // side is 43, raised to 44; at scale 2.0 that is 22 camera pixels, centered in
                    // a 720×1280 image at x 360−11=349 and y 640−11=629.
                    roiRect.width = (int) (overlayRoi.width / previewScale);
                    roiRect.height = roiRect.width;
                    roiRect.x = (cameraResolution.width >> 1) - (roiRect.width >> 1);
                    roiRect.y = (cameraResolution.height >> 1) - (roiRect.height >> 1);

                    if (roiRect.area() == 0) {
                        // Fallback to 1x1 center
                        roiRect.width = 1;
                        roiRect.height = 1;
                        roiRect.x = cameraResolution.width >> 1;
                        roiRect.y = cameraResolution.height >> 1;
                    }

                    // Transposed back to the untransposed camera orientation, as updateRoi does at
                    // its end.
                    if (cameraController.isDimensionSwapped()) {
                        roiRect.transpose();
                    }

                    // Clamp to safe bounds
                    if (roiRect.x < 0) {
                        roiRect.x = 0;
                    }
                    if (roiRect.y < 0) {
                        roiRect.y = 0;
                    }
                }
            }
        }

        // These run even when roiRect was not rebuilt; tracking is reset because the sampled area
        // may have changed.
        updateRoi();
        cameraTuner.resetTracking();
        cameraController.refreshOverlay();
    }

    /**
     * Draws a marker shape on the Canvas based on the specified type and rectangle.
     *
     * @param canvas The Canvas to draw on.
     * @param markerType 0 none, 1 rectangle, 2 circle, 3 cross, 4 corners, 5 diagonal, 6 corners with diagonal stubs.
     * @param marker The Rect object to draw the shape within.
     * @param paint The Paint object to style the shape.
     */
    public final void drawShape(Canvas canvas, int markerType, Rect marker, Paint paint) {
        if (markerType == 0) {
            return;
        } else if (markerType == 1) {
            if (marker.area() > 0) {
                canvas.drawRect(marker.x, marker.y, marker.getRight(), marker.getBottom(), paint);
            }
        } else if (markerType == 2) {
            if (marker.area() > 0) {
                // The radius is taken from the width only, half a pixel less than half the side:
                // width 41 gives radius 20.
                canvas.drawCircle(marker.getCenterX(), marker.getCenterY(), (marker.width-1.0f) / 2.0f, paint);
            }
        } else if (markerType == 3) {
            if (marker.area() > 0) {
                // Draw cross using two lines
                canvas.drawLine(marker.x, marker.getCenterY(), marker.getRight(), marker.getCenterY(), paint); // Horizontal
                canvas.drawLine(marker.getCenterX(),  marker.y, marker.getCenterX(), marker.getBottom(), paint); // Vertical
            }
        } else if (markerType == 4) {
            if (marker.area() > 0) {
                float fraction = 0.25f;
                float cornerLengthX = marker.width * fraction;
                float cornerLengthY = marker.height * fraction;
                // Horizontal strokes start half a stroke width outside the corner so that they
                // cover the end of the vertical stroke there and close the corner. A 40-wide
                // marker has arms 10 long, drawn from x−adj to x+9.
                float adjustment = paint.getStrokeWidth() / 2;
                // Horizontal strokes at the left corners
                canvas.drawLine(marker.x - adjustment, marker.y, marker.x + cornerLengthX - 1, marker.y, paint);
                canvas.drawLine(marker.x - adjustment, marker.getBottom(), marker.x + cornerLengthX - 1, marker.getBottom(), paint);
                // Horizontal strokes at the right corners
                canvas.drawLine(marker.getRight() - cornerLengthX + 1, marker.y, marker.getRight() + adjustment, marker.y, paint);
                canvas.drawLine(marker.getRight() - cornerLengthX + 1, marker.getBottom(), marker.getRight() + adjustment, marker.getBottom(), paint);
                // Vertical strokes at the corners
                canvas.drawLine(marker.x, marker.y, marker.x, marker.y + cornerLengthY - 1, paint);
                canvas.drawLine(marker.getRight(), marker.y, marker.getRight(), marker.y + cornerLengthY - 1, paint);
                canvas.drawLine(marker.x, marker.getBottom() - cornerLengthY + 1, marker.x, marker.getBottom(), paint);
                canvas.drawLine(marker.getRight(), marker.getBottom() - cornerLengthY + 1, marker.getRight(), marker.getBottom(), paint);
            }
        } else if (markerType == 5) {
            // Draw diagonal line from top-left to bottom-right
            canvas.drawLine(marker.x, marker.y, marker.getRight(), marker.getBottom(), paint);
        } else if (markerType == 6) {
            if (marker.area() > 0) {
                float fraction = 0.25f;
                float cornerLengthX = marker.width * fraction;
                float cornerLengthY = marker.height * fraction;
                float adjustment = paint.getStrokeWidth() / 2;

                // Draw corner strokes extending horizontally and vertically, aligned with edges
                canvas.drawLine(marker.x - adjustment, marker.y, marker.x + cornerLengthX - 1, marker.y, paint); // Top-left horizontal
                canvas.drawLine(marker.x - adjustment, marker.getBottom(), marker.x + cornerLengthX - 1, marker.getBottom(), paint); // Bottom-left horizontal
                canvas.drawLine(marker.getRight() - cornerLengthX + 1, marker.y, marker.getRight() + adjustment,  marker.y, paint); // Top-right horizontal
                canvas.drawLine(marker.getRight() - cornerLengthX + 1, marker.getBottom(), marker.getRight() + adjustment, marker.getBottom(), paint); // Bottom-right horizontal
                // Vertical sides (keep inside edges)
                canvas.drawLine(marker.x, marker.y, marker.x, marker.y + cornerLengthY - 1, paint); // Left vertical (top-left)
                canvas.drawLine(marker.getRight(), marker.y, marker.getRight(), marker.y + cornerLengthY - 1, paint); // Right vertical (top-right)
                canvas.drawLine(marker.x, marker.getBottom() - cornerLengthY + 1, marker.x, marker.getBottom(), paint); // Left vertical (bottom-left)
                canvas.drawLine(marker.getRight(), marker.getBottom() - cornerLengthY + 1, marker.getRight(), marker.getBottom(), paint); // Right vertical (bottom-right)

                // Diagonal stubs pointing inwards from each corner
                float offset = cornerLengthY / 2;
                // Each stub runs inward at 45 degrees for half the vertical arm length, so a
                // 40-high marker gets stubs of 5; the right-side stubs start half a stroke outside
                // the edge.
                canvas.drawLine(marker.x - adjustment, marker.y, marker.x + offset - 1, marker.y + offset, paint); // Top-left
                canvas.drawLine(marker.getRight() + adjustment, marker.y, marker.getRight() + adjustment - offset, marker.y + offset, paint); // Top-right
                canvas.drawLine(marker.x - adjustment, marker.getBottom(), marker.x + offset - 1, marker.getBottom() - offset, paint); // Bottom-left
                canvas.drawLine(marker.getRight() + adjustment, marker.getBottom(), marker.getRight() + adjustment - offset, marker.getBottom() - offset, paint); // Bottom-right
            }
        }
    }

    /**
     * True only with a non-zero exposure step and a range in which max is above min; step 0.5 over
     * −12..12 passes, while any step over 0..0 fails.
     */
    public boolean hasLightReading() {
        return (cameraController.exposureStep != 0.0f &&
                (cameraController.minExposure != 0 || cameraController.maxExposure != 0) &&
                cameraController.maxExposure > cameraController.minExposure);
    }

    /**
     * Codes 1..6 choose a message and an icon, and 0 hides the layout; any other code shows the
     * layout with an empty message and icon id 0. Only warningLayout is checked for null, so
     * messageView and warningText must be bound whenever it is.
     */
    public final void showWarning(int statusCode) {
        if (warningLayout == null) {
            return;
        } else {

            if (statusCode == 0) {
                if (warningLayout.getVisibility() != View.GONE) { warningLayout.setVisibility(View.GONE); }
                return;
            }
        }

        String message = "";
        int iconId = 0;

        switch (statusCode) {
            case 1:
                message = "Ambient light is too dark";
                iconId = R.drawable.ic_wb_incandescent_black_36dp;
                break;
            case 2:
                message = "Ambient light is too bright";
                iconId = R.drawable.ic_flare_black_36dp;
                break;
            case 3:
                message = "White reference is too dark";
                iconId = R.drawable.ic_brightness_medium_black_36dp;
                break;
            case 4:
                message = "White reference cannot be detected";
                iconId = R.drawable.ic_visibility_off_black_36dp;
                break;

            case 5:
                message = "White reference hue is abnormal";
                iconId = R.drawable.ic_gradient_black_36dp;
                break;
            case 6:
                message = "White reference is dirty";
                iconId = R.drawable.ic_blur_on_black_36dp;
                break;
            default:
                break;
        }
        if (warningLayout.getVisibility() != View.VISIBLE) {
            warningLayout.setVisibility(View.VISIBLE);
        }
        messageView.setImageResource(iconId);
        warningText.setText(message);
    }

    /**
     * stability works as progress: 40..99 shows the open icon with the spinner, and 100 shows
     * the locked icon. Any other value hides the icon and stops the spinner.
     */
    public final void playFeedback(int stability, boolean whiteRefMode) {

        if(spinnerView == null) {
            return;
        }
        // Only values in 40..99 keep this true; every other path clears it and stops the rotation
        // below.
        boolean startSpinner = true;

        // This applies only outside white-reference mode, since refreshDisplay passes true for
        // every white-reference code.
        if (lockIndicatorMode == 3 && !whiteRefMode) { // Hide lock indication icon
            updateLockIndicator(false, true); return; }

        if (stability >= 40 && stability < 100) {
            updateLockIndicator(false, false); } else {
            startSpinner = false;

            // Hidden states also set lockIconState to 1 through updateLockIndicator(false, true),
            // so a jump straight from 0 to 100 also beeps; a second 100 finds state 2 and stays
            // quiet.
            if (stability == 100) {
                // This is read before updateLockIndicator moves lockIconState to 2. The beep
                // therefore plays once, on the step from open to locked, and only in lock indicator
                // mode 1.
                boolean isNewLock = (lockIconState == 1 && lockIndicatorMode == 1); // Detect new lock event

                updateLockIndicator(true, false);

                if (isNewLock && soundPool != null) {

                    soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.0f); }
            } else {
                updateLockIndicator(false, true); }
        }

        if (startSpinner) {

            // The flag stops each refresh in 40..99 from replacing, and so restarting, the
            // rotation. The animation turns 360 degrees about the view's center every 3.2 s and
            // repeats until it is cleared.
            if (!spinning) {

                spinning = true;
                spinnerView.setAnimation(new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {{
                    setDuration(3200);
                    setRepeatCount(Animation.INFINITE);
                    setFillAfter(false); }});
            }
        } else {
            // The flag is reset so that the next value in 40..99 starts a new rotation.
            spinnerView.setAnimation(null);
            spinning = false;
        }
    }

    /**
     * lockIconState caches the image (1 open, 2 locked) and readoutState caches the visibility (0
     * shown, 1 gone), so each is set only when it changes; their starting values of 0 and −1 make
     * the first call set both. spinnerView must be non-null, which playFeedback checks before
     * calling.
     */
    public final void updateLockIndicator(boolean locked, boolean hidden) {

        if (!locked) {
            if (lockIconState != 1) { lockIconState = 1;
                spinnerView.setImageResource(R.drawable.ic_lock_indication_v14);
            }
        } else {
            if (lockIconState != 2) { lockIconState = 2;
                spinnerView.setImageResource(R.drawable.ic_lock_indication100); }
        }

        if (hidden) {

            if (readoutState != 1) { readoutState = 1;
                spinnerView.setVisibility(View.GONE); }
        } else { if (readoutState != 0) {
                readoutState = 0;
                spinnerView.setVisibility(View.VISIBLE); }
        }
    }

    /**
     * Puts the zoom and pinch fields back to their starting values: no scaling, zero zoom, level
     * and start percent, and a gain and smoothed scale of 1.
     */
    public final void reset() {
        scaling = false;
        zoomPercent = 0.0f;
        zoomLevel = 0;
        gainScale = 1.0f;
        zoomStartPercent = 0.0f;
        smoothedScale = 1.0f;
    }

    /**
     * Stores the views that refreshDisplay, showWarning and playFeedback write to; calling it
     * again replaces them. Most may be null, since those methods skip null views.
     */
    public void bindViews( ImageView sampleColorView, ImageView whiteCalibView, ImageView wbSampleView, ImageView guideView,
                           ImageView spinnerView, ImageView messageView, TextView titleView, TextView subtitleView,
                           TextView valueTextViewOne, TextView valueTextTextViewTwo, TextView statusTextView, TextView warningTextView,
                           LinearLayout mainLayout, LinearLayout warningLayout, View overlayView) {

        this.sampleColorView = sampleColorView;
        this.whiteCalibView = whiteCalibView;
        this.wbSampleView = wbSampleView;
        titleText = titleView;
        subtitleText = subtitleView;
        valueTextOne = valueTextViewOne;
        valueTextTwo = valueTextTextViewTwo;
        warningText = warningTextView;
        this.mainLayout = mainLayout;
        this.overlayView = overlayView;
        this.spinnerView = spinnerView;
        this.messageView = messageView;
        this.warningLayout = warningLayout;
    }
}
