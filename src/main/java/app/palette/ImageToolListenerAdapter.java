/*
 * Wraps a photo load task of the image pick tool as an ImageTool listener. It stores the task in a
 * public field and overrides no methods.
 */
package app.palette;

import app.image.ImageTool;
import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * ImageToolListener bound to an ImageColorPickToolActivity photo load task.
 */
public class ImageToolListenerAdapter implements ImageTool.ImageToolListener {

    public final ImageColorPickToolActivity.PhotoLoadTask listener;

    public ImageToolListenerAdapter(ImageColorPickToolActivity.PhotoLoadTask listener) {
        this.listener = listener;
    }
}
