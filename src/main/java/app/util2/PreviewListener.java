/*
 * Size-change listener for a camera layout that keeps only a reference to its CameraController
 * owner.
 */
package app.util2;

import com.torrelix.libcore.CameraLayout;

public class PreviewListener extends CameraLayout.OnSizeChangedListener
{
    public final CameraController owner;

    public PreviewListener(CameraController cc)
    {
        owner = cc;
    }
}
