package app.util2;

import android.view.SurfaceHolder;

/**
 * Subclasses receive surface readiness, raw frame bytes, and layout size changes.
 */
public abstract class PreviewCallback
{
    public abstract void onSurfaceReady(SurfaceHolder holder);
    public abstract void onFrame(byte[] buffer, int width, int height);
    public abstract void onLayoutChanged(boolean sizeChanged, int width, int height);

}
