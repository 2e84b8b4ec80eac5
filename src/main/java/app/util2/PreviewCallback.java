package app.util2;

import android.view.SurfaceHolder;

/**
 * Subclasses receive surface readiness, raw frame bytes, and taps.
 */
public abstract class PreviewCallback
{
    public abstract void onSurfaceReady(SurfaceHolder holder);
    public abstract void onFrame(byte[] buffer, int width, int height);
    public abstract void onTap(boolean doubleTap, int x, int y);

}
