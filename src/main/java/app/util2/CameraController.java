/*
 * Wraps a legacy android.hardware.Camera for a preview screen. It reads the camera's flash, focus,
 * white balance, size, exposure and zoom support into bit masks and lists, places a SurfaceView
 * inside the CameraLayout found by settings.layoutId, and starts and stops the preview.
 * PreviewSurface drives the lifecycle: surfaceCreated marks the surface ready, surfaceChanged
 * sizes the view according to settings.fitMode and then calls startPreview, and surfaceDestroyed
 * calls stopPreview. Zoom, flash and focus changes go through applyParameters and only take effect
 * while previewing is true. CameraOverlayView and the gesture listeners share state with the
 * CameraOverlayController reached by casting settings.callback to CameraPreviewHandler; they draw
 * focus, guide and zoom graphics from it and feed taps and pinch zoom back into the callback and
 * the camera.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelix.libcore.CameraLayout;

import app.common.MathUtils;
import app.palette.CameraOverlayController;
import app.palette.CameraPreviewHandler;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most public methods that read or change camera parameters are synchronized on this instance.
 * queryCapabilities, loadZoomInfo, applyParameters, clearPreviewCallback and setPreviewCallback
 * are not; within this class, loadZoomInfo, applyParameters and setPreviewCallback are reached
 * from synchronized callers.
 */
public class CameraController
{
	/**
	 * Null means no camera. Almost every method then returns a neutral value such as 0, false,
	 * null or 1.0 instead of touching the camera.
	 */
	public Camera camera;
	
	/**
	 * Bit mask filled by queryCapabilities and cleared by release. Bit 1 marks a non-empty
	 * platform list, and the higher bits mark individual modes; isFlashModeSupported tests against
	 * it, and setFlashMode takes the same bit values.
	 */
	public int flashModes;
	/**
	 * Bit mask in the same layout as flashModes, tested by isFocusModeSupported. Bit 0x100 marks
	 * support for focus areas rather than a mode.
	 */
	public int focusModes;
	/**
	 * Bit mask for white balance. Unlike the other two masks, bit 1 is set only when at least one
	 * known mode was found.
	 */
	public int whiteBalanceModes;
	public List<Size> previewSizes;
	public List<Size> pictureSizes;
	public int minExposure;
	public int maxExposure;
	public float exposureStep;
	/**
	 * Zero doubles as "zoom unsupported" for isZoomSupported. loadZoomInfo sets it during
	 * startPreview, and stopPreview and release reset it to 0, so zoom is only available around a
	 * running preview.
	 */
	public int maxZoom;
	/**
	 * Ratios as reported by Camera.Parameters, in hundredths. getZoomRatio converts an entry to a
	 * multiplier.
	 */
	public List<Integer> zoomRatios;
	
	public TextView statusText;
	public CameraOverlayView overlayView;
	public PreviewSurface previewSurface;
	
	/**
	 * getCameraOrientation uses cameraId - 1 as the index into Camera.getCameraInfo. The preview
	 * size filter compares it with 1, and release resets it to 0.
	 */
	public int cameraId = 0;
	/**
	 * Cleared by the autofocus callback and by cancelFocus. cancelFocus and applyParameters with
	 * cancelMode 2 read it to decide whether a focus run needs cancelling.
	 */
	public boolean focusing = false;
	
	/**
	 * Autofocus result listener. Updates the focus state shown by the overlay.
	 */
	public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
	{
		@Override
		public void onAutoFocus( boolean success, Camera camera )
		{
			// Cleared first, so a later cancelFocus or applyParameters call with cancelMode 2 no
			// longer treats this finished run as active.
			CameraController.this.focusing = false;
			// focusState 2 marks success and 3 marks failure. With isLocked off, the state
			// becomes -1 so nothing is drawn.
			CameraPreviewHandler handler = 
				(CameraPreviewHandler)CameraController.this.settings.callback;
			if ( success )
			{ handler.controller.focusState = 2; }
			else
			{ handler.controller.focusState = 3; }
			
			CameraOverlayController overlay = handler.controller;
			if ( ! overlay.isLocked )
			{ overlay.focusState = -1; }
			overlay.cameraController.refreshOverlay();
		}
	};
	
	/**
	 * True only between a successful camera.startPreview in startPreview and the next stopPreview.
	 * setZoom, setFlashMode, cancelFocus and the scale listener all require it.
	 */
	public boolean previewing = false;
	/**
	 * Guards startPreview against re-entry while one start is under way. Every exit path of
	 * startPreview, and stopPreview, sets it back to false.
	 */
	public boolean starting = false;
	
	public int frameCount = 0;
	/**
	 * Preview dimensions read back from the camera after startPreview has set them. onPreviewFrame
	 * drops frames while this is null, and stopPreview nulls it.
	 */
	public Size previewSize = null;
	
	public GestureDetector tapDetector = null;
	public ScaleGestureDetector scaleDetector = null;
	
	public Context context;
	public CameraSettings settings;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param settings
	 */
	public CameraController( Context context, CameraSettings settings )
	{
		this.context = context;
		this.settings = settings;
	}
	
	/**
	 * Return number of cameras, capped by the camera features reported by the
	 * package manager.
	 * 
	 * @return Number of cameras.
	 */
	@TargetApi(9)
	public static synchronized int getCameraCount( Context context )
	{
		// Returns 0 when there is no package manager, before the platform camera count is read.
		PackageManager pm = context.getPackageManager();
		if ( pm == null )
		{ return 0; }
		
		int count = Camera.getNumberOfCameras();
		
		// The feature count adds 1 for the camera feature and 1 for the front camera feature, and
		// the result is the smaller of that and Camera.getNumberOfCameras(). Example: 3 cameras
		// with both features gives min(3, 2) = 2; 3 cameras with only the front feature gives
		// min(3, 1) = 1.
		int featureCount = 0;
		if ( pm.hasSystemFeature( PackageManager.FEATURE_CAMERA ) )
		{ featureCount++; }
		
		return Math.min(
			count,
			pm.hasSystemFeature( PackageManager.FEATURE_CAMERA_FRONT )
				? featureCount + 1
				: featureCount );
	}
	
	/**
	 * Set position/size of preview surface. Does not have any effect while
	 * the preview surface is missing.
	 * 
	 * @param rect
	 * @param fitInScreen
	 *   Clamp the rect into the camera layout.
	 * @return True if the layout was changed.
	 */
	public synchronized boolean setPreviewLayout(
		Rect rect,
		boolean fitInScreen )
	{
		// A missing view, a null rect or a zero width or height returns false, so callers read the
		// call as "layout unchanged".
		if ( this.previewSurface.previewView == null )
		{ return false; }
		if ( rect == null )
		{ return false; }
		if ( ( rect.width == 0 ) || ( rect.height == 0 ) )
		{ return false; }
		
		int x = rect.x;
		int y = rect.y;
		int width = rect.width;
		int height = rect.height;
		
		// Clamping keeps the origin inside the layout and then shrinks the size to fit. Example: a
		// 1000 by 800 layout and rect (-10, 50, 1200, 900) give x 0, y 50, width 1000 - 0 = 1000
		// and height 800 - 50 = 750. Without fitInScreen, negative offsets and oversize dimensions
		// pass through unchanged.
		if ( fitInScreen )
		{
			CameraLayout layout = (CameraLayout)
				( (Activity)this.context ).findViewById( this.settings.layoutId );
			if ( layout != null )
			{
				int outerWidth = layout.getEffectiveWidth();
				int outerHeight = layout.getEffectiveHeight();
				
				/**
				 * Check that start coordinates of camera viewport are 
				 * within view. Revise coordinates if not.
				 */
				if ( x < 0 )
				{ x = 0; }
				if ( y < 0 )
				{ y = 0; }
				if ( x > ( outerWidth - 1 ) )
				{ x = outerWidth - 1; }
				if ( y > ( outerHeight - 1 ) )
				{ y = outerHeight - 1; }
				
				/**
				 * Shrink width/height so the viewport doesn't go outside
				 * of layout area.
				 */
				if ( width > ( outerWidth - x ) )
				{
					width = outerWidth - x;
				}
				if ( height > ( outerHeight - y ) )
				{ height = outerHeight - y; }
			}
		}
		
		/**
		 * Compare layout params with current preview rect. If equal, there is 
		 * nothing to do.
		 */
		if ( 
			this.getPreviewRect() != null 
			&&
			this.getPreviewRect()
			.equals( new Rect( x, y, width, height ) ) )
		{
			return false;
		}
		
		// Position is stored as top and left margins in FrameLayout params, the same form that
		// getPreviewRect reads back.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			width, 
			height,
			Gravity.TOP | Gravity.LEFT );
		layoutParams.setMargins(x, y, 0, 0);
		
		this.previewSurface.previewView.setLayoutParams(layoutParams);
		return true;
	}
	
	/**
	 * Zoom to an index between 0 and the maximum zoom.
	 * 
	 * @param zoom
	 * @param cancelMode
	 * @return Resulting zoom index.
	 */
	@SuppressLint("InlinedApi")
	public synchronized int setZoom( int zoom, int cancelMode )
	{
		// Returns 0 without changing anything when no preview runs or maxZoom is 0.
		if ( ! this.previewing )
		{ return 0; }
		
		if ( ! this.isZoomSupported() )
		{ return 0; }
		
		/**
		 * Check value range.
		 */
		if ( zoom < 0 )
		{ zoom = 0; }
		if ( zoom > this.maxZoom )
		{ zoom = this.maxZoom; }
		
		Camera.Parameters parameters = null;
		
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
		
		if ( parameters == null )
		{ return 0; }

		parameters.setZoom(zoom);
		
		// Applied with requirePreview true, so cancelMode decides whether a running autofocus is
		// cancelled first. The camera is then asked again, so the return value is the index it now
		// reports, or 0 if that read fails.
		this.applyParameters(parameters, true, cancelMode );
		
		return this.getZoom();
	}
	
	/**
	 * Redraw overlay view.
	 */
	public synchronized void refreshOverlay()
	{
		// invalidate() only schedules a redraw, and onDraw reads the overlay controller's state at
		// draw time. Nothing happens while the overlay is disabled or no overlay view has been
		// assigned.
		if ( this.settings.overlayEnabled )
		{
			View view = this.overlayView;
			if ( view != null )
			{
				view.invalidate();
				return;
			}
		}
	}
	
	/**
	 * Release camera and clear its capabilities.
	 */
	public synchronized void release()
	{
		// cancelFocus runs first because it only talks to the camera while previewing is still
		// true. stopPreview then clears previewing.
		this.cancelFocus();
		this.stopPreview();
		
		/**
		 * Clear properties like supported capabilities, etc.
		 */
		this.flashModes = 0;
		this.focusModes = 0;
		this.whiteBalanceModes = 0;
		this.previewSizes = null;
		this.pictureSizes = null;
		this.maxExposure = 0;
		this.minExposure = 0;
		this.exposureStep = 0;
		this.maxZoom = 0;
		this.zoomRatios = null;
		
		// Clears and hides the status text, provided settings.showStatus is on.
		this.setStatusMessage( null );
		
		/**
		 * Release camera object
		 */
		if ( this.camera != null )
		{ this.camera.release(); }
		this.cameraId = 0;
		this.camera = null;
	}
	
	/**
	 * Rebuilds every capability field from the camera's parameters, fetching them again for each
	 * group. Each group first clears its field, so a null camera or a failed getParameters leaves
	 * 0 or null rather than values from an earlier camera.
	 */
	public final void queryCapabilities()
	{
		/**
		 * Clear capabilities.
		 */
		this.flashModes = 0;
		
		/**
		 * Check flash modes.
		 */
		if ( this.camera != null )
		{
			Camera.Parameters parameters = null;
			try
			{ parameters = this.camera.getParameters(); }
			catch(Exception e)
			{ }
			
			if ( parameters != null )
			{
				List<String> fms = parameters.getSupportedFlashModes();
				
				if ( ( fms != null ) && ( ! fms.isEmpty() ) )
				{
					/**
					 * Parse supported flash modes.
					 */
					this.flashModes |= 1;
					if( fms.contains(Camera.Parameters.FLASH_MODE_OFF) )
					{ this.flashModes |= 2; }
					if( fms.contains(Camera.Parameters.FLASH_MODE_ON) )
					{ this.flashModes |= 4; }
					if( fms.contains(Camera.Parameters.FLASH_MODE_AUTO) )
					{ this.flashModes |= 8; }
					if( fms.contains(Camera.Parameters.FLASH_MODE_RED_EYE) )
					{ this.flashModes |= 0x10; }
					if( fms.contains( Camera.Parameters.FLASH_MODE_TORCH ) )
					{ this.flashModes |= 0x20; }
				}
			}
			
		}
		
		/**
		 * Clear capabilities.
		 */
		this.focusModes = 0;
		
		/**
		 * Query focus modes supported.
		 */
		if ( this.camera != null )
		{
			Camera.Parameters parameters = null;
			try
			{ parameters = this.camera.getParameters(); }
			catch(Exception e)
			{ }
			
			if ( parameters != null )
			{
				List<String> fms = parameters.getSupportedFocusModes();
				
				if ( ( fms != null ) && ( ! fms.isEmpty() ) )
				{
					/**
					 * Parse supported focus modes.
					 */
					this.focusModes |= 1;
					if( fms.contains(Camera.Parameters.FOCUS_MODE_AUTO) )
					{ this.focusModes |= 2; }
					if( fms.contains(Camera.Parameters.FOCUS_MODE_INFINITY) )
					{ this.focusModes |= 4; }
					if( fms.contains(Camera.Parameters.FOCUS_MODE_MACRO) )
					{ this.focusModes |= 8; }
					if( fms.contains(Camera.Parameters.FOCUS_MODE_FIXED) )
					{ this.focusModes |= 0x10; }
					if( fms.contains(Camera.Parameters.FOCUS_MODE_EDOF) )
					{ this.focusModes |= 0x20; }
					if( 
						fms.contains(
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO ) )
					{
						this.focusModes |= 0x40; 
					}
					if( 
						fms.contains (
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE ) )
					{
						this.focusModes |= 0x80;
					}
					if( parameters.getMaxNumFocusAreas() > 0 )
					{
						this.focusModes |= 0x100;
					}
				}
			}
			
		}
		
		/**
		 * Clear capabilities.
		 */
		this.whiteBalanceModes = 0;
		
		/**
		 * Query white balance modes supported.
		 */
		if ( this.camera != null )
		{
			Camera.Parameters parameters = null;
			try
			{ parameters = this.camera.getParameters(); }
			catch(Exception e)
			{ }
			
			if ( parameters != null )
			{
				List<String> wbms = parameters.getSupportedWhiteBalance();
				
				if ( ( wbms != null ) && ( ! wbms.isEmpty() ) )
				{
					/**
					 * Parse supported white balance modes.
					 */
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_AUTO) )
					{ this.whiteBalanceModes |= 2; }
					
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_DAYLIGHT) )
					{ this.whiteBalanceModes |= 4; }
					
					if( 
						wbms
						.contains(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT) )
					{ 
						this.whiteBalanceModes |= 8; 
					}
					
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_INCANDESCENT) )
					{ this.whiteBalanceModes |= 0x10; }

					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_FLUORESCENT) )
					{ this.whiteBalanceModes |= 0x20; }
					
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_SHADE) )
					{ this.whiteBalanceModes |= 0x40; }
					
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT) )
					{ this.whiteBalanceModes |= 0x100; }
					
					if( wbms.contains(Camera.Parameters.WHITE_BALANCE_TWILIGHT) )
					{ this.whiteBalanceModes |= 0x80; }
					
					/**
					 * Mark white balance as supported if any mode was found.
					 */
					if ( this.whiteBalanceModes != 0 )
					{ this.whiteBalanceModes |= 1; }
				}
			}
			
		}

		/**
		 * Clear dimensions.
		 */
		this.previewSizes = null;
		this.pictureSizes = null;
		
		/**
		 * Query dimensions supported for preview and snapshots.
		 */
		if ( this.camera != null )
		{
			Camera.Parameters parameters = null;
			try
			{ parameters = this.camera.getParameters(); }
			catch(Exception e)
			{ }
			
			if ( parameters != null )
			{
				List<Camera.Size> previewsQuery = 
					parameters.getSupportedPreviewSizes();
				List<Camera.Size> picturesQuery = 
					parameters.getSupportedPictureSizes();
					
				// Sizes are copied into Size objects in the camera's order, which sizeMode 1
				// relies on when it takes the first entry. A null platform list leaves the field
				// null, and setPreviewSize then refuses every size.
				if ( previewsQuery != null )
				{
					this.previewSizes = new ArrayList<Size>();				
					for ( Camera.Size item : previewsQuery )
					{
						Size convertedSize = new Size(item.width, item.height);
						
						/**
						 * On Samsung devices, skip width=980, height=800 
						 * for camera 1.
						 */
						if (
							AppUtils.isSamsungDevice()
							&& 
							this.cameraId == 1
							&&
							convertedSize.height == 800
							&& 
							convertedSize.width == 980 )
						{ continue; }
						this.previewSizes.add(convertedSize);
					}
				}
					
				if ( picturesQuery != null )
				{
					this.pictureSizes = new ArrayList<Size>();				
					for ( Camera.Size item : picturesQuery )
					{
						Size convertedSize = new Size(item.width, item.height);
						
						/**
						 * On Samsung devices, skip width=980, height=800 
						 * for camera 1.
						 */
						if (
							AppUtils.isSamsungDevice()
							&& 
							this.cameraId == 1
							&&
							convertedSize.height == 800
							&& 
							convertedSize.width == 980 )
						{ continue; }
						this.pictureSizes.add(convertedSize);
					}
				}
				
			}
		}

		/**
		 * Get exposure parameters.
		 */
		this.maxExposure = 0;
		this.minExposure = 0;
		this.exposureStep = 0;
		if ( this.camera != null )
		{
			Camera.Parameters parameters = null;
			try
			{ parameters = this.camera.getParameters(); }
			catch(Exception e)
			{ }
			
			if ( parameters != null )
			{
				// Any failure while reading resets all three values to 0 together, so minimum,
				// maximum and step never mix values from a partial read.
				try
				{	
					this.minExposure = parameters.getMinExposureCompensation();
					this.maxExposure = parameters.getMaxExposureCompensation();
					this.exposureStep = parameters.getExposureCompensationStep();
				}
				catch(Exception e)
				{
					/**
					 * Reset all exposure-related values to their defaults.
					 */
					this.maxExposure = 0;
					this.minExposure = 0;
					this.exposureStep = 0;
				}
			}
		}

	}
	
	/**
	 * maxZoom stays 0 when the camera or its parameters are missing, zoom is unsupported, or a
	 * read fails, and that 0 is what isZoomSupported checks. startPreview calls this after the
	 * preview size has been applied.
	 */
	public final void loadZoomInfo()
	{
		this.maxZoom = 0;
		this.zoomRatios = null;

		if ( this.camera == null )
		{ return; }

		Camera.Parameters parameters = null;
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
			
		if ( parameters == null )
		{ return; }
		
		try
		{
			if ( ! parameters.isZoomSupported() )
			{ return; }
			
			this.maxZoom = parameters.getMaxZoom();
			this.zoomRatios = parameters.getZoomRatios();
		}
		catch(Exception e)
		{
			this.maxZoom = 0;
			this.zoomRatios = null;
		}

	}
	
	/**
	 * Change status message displayed by camera activity preview.
	 * 
	 * @param message
	 *   Status message. Pass null to clear previous message and hide it. 
	 */
	public final void setStatusMessage( String message )
	{
		// Does nothing when status display is off or no TextView has been assigned.
		if ( ! this.settings.showStatus )
		{ return; }
		if ( this.statusText == null )
		{ return; }
		
		this.statusText.setEnabled( false );

		if ( message == null )
		{
			this.statusText.setText( "" );
			// INVISIBLE hides the text but keeps its space in the layout.
			this.statusText.setVisibility( View.INVISIBLE );
		}
		else
		{
			this.statusText.setText( message );
			this.statusText.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * Starts camera preview.
	 * 
	 */	
	public synchronized void startPreview()
	{
		// starting is set before the checks, so a second call made during this one returns at
		// once. Each early return below sets it back to false.
		if ( this.starting )
		{ return; }
		this.starting = true;

		if ( this.previewing )
		{ 
			this.starting = false;
			return; 
		}
		
		if ( this.camera == null )
		{ 
			this.starting = false;
			return; 
		}
		
		// Needs the surface marked ready by surfaceCreated or surfaceChanged, and a holder to draw
		// into.
		if ( ! this.previewSurface.previewReady )
		{
			this.starting = false;
			return;
		}
		
		if ( this.previewSurface.previewHolder == null )
		{
			this.starting = false;
			return;
		}

		try
		{ 
			// With autoRotate on, the orientation from getCameraOrientation is applied, and 0 is
			// skipped.
			if ( this.settings.autoRotate )
			{
				int displayOrientation = this.getCameraOrientation();
				if ( displayOrientation != 0 )
				{
					this.camera.setDisplayOrientation( 
						displayOrientation );
				}
			}
			
			this.camera.setPreviewDisplay( this.previewSurface.previewHolder ); 

			/**
			 * Change preview resolution.
			 */
			this.setPreviewSize(
				this.getTargetPreviewSize() );
			
			/**
			 * Save modified size as current.
			 */
			this.previewSize = this.getCurrentPreviewSize();
			
			/**
			 * Load other information about current configuration.
			 */
			this.loadZoomInfo();
			
			/**
			 * Start preview.
			 */
			this.camera.startPreview();

			// previewing is set before onSurfaceReady, so the callback and any setZoom or
			// setFlashMode calls it makes see a running preview. The frame callback is installed
			// last.
			this.previewing = true;
			this.starting = false;
			this.settings.callback.onSurfaceReady( this.previewSurface.previewHolder );

			this.setPreviewCallback();
			
			return; 
		}
		catch (Exception e) 
		{
			// Any exception in the sequence shows a status message, then falls through to reset
			// both flags and leave the preview stopped.
			this.setStatusMessage( "Oops, unrecognized error occurred. Sorry ):" );
			e.printStackTrace();
		}

		this.previewing = false;
		this.starting = false;
	}
	
	/**
	 * Cancels a running autofocus and resets the focus state shown by the
	 * overlay.
	 */
	public synchronized void cancelFocus()
	{
		// Talks to the camera only when there is a camera, a running preview and a non-empty focus
		// mode list (bit 1). Otherwise it only clears focusing and leaves the overlay untouched.
		if ( ( this.camera != null ) && this.previewing && this.isFocusModeSupported( 1 ) )
		{
			try
			{ this.camera.cancelAutoFocus(); }
			catch(Exception e)
			{ e.printStackTrace(); }
			
			// When a focus run was flagged, the cancel is repeated after a 150 ms pause. The pause
			// happens while this object's lock is held, so other synchronized calls wait for it.
			if ( this.focusing )
			{
				try
				{ Thread.sleep( 150L ); }
				catch(InterruptedException e)
				{ e.printStackTrace(); }
				
				try
				{ this.camera.cancelAutoFocus(); }
				catch(Exception e)
				{ e.printStackTrace(); }
			}
			this.focusing = false;
			
			CameraOverlayController overlay = 
				( (CameraPreviewHandler)this.settings.callback ).controller;
			// Focus state 0 is the idle frame. -1 hides the focus graphics when isLocked is
			// off.
			overlay.focusState = 0;
			if ( ! overlay.isLocked )
			{ overlay.focusState = -1; }
			overlay.cameraController.refreshOverlay();
			return;
		}
		this.focusing = false;
	}
	
	/**
	 * Stops camera preview.
	 * 
	 */	
	public synchronized void stopPreview()
	{
		if ( this.camera != null )
		{
			try
			{ 
				// The frame callback is removed before the preview stops. Together with
				// previewSize being nulled below, this leaves onPreviewFrame nothing to report.
				this.clearPreviewCallback();
				
				if ( this.previewing )
				{ 
					this.camera.stopPreview();
					this.previewing = false;
					
					/**
					 * Clear region of interest data.
					 */
					CameraOverlayController overlay = 
						( (CameraPreviewHandler)this.settings.callback ).controller;
					// The overlay's region of interest rects are dropped only when a running
					// preview was actually stopped.
					overlay.roiRect = null;
					overlay.scaledRoiRect = null;
				}

				this.previewSize = null;
				// Detaches the surface holder, and the next startPreview attaches it again.
				this.camera.setPreviewDisplay(null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// These resets run even without a camera, so after any stop zoom reports unsupported until
		// startPreview calls loadZoomInfo again.
		this.maxZoom = 0;
		this.zoomRatios = null;
		
		/**
		 * Clear preview information.
		 */
		this.previewSize = null;
		this.previewing = false;
		this.starting = false;
	}
	
	/**
	 * Chooses the size that startPreview requests, by settings.sizeMode: 0 means none, 1 the first
	 * supported size, 2 the best match for the layout size, and 3 the best match for the layout
	 * size divided by 100. Any other value gives null.
	 */
	public final Size getTargetPreviewSize()
	{
		/**
		 * Return null.
		 */
		if ( this.settings.sizeMode == 0 )
		{ return null; }
		
		/**
		 * Return first supported size.
		 */
		if ( this.settings.sizeMode == 1 )
		{
			Size result = null;
			// Only this branch locks. The stored entry is rebuilt into a new Size, so callers
			// never hold the list's own object.
			synchronized ( this )
			{
				if ( this.camera != null )
				{
					if ( ( this.previewSizes != null ) && ( 1 <= this.previewSizes.size() ) )
					{
						result = new Size(
							this.previewSizes.get(0).width,
							this.previewSizes.get(0).height );
					}
				}
			}
			return result;
		}

		/**
		 * Fit to layout
		 */
		else if ( this.settings.sizeMode == 2 )
		{ 
			CameraLayout layout = (CameraLayout)
				( (Activity)this.context ).findViewById( this.settings.layoutId );
			if ( layout == null )
			{ return null; }
			
			/**
			 * Find best size in terms of area.
			 */
			Size layoutSize = new Size(
				layout.getEffectiveWidth(), 
				layout.getEffectiveHeight() );
			
			/**
			 * Modify layoutSize for camera orientation.
			 */
			if ( this.isDimensionSwapped() )
			{ layoutSize.transpose(); }
			
			// previewSizes is passed as it is, null included, together with the layout size as the
			// target.
			return AppUtils.findBestSize(
				this.previewSizes,
				layoutSize,
				false );
		}		
		/**
		 * Fit to scaled layout
		 */
		else if ( this.settings.sizeMode == 3 )
		{ 
			CameraLayout layout = (CameraLayout)
				( (Activity)this.context ).findViewById( this.settings.layoutId );
			if ( layout == null )
			{ return null; }
			
			// Example: a 1080 by 1920 layout gives (int)10.8 = 10 and (int)19.2 = 19, so the
			// search target is 10 by 19, or 19 by 10 after transposing.
			float ratio = 1 / 100.0f;
			
			/**
			 * Find best size in terms of area.
			 */
			Size layoutSize = new Size(
				(int)( layout.getEffectiveWidth() * ratio ),
				(int)( layout.getEffectiveHeight() * ratio ) );
			
			/**
			 * Modify layoutSize for camera orientation.
			 */
			if ( this.isDimensionSwapped() )
			{ layoutSize.transpose(); }
			
			return AppUtils.findBestSize(
				this.previewSizes,
				layoutSize,
				false );
		}		
		return null;
	}
	
	/**
	 * Display orientation for the current camera and screen rotation.
	 */
	@TargetApi(9)
	public final int getCameraOrientation()
	{
		if ( this.camera == null )
		{ return 0; }

		boolean deviceException = false;
		
		/**
		 * Device-specific exceptions; the flag is currently not used.
		 */
		if ( 
			Build.MODEL != null 
			&&
			Build.MODEL.toUpperCase( Locale.US )
			.startsWith( "LG-P500" ) )
		{ deviceException = true; }
		else
		{
			if ( 
				Build.PRODUCT != null
				&&
				Build.PRODUCT.toUpperCase( Locale.US )
				.startsWith( "HTC_PYRAMID" ) )
			{ deviceException = true; }
			else
			{
				if ( 
					Build.MODEL != null 
					&&
					Build.BRAND.equalsIgnoreCase( "samsung" )
					&&
					Build.MODEL.toUpperCase( Locale.US )
					.startsWith( "GT-I5" ) )
				{ deviceException = true; }
				else if ( 
					Build.MODEL != null 
					&&
					Build.BRAND.equalsIgnoreCase( "samsung" )
					&&
					Build.MODEL.toUpperCase( Locale.US )
					.startsWith( "GT-S" ) )
				{ deviceException = true; }
			}
		}
		
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId - 1, info);
		int orientation = info.orientation;
		int facing = info.facing;

        int degrees = 0;
		int dRotation = ( (Activity)this.context )
			.getWindowManager().getDefaultDisplay().getRotation();
        switch (dRotation) 
        {
	        case Surface.ROTATION_0: degrees = 0; break;
	        case Surface.ROTATION_90: degrees = 90; break;
	        case Surface.ROTATION_180: degrees = 180; break;
	        case Surface.ROTATION_270: degrees = 270; break;
        }

        // Examples: a front camera at orientation 270 and rotation 90 gives (270 + 90) % 360 = 0,
        // then (360 - 0) % 360 = 0. A back camera at orientation 90 and rotation 0 gives 90.
        // Adding 360 keeps the back-camera case non-negative, for instance 0 - 270 + 360 = 90.
        int result;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
        {
	        result = (orientation + degrees) % 360;
	        result = (360 - result) % 360;
        } 
        else 
        {
	        result = (orientation - degrees + 360) % 360;
        }
        return result;
	}
	
	public synchronized Rect getOverlayRect()
	{
		if ( ! this.settings.overlayEnabled || this.overlayView == null )
		{ return null; }

		// Size comes from onSizeChanged, and both values are 0 before the view's first layout.
		return new Rect(
			0,
			0,
			this.overlayView.viewWidth,
			this.overlayView.viewHeight );
	}
	
	/**
	 * Reports what the camera's parameters currently say, not the cached previewSize field.
	 * Returns null when there is no camera, no parameters or no size.
	 */
	public synchronized Size getCurrentPreviewSize()
	{
		if ( this.camera == null )
		{ return null; }
		Camera.Parameters parameters = null;
		
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
		
		if ( parameters == null )
		{ return null; }
		
		Camera.Size cSize = parameters.getPreviewSize();
		if (cSize == null )
		{ return null; }
		
		return new Size(cSize.width, cSize.height);
	}
	
	/**
	 * Rebuilds the view's rect from its FrameLayout params, the form that setPreviewLayout writes.
	 * Returns null if the view or its params are missing.
	 */
	public synchronized Rect getPreviewRect()
	{
		Rect rect = new Rect(0,0,0,0);

		SurfaceView previewView = this.previewSurface.previewView;
		if ( previewView == null )
		{ return null; }

		FrameLayout.LayoutParams layoutParams = 
			(FrameLayout.LayoutParams)previewView.getLayoutParams();
		if ( layoutParams == null )
		{ return null; }
		
		/**
		 * Check static values
		 */
		rect.width = layoutParams.width;
		rect.height = layoutParams.height;
		rect.x = layoutParams.leftMargin;
		rect.y = layoutParams.topMargin;
		
		/**
		 * Check dynamic values. If width/height are MATCH_PARENT, use the
		 * layout's effective size.
		 */
		CameraLayout layout = (CameraLayout)
			( (Activity)this.context ).findViewById( this.settings.layoutId );
		if ( layout != null )
		{
			int dynamicWidth = layout.getEffectiveWidth();
			int dynamicHeight = layout.getEffectiveHeight();
			
			// MATCH_PARENT is a negative marker rather than a size, so it is replaced by the
			// layout's effective size. Other values, WRAP_CONTENT included, are kept as they are.
			if ( rect.width == FrameLayout.LayoutParams.MATCH_PARENT )
			{ rect.width = dynamicWidth; }
			if ( rect.height == FrameLayout.LayoutParams.MATCH_PARENT )
			{ rect.height = dynamicHeight; }
		}
		return rect;
	}
	
	/**
	 * Return zoom ratio for index.
	 * 
	 * @param index
	 * @return
	 */
	public synchronized float getZoomRatio( 
		int index )
	{
		// Missing data or an index out of range returns 1.0, meaning no magnification. The
		// platform lists ratios in hundredths, so an entry of 150 gives 150 * 0.01 = 1.5.
		if ( this.camera == null )
		{ return 1.0f; }
		
		if ( ! this.isZoomSupported() )
		{ return 1.0f; }
		
		if ( this.zoomRatios == null )
		{ return 1.0f; }
		
		if ( this.zoomRatios.isEmpty() )
		{ return 1.0f; }
		
		if ( 
			( index < 0 ) 
			|| 
			( index > ( this.zoomRatios.size() - 1 ) ) )
		{ return 1.0f; }
		
		return (float)this.zoomRatios.get( index ) * 0.01f;
	} 

	/**
	 * Return current zoom index.
	 * 
	 * @return
	 */
	public synchronized int getZoom()
	{
		// Asks the camera for the current index instead of using cached state. Returns 0 when zoom
		// is unsupported or the parameters cannot be read.
		if ( this.camera == null )
		{ return 0; }
		
		if ( ! this.isZoomSupported() )
		{ return 0; }
		
		Camera.Parameters parameters = null;
		
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
		
		if ( parameters == null )
		{ return 0; }
		
		return parameters.getZoom();
	}
	
	/**
	 * Returns true if the camera orientation is rotated by 90 or 270 degrees,
	 * so preview width and height are swapped.
	 * 
	 * @return
	 */
	public synchronized boolean isDimensionSwapped()
	{ return ( ( this.getCameraOrientation() / 90 ) % 2 ) > 0; }
	
	/**
	 * Return true if specified flash mode is supported.
	 * 
	 * @param flashMode
	 *   Flash mode flag, or -1.
	 * @return
	 */
	public boolean isFlashModeSupported( int flashMode )
	{
		// Tests for any overlap of bits, so a value with several bits is true if any one of them
		// is supported, and 1 asks whether any flash list was reported. -1 has every bit set and
		// would always match, so it is refused first.
		if ( this.camera == null )
		{ return false; }
		if ( flashMode == -1 )
		{ return false; }
		
		return ( flashMode & this.flashModes ) > 0;
	}
	
	/**
	 * Return true if specified focus mode is supported.
	 * 
	 * @param focusMode
	 *   Focus mode flag, or -1.
	 * @return
	 */
	public boolean isFocusModeSupported( int focusMode )
	{
		// Same bit test as isFlashModeSupported, against focusModes: 1 asks about any focus mode
		// and 0x100 about focus areas.
		if ( this.camera == null )
		{ return false; }
		if ( focusMode == -1 )
		{ return false; }
		
		return ( focusMode & this.focusModes ) > 0;
	}
	
	/**
	 * Return true if specified white balance mode is supported.
	 * 
	 * @param wbMode
	 *   White balance mode flag, or -1.
	 * @return
	 */
	public boolean isWhiteBalanceSupported( int wbMode )
	{
		// Same bit test against whiteBalanceModes, where bit 1 is set only if some known mode was
		// found.
		if ( this.camera == null )
		{ return false; }
		if ( wbMode == -1 )
		{ return false; }
		
		return ( wbMode & this.whiteBalanceModes ) > 0;
	}
	
	/**
	 * Returns true if zoom is supported.
	 */
	public boolean isZoomSupported()
	{
		// false from stopPreview or release until startPreview loads zoom info again.
		return this.maxZoom != 0;
	}
	
	public final void clearPreviewCallback()
	{
		// frameCount is reset on every call. The platform callback is removed only when the
		// callback feature is enabled, matching setPreviewCallback, which only installs it then.
		this.frameCount = 0;
		if ( this.camera == null )
		{ return; }
		if ( ! this.settings.previewCallbackEnabled )
		{ return; }
		this.camera.setPreviewCallback( null );
	}
	
	/**
	 * Apply camera parameters.
	 * 
	 * @param parameters
	 * @param requirePreview
	 *   Only apply while previewing.
	 * @param cancelMode
	 *   1 cancels focus, 2 cancels focus only while focusing.
	 * @return True if parameters were applied.
	 */
	public final boolean applyParameters(
		Camera.Parameters parameters,
		boolean requirePreview,
		int cancelMode )
	{
		// cancelMode 1 always cancels focus first, 2 only while focusing, and any other value
		// never. A failing setParameters comes back as false instead of an exception.
		if ( this.camera == null )
		{ return false; }
		if ( requirePreview && ! this.previewing )
		{ return false; }
		
		if ( cancelMode == 1 )
		{ this.cancelFocus(); }
		if ( ( cancelMode == 2 ) && this.focusing )
		{ this.cancelFocus(); }
		
		try
		{
			this.camera.setParameters( parameters );
			return true;
		}
		catch(Exception e)
		{ return false; }
	}
	
	public final void setPreviewCallback()
	{
		// Clears any existing callback first, so repeated calls leave at most one listener.
		this.clearPreviewCallback();
		if ( this.camera == null )
		{ return; }
		if ( ! this.settings.previewCallbackEnabled )
		{ return; }
		
		this.camera.setPreviewCallback( new Camera.PreviewCallback()
		{
			@Override
			public void onPreviewFrame( byte[] data, Camera camera )
			{
				// Reads previewSize on each frame, so frames arriving while it is null are
				// dropped. Width and height are the values the camera reported at start.
				Size size = CameraController.this.previewSize;
				if ( size == null )
				{ return; }
				CameraController.this.settings.callback.onFrame(
					data,
					size.width,
					size.height );
			}
		} );
	}
	
	/**
	 * Set flash mode.
	 * 
	 * @param flashMode
	 *   Pass any of 2 (off), 4 (on), 8 (auto), 16 (red-eye), 32 (torch).
	 *   
	 *   Check isFlashModeSupported() returns true.
	 * 
	 * @return True if flash mode successfully changed, false otherwise.
	 */
	public synchronized boolean setFlashMode( 
		int flashMode ,
		int cancelMode )
	{
		// Needs a running preview and a supported mode bit, and the bit then picks one platform
		// flash string. Passing 1 passes the support check whenever any flash list exists, but
		// falls into the final else and returns false.
		if ( ! this.previewing )
		{ return false; }
		
		if ( ! this.isFlashModeSupported( flashMode ) )
		{ return false; }
		
		Camera.Parameters parameters = null;
		
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
		
		if ( parameters == null )
		{ return false; }
		
		if ( flashMode == 8 )
		{ parameters.setFlashMode( Camera.Parameters.FLASH_MODE_AUTO ); }
		else if ( flashMode == 2 )
		{ parameters.setFlashMode( Camera.Parameters.FLASH_MODE_OFF ); }
		else if ( flashMode == 4 )
		{ parameters.setFlashMode( Camera.Parameters.FLASH_MODE_ON ); }
		else if ( flashMode == 16 )
		{ parameters.setFlashMode( Camera.Parameters.FLASH_MODE_RED_EYE ); }
		else if ( flashMode == 32 )
		{ parameters.setFlashMode( Camera.Parameters.FLASH_MODE_TORCH ); }
		else
		{ return false; }
		
		return this.applyParameters(parameters, true, cancelMode );
	}
	
	/**
	 * Set preview size.
	 * 
	 * @param size
	 *   Dimensions to use.
	 * 
	 * @return Dimensions requested, or null if they can't be set.
	 */
	public synchronized Size setPreviewSize( Size size )
	{
		// Accepted only before the preview runs, and only for a size present in previewSizes by
		// Size.equals. Otherwise it returns null.
		if ( size == null )
		{ return null; }
		if ( this.camera == null )
		{ return null; }
		if ( this.previewing )
		{ return null; }
		if ( this.previewSizes == null )
		{ return null; }
		
		/**
		 * Validate against supported sizes.
		 */
		{
			boolean match = false;
			for ( Size item : this.previewSizes )
			{ 
				if( item.equals(size))
				{
					match = true;
					break;
				}
			}
			if ( ! match )
			{ return null; }
		}

		Camera.Parameters parameters = null;
		
		try
		{ parameters = this.camera.getParameters(); }
		catch(Exception e)
		{ }
		
		if ( parameters == null )
		{ return null; }
		
		parameters.setPreviewSize( size.width, size.height );
		
		// Applied with requirePreview false and cancelMode 0, because the preview is not running
		// yet at this point.
		this.applyParameters(parameters, false, 0 );
		return new Size(size.width, size.height);
	}
	
	/**
	 * Overlay view drawing focus, guide and zoom graphics.
	 */
	public class CameraOverlayView 
		extends View
	{
		/**
		 * Set in onSizeChanged. onDraw and getOverlayRect use these values instead of asking the
		 * view for its size.
		 */
		public int viewWidth;
		public int viewHeight;
		
		public CameraOverlayView( Context context )
		{
			super( context );
		}
		
		@Override
		public void onDraw( Canvas graphics )
		{
			// Three independent layers are drawn in order: the focus frame or marker, the guide
			// frame when roiSize is not 0, and the zoom indicator while a pinch is in progress.
			super.onDraw( graphics );
			if ( graphics == null )
			{ return; }
			
			/**
			 * Return if overlay is disabled.
			 */
			CameraSettings settings = CameraController.this.settings;
			if ( ! settings.overlayEnabled )
			{ return; }
			
			int width = this.viewWidth;
			int height = this.viewHeight;
			CameraPreviewHandler handler = (CameraPreviewHandler)settings.callback;
			
			/**
			 * Focus frame and marker.
			 */
			CameraOverlayController overlay = handler.controller;
			int focusState = overlay.focusState;
			// Nothing focus-related is drawn when focusState is -1 and lockState is 0.
			if ( ( focusState != -1 ) || ( overlay.lockState != 0 ) )
			{
				// With no focus state but lockState 1, only the white side marker is drawn.
				if ( ( focusState == -1 ) && ( overlay.lockState == 1 ) )
				{
					int stroke = AppUtils.dpToPxRounded(1.0f, overlay.context);
					// Paints are created once and cached on the overlay controller. Their color,
					// style and stroke are set again on each draw because different states share
					// them, and drawFocusMarker switches the marker paint to FILL.
					if ( overlay.focusMarkerPaint == null )
					{
						overlay.focusMarkerPaint = new Paint();
						overlay.focusMarkerPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
						overlay.focusMarkerPaint.setStyle( Paint.Style.STROKE );
						overlay.focusMarkerPaint.setColor( Color.WHITE );
						overlay.focusMarkerPaint.setStrokeWidth( stroke * 3 / 2 );
					}
					int inset = AppUtils.dpToPxRounded(1.0f, overlay.context);
					overlay.focusMarkerPaint.setStyle( Paint.Style.STROKE );
					overlay.focusMarkerPaint.setColor( Color.WHITE );
					overlay.focusMarkerPaint.setStrokeWidth( stroke * 3 / 2 );
					
					Rect frame = overlay.computeFrame( width, height, inset, 0.18f, 1.618f );
					this.drawFocusMarker( graphics, overlay, frame );
				}
				else
				{
					int stroke = AppUtils.dpToPxRounded(1.0f, overlay.context);
					int thinStroke = AppUtils.dpToPxRounded(1.0f, overlay.context);
					if ( overlay.focusFramePaint == null )
					{
						overlay.focusFramePaint = new Paint();
						overlay.focusFramePaint.setStyle( Paint.Style.STROKE );
						overlay.focusFramePaint.setColor( Color.WHITE );
						overlay.focusFramePaint.setStrokeWidth( stroke );
					}
					if ( overlay.focusMarkerPaint == null )
					{
						overlay.focusMarkerPaint = new Paint();
						overlay.focusMarkerPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
						overlay.focusMarkerPaint.setStyle( Paint.Style.STROKE );
						overlay.focusMarkerPaint.setColor( Color.WHITE );
						overlay.focusMarkerPaint.setStrokeWidth( stroke );
					}
					
					/**
					 * Pick color and shape from focus state.
					 */
					int color;
					int shape;
					// State 0 gives a white shape 6 and state 1 a fixed color with shape 6. States
					// 2 and 3 give green or red with shape 4, and any other value gives color 0, a
					// 1 pixel stroke and shape 4.
					if ( focusState == 0 )
					{
						color = Color.WHITE;
						shape = 6;
					}
					else if ( focusState != 1 )
					{
						if ( focusState == 2 )
						{ color = Color.GREEN; }
						else if ( focusState == 3 )
						{ color = Color.RED; }
						else
						{
							color = 0;
							thinStroke = 1;
						}
						stroke = thinStroke;
						shape = 4;
					}
					else
					{
						color = -23296;
						shape = 6;
					}
					
					overlay.focusFramePaint.setColor( color );
					overlay.focusFramePaint.setStrokeWidth( stroke );
					Rect frame = overlay.computeFrame( width, height, stroke, 0.18f, 1.618f );
					overlay.drawShape( graphics, shape, frame, overlay.focusFramePaint );
					
					// With lockState 1 the marker takes the frame's color and a stroke 1.5 times
					// as wide.
					if ( overlay.lockState == 1 )
					{
						overlay.focusMarkerPaint.setColor( color );
						overlay.focusMarkerPaint.setStrokeWidth( stroke * 3 / 2 );
						overlay.focusMarkerPaint.setStyle( Paint.Style.STROKE );
						this.drawFocusMarker( graphics, overlay, frame );
					}
				}
			}
			
			/**
			 * Guide frame.
			 */
			if ( overlay.roiSize != 0 )
			{
				// Drawn whenever roiSize is not 0, using the fraction that
				// overlay.getMarginFraction returns for roiSize.
				int stroke = AppUtils.dpToPxRounded(2.0f, overlay.context);
				if ( overlay.guidePaint == null )
				{
					overlay.guidePaint = new Paint();
					overlay.guidePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
					overlay.guidePaint.setStyle( Paint.Style.STROKE );
					overlay.guidePaint.setColor( Color.YELLOW );
					overlay.guidePaint.setStrokeWidth( stroke );
				}
				overlay.drawShape(
					graphics,
					2,
					overlay.computeFrame( width, height, stroke, overlay.getMarginFraction( overlay.roiSize ), 1.0f ),
					overlay.guidePaint );
			}
			
			/**
			 * Zoom indicator while scaling.
			 */
			if ( ( overlay.roiSize != 0 ) && overlay.scaling )
			{
				// Shown only while a pinch is in progress and roiSize is not 0.
				int stroke = AppUtils.dpToPxRounded(2.0f, overlay.context);
				if ( overlay.zoomFramePaint == null )
				{
					overlay.zoomFramePaint = new Paint();
					overlay.zoomFramePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
					overlay.zoomFramePaint.setStyle( Paint.Style.STROKE );
					overlay.zoomFramePaint.setColor( Color.WHITE );
					overlay.zoomFramePaint.setStrokeWidth( stroke );
				}
				if ( overlay.zoomLevelPaint == null )
				{
					int levelStroke = AppUtils.dpToPxRounded(6.0f, overlay.context);
					overlay.zoomLevelPaint = new Paint();
					overlay.zoomLevelPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
					overlay.zoomLevelPaint.setStyle( Paint.Style.STROKE );
					overlay.zoomLevelPaint.setColor( Color.WHITE );
					overlay.zoomLevelPaint.setStrokeWidth( levelStroke );
				}
				if ( overlay.zoomLinePaint == null )
				{
					overlay.zoomLinePaint = new Paint();
					overlay.zoomLinePaint.setStyle( Paint.Style.STROKE );
					overlay.zoomLinePaint.setColor( Color.WHITE );
					overlay.zoomLinePaint.setStrokeWidth( stroke );
				}
				if ( overlay.zoomTextPaint == null )
				{
					overlay.zoomTextPaint = new Paint();
					overlay.zoomTextPaint.setTextSize( 90.0f );
					overlay.zoomTextPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
					overlay.zoomTextPaint.setStyle( Paint.Style.FILL );
					overlay.zoomTextPaint.setColor( Color.argb( 200, 220, 220, 220 ) );
					overlay.zoomTextPaint.setTextAlign( Paint.Align.CENTER );
				}
				
				// levelScale runs from 0.45 at 0 percent to 0.85 at 100 percent, the same
				// fractions as the inner and outer frames below. Example: 50 percent gives 50 *
				// 0.4 / 100 + 0.45 = 0.65, halfway between them.
				float levelScale = overlay.zoomPercent * 0.40000004f / 100.0f + 0.45f;
				
				Rect inner = overlay.computeFrame( width, height, stroke, 0.45f, 1.0f );
				overlay.drawShape( graphics, 2, inner, overlay.zoomFramePaint );
				int innerRight = inner.getRight();
				int innerX = inner.x;
				
				Rect outer = overlay.computeFrame( width, height, stroke, 0.85f, 1.0f );
				overlay.drawShape( graphics, 2, outer, overlay.zoomFramePaint );
				int outerRight = outer.getRight();
				int outerX = outer.x;
				int centerY = (int)outer.getCenterY();
				
				/**
				 * Horizontal lines joining the inner and outer frames.
				 */
				outer.x = outerX;
				outer.y = centerY;
				outer.width = innerX - outerX;
				outer.height = 1;
				overlay.drawShape( graphics, 5, outer, overlay.zoomFramePaint );
				outer.x = innerRight;
				outer.y = centerY;
				outer.width = outerRight - innerRight;
				outer.height = 1;
				overlay.drawShape( graphics, 5, outer, overlay.zoomFramePaint );
				
				overlay.drawShape(
					graphics,
					2,
					overlay.computeFrame( width, height, stroke, levelScale, 1.0f ),
					overlay.zoomLevelPaint );
			}
		}
		
		/**
		 * Draws the marker beside the focus frame and its blinking dot.
		 */
		private void drawFocusMarker(
			Canvas graphics,
			CameraOverlayController overlay,
			Rect frame )
		{
			// The marker square is half the frame height. It straddles the right edge by half its
			// width when viewfinderPosition is 2 and the left edge otherwise, and starts a quarter
			// of the way down. Example: a frame 200 high gives a 100 by 100 marker at x = right -
			// 50 and y = frame.y + 50.
			Rect marker = new Rect();
			float half = frame.height / 2.0f;
			marker.height = marker.width = (int)half;
			if ( overlay.viewfinderPosition == 2 )
			{ marker.x = frame.getRight() - (int)( half / 2.0f ); }
			else
			{ marker.x = frame.x - (int)( half / 2.0f ); }
			marker.y = frame.y + (int)( frame.height / 4.0f );
			overlay.drawShape( graphics, 1, marker, overlay.focusMarkerPaint );
			
			/**
			 * Alpha of the dot pulses with the time since the marker started.
			 */
			double elapsed = SystemClock.elapsedRealtime() - overlay.lastUpdateTime;
			// |sin| repeats every pi / 0.0032, about 982 ms counted from lastUpdateTime, so the
			// alpha rises from 0 to 255 and back within that span. The alpha is shifted into the
			// top byte of the color and added to a fixed RGB value.
			int alpha = (int)( (float)Math.abs( Math.sin( elapsed * 0.0031999999191612005 ) ) * 255.0f );
			int color = ( alpha << 24 )
				+ 15863824;
			overlay.focusMarkerPaint.setColor( color );
			overlay.focusMarkerPaint.setStyle( Paint.Style.FILL );
			
			// The dot is a third of the half height, centred vertically on the frame and on the
			// same edge as the marker. Example: half 100 gives a 33 pixel dot and dotHalf 16.5, so
			// y = (int)(centerY - 16.5).
			marker.height = marker.width = (int)( half / 3.0f );
			float centerY = frame.getCenterY();
			float dotHalf = marker.height / 2.0f;
			marker.y = (int)( centerY - dotHalf );
			if ( overlay.viewfinderPosition == 2 )
			{ marker.x = frame.getRight() - (int)( marker.height / 2.0f ); }
			else
			{ marker.x = frame.x - (int)dotHalf; }
			overlay.drawShape( graphics, 2, marker, overlay.focusMarkerPaint );
		}
		
		@Override
		public void onSizeChanged( 
			int w, 
			int h, 
			int oldw, 
			int oldh )
		{
			this.viewWidth = w;
			this.viewHeight = h;
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	/**
	 * Preview surface callback. Lays out the surface on size change and
	 * stops preview when surface is destroyed.
	 */
	public class PreviewSurface implements 
		SurfaceHolder.Callback 
	{
		public boolean previewReady = false;
		public SurfaceView previewView;
		public SurfaceHolder previewHolder;
		
		public PreviewSurface( Context context, CameraLayout layout )
		{
			// Creates the SurfaceView, adds it to the given layout and registers this object for
			// its surface events, which drive previewReady and the preview start and stop.
			layout.addView(this.previewView = new SurfaceView(context));
			
			this.previewHolder = this.previewView.getHolder();
			this.previewHolder.addCallback(this);
			
			this.previewView.setBackgroundColor( Color.TRANSPARENT );
		}
				
		@Override
		public void surfaceChanged(
			SurfaceHolder holder, 
			int format, 
			int width, 
			int height)
		{
			// A zero width or height is ignored. The bitwise | evaluates both sides but gives the
			// same answer as ||.
			if ( ( width == 0 ) | ( height == 0 ) )
			{ return; }

			boolean layoutChanged = false;
		    
			/**
			 * Update surface position and size from layout parameters.
			 * Fit modes 1 and 3 leave the layout unchanged.
			 */
			if ( CameraController.this.previewSurface.previewView != null ) 
			{
				if ( CameraController.this.settings.fitMode == 2 )
				{
					layoutChanged = CameraController.this.setPreviewLayout(
						null, 
						true );
				}

				/**
				 * Fit preview into layout
				 */
				else if ( CameraController.this.settings.fitMode == 4 )
				{ 
					// Fits the target preview size, transposed when the display is rotated by 90
					// or 270, into the layout using AppUtils.fitRect and settings.gravity, then
					// clamps the result to the layout. With no target size, nothing is laid out.
					Size size = CameraController.this.getTargetPreviewSize();
					if ( size != null )
					{
						CameraLayout layout = (CameraLayout)
							( (Activity)CameraController.this.context )
							.findViewById( CameraController.this.settings.layoutId );
						if ( layout != null )
						{
							/**
							 * Create a rect of the camera preview, and transpose rect
							 * if camera is rotated to portrait orientation.
							 */
							Rect source = new Rect(
								0,
								0,
								size.width,
								size.height );
							
							if ( CameraController.this.isDimensionSwapped() )
							{ source.transpose(); }
							
							Rect fill = AppUtils.fitRect(
								source,
								new Rect(
									0,
									0,
									layout.getEffectiveWidth(),
									layout.getEffectiveHeight() ),
								CameraController.this.settings.gravity );

							layoutChanged = CameraController.this.setPreviewLayout(
								fill, 
								true );
						}
					}
				}
				/**
				 * Crop preview to fill layout
				 */
				else if ( CameraController.this.settings.fitMode == 5 )
				{ 
					Size size = CameraController.this.getTargetPreviewSize();
					if ( size != null )
					{
						CameraLayout layout = (CameraLayout)
							( (Activity)CameraController.this.context )
							.findViewById( CameraController.this.settings.layoutId );
						if ( layout != null )
						{
							/**
							 * Create a rect of the camera preview, and transpose rect
							 * if camera is rotated to portrait orientation.
							 */
							Rect source = new Rect(
								0,
								0,
								size.width,
								size.height );
							
							if ( CameraController.this.isDimensionSwapped() )
							{ source.transpose(); }
							
							int deviceWidth = layout.getEffectiveWidth();
							int deviceHeight = layout.getEffectiveHeight();
							int gravity = CameraController.this.settings.gravity;
							
							// The source is scaled by the larger of the two ratios so it covers
							// the layout, which may make it overflow. Example: a 480 by 640 source
							// in a 1080 by 1920 layout gives sw 2.25 and sh 3, so width round(480
							// * 3) = 1440 and height 1920; centred, x = (1080 - 1440) / 2 = -180.
							// A zero source side leaves fill at 0 by 0, which setPreviewLayout
							// rejects.
							Rect fill = new Rect(0,0,0,0);
							if ( 
								( source.width != 0 )
								&&
								( source.height != 0 ) )
							{
								/**
								 * Scale preview so it covers the layout.
								 */
								float dw = source.width;
								float sw = deviceWidth / dw;
								float dh = source.height;
								float sh = deviceHeight / dh;
								
								if ( sw > sh )
								{
									fill.width = deviceWidth;
									fill.height = 
										Math.round( dh * sw );
								}
								else
								{
									fill.width = 
										Math.round( dw * sh );
									fill.height = 
										deviceHeight;
								}
								
								Rect scaledDevice = new Rect(
									fill.x,
									fill.y,
									fill.width,
									fill.height );
								
								/**
								 * Horizontal alignment: 2 left, 1 right, 3 center.
								 */
								int horizontalGravity = gravity & 0x0F;
								// These masks take the low and high nibble of settings.gravity.
								// The default 51 gives horizontalGravity 3 and verticalGravity 48,
								// so both axes take the centred branch here. Any other nibble value
								// leaves that offset at 0.
								if ( horizontalGravity == 2 )
								{
									scaledDevice.x = 0;
								}
								if ( horizontalGravity == 1 )
								{
									scaledDevice.x = 
										deviceWidth
										-
										fill.width;
								}
								if ( horizontalGravity == 3 )
								{
									scaledDevice.x = 
										(int)Math.floor( ( deviceWidth - fill.width )
											/
											2 );
								}

								/**
								 * Vertical alignment: 16 top, 32 bottom, 48 center.
								 */
								int verticalGravity = gravity & 0xF0;
								if ( verticalGravity == 16 )
								{
									scaledDevice.y = 0;
								}
								if ( verticalGravity == 32 )
								{
									scaledDevice.y = 
										deviceHeight
										-
										fill.height;
								}
								if ( verticalGravity == 48 )
								{
									scaledDevice.y = 
										(int)Math.floor( ( deviceHeight - fill.height )
											/
											2 );
								}
								
								fill = scaledDevice;
							}

							// fitInScreen false keeps the negative offsets and the oversize
							// dimensions instead of clamping them to the layout.
							layoutChanged = CameraController.this.setPreviewLayout(
								fill, 
								false );
						}
					}
				}
			}
			
			/**
			 * Start preview only when the layout was left unchanged.
			 */
			if ( layoutChanged )
			{ return; }
			
			this.previewReady = true;

			/**
			 * Reset focus state and clear region of interest data.
			 */
			CameraOverlayController overlay = 
				( (CameraPreviewHandler)CameraController.this.settings.callback ).controller;
			// With lockState 0, onDraw then draws no focus graphics until a new focus state is
			// set.
			overlay.focusState = -1;
			overlay.roiRect = null;
			overlay.scaledRoiRect = null;
			
			/**
			 * Start preview.
			 */
			overlay.cameraController.startPreview();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			this.previewReady = true;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// Stops the preview while the surface still exists, then marks it not ready, so
			// startPreview refuses until a new surface arrives.
			CameraController.this.stopPreview();
			this.previewReady = false;
		}
	}
	
	/**
	 * Tap listener. Forwards single and double taps to the callback.
	 */
	public class TapListener 
		extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent event) 
		{
			// Coordinates are truncated to whole pixels. Single taps come through
			// onSingleTapConfirmed, which GestureDetector delivers only once a double tap is ruled
			// out, so a double tap gives onTap(true) without an onTap(false).
			int x = (int)event.getX();
			int y = (int)event.getY();
			settings.callback.onTap(true, x, y);
			
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) 
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			settings.callback.onTap(false, x, y);
			
			return true;
		}
	}
	
	/**
	 * Pinch listener. Maps scale gestures to camera zoom.
	 */
	public class ScaleListener 
		extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale
			(ScaleGestureDetector detector) 
		{
			if ( detector == null )
			{ return false; }
			// Pinches are ignored while no preview runs.
			if ( ! previewing )
			{ return false; }
			
			float scaleFactor = detector.getScaleFactor();
			CameraPreviewHandler handler = (CameraPreviewHandler)settings.callback;
			CameraOverlayController overlay = handler.controller;
			if ( overlay.scaling )
			{
				if ( overlay.cameraController.isZoomSupported() )
				{
					CameraController controller = overlay.cameraController;
					if ( controller.previewing )
					{
						/**
						 * Smooth scale factor and convert it to a zoom
						 * percentage.
						 */
						overlay.smoothedScale = overlay.smoothedScale * 0.25f + scaleFactor * 0.75f;
						float startPercent = overlay.zoomStartPercent;
						overlay.zoomPercent = MathUtils.blend(
							overlay.smoothedScale,
							overlay.gainScale,
							85.0f,
							startPercent );
						if ( overlay.zoomPercent > 100.0f )
						{ overlay.zoomPercent = 100.0f; }
						if ( overlay.zoomPercent < 0.0f )
						{ overlay.zoomPercent = 0.0f; }
						
						float percent = overlay.zoomPercent;
						int maxZoom;
						synchronized ( controller )
						{ maxZoom = controller.maxZoom; }
						// Example: 50 percent with maxZoom 30 gives index 15. The cast truncates,
						// so 51 percent gives (int)15.3 = 15 as well.
						overlay.zoomLevel = (int)( percent * maxZoom / 100.0f );
						
						int currentZoom = overlay.cameraController.getZoom();
						int targetZoom = overlay.zoomLevel;
						// setZoom is called only when the index changes, with cancelMode 2 so that
						// a running autofocus is cancelled first. zoomChangedTask runs after each
						// such change.
						if ( targetZoom != currentZoom )
						{
							overlay.cameraController.setZoom( targetZoom, 2 );
							Runnable onZoomChanged = overlay.zoomChangedTask;
							if ( onZoomChanged != null )
							{ onZoomChanged.run(); }
						}
					}
				}
				
				/**
				 * Update overlay.
				 */
				handler.controller.cameraController.refreshOverlay();
			}

			return super.onScale( detector );
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) 
		{
			if ( ! previewing )
			{ return super.onScaleBegin(detector); }
			
			CameraPreviewHandler handler = (CameraPreviewHandler)settings.callback;
			CameraOverlayController overlay = handler.controller;
			// The overlay controller is reset before scaling starts. With zoom available, the
			// starting percentage is the current index over maxZoom; for example, index 10 of 40
			// gives 25 percent.
			overlay.reset();
			if ( overlay.cameraController.isZoomSupported() )
			{
				CameraController controller = overlay.cameraController;
				if ( controller.previewing )
				{
					overlay.scaling = true;
					float zoom = overlay.zoomLevel = controller.getZoom();
					int maxZoom;
					synchronized ( controller )
					{ maxZoom = controller.maxZoom; }
					overlay.zoomPercent = overlay.zoomStartPercent = zoom / maxZoom * 100.0f;
				}
			}

			/**
			 * Update overlay.
			 */
			handler.controller.cameraController.refreshOverlay();

			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) 
		{ 
			CameraPreviewHandler handler = (CameraPreviewHandler)settings.callback;
			CameraOverlayController overlay = handler.controller;
			// scaling is cleared whatever the preview state, which removes the zoom indicator on
			// the next draw. zoomEndTask runs if it is set.
			overlay.scaling = false;
			Runnable onZoomEnd = overlay.zoomEndTask;
			if ( onZoomEnd != null )
			{ onZoomEnd.run(); }

			/**
			 * Update overlay.
			 */
			handler.controller.cameraController.refreshOverlay();
			
			super.onScaleEnd(detector);
		}
	}
	
	/**
	 * Camera controller settings.
	 */
	public static class CameraSettings
	{
		/**
		 * The overlay, focus and gesture code casts this to CameraPreviewHandler. onFrame, onTap
		 * and onSurfaceReady are also called on it.
		 */
		public PreviewCallback callback;
		/**
		 * View id of the CameraLayout, looked up through the context, which is cast to Activity
		 * for that lookup.
		 */
		public int layoutId;
		public int statusBackgroundId;
		public int statusTextColor;
		/**
		 * When false, setStatusMessage ignores every message.
		 */
		public boolean showStatus = true;
		/**
		 * Off by default, so refreshOverlay, onDraw and getOverlayRect do nothing until it is
		 * enabled.
		 */
		public boolean overlayEnabled = false;
		public boolean autoRotate = true;
		/**
		 * The default 1 leaves the surface layout untouched in surfaceChanged. 4 fits the preview
		 * inside the layout, and 5 scales it to cover the layout.
		 */
		public int fitMode = 1;
		public int gravity = 51;
		/**
		 * The default 0 gives no target size, so startPreview keeps the camera's own preview size.
		 */
		public int sizeMode = 0;
		/**
		 * When false, no frame callback is installed and onFrame is never called.
		 */
		public boolean previewCallbackEnabled = false;
	}
}
