package app.image;

/**
 * Names the listener type that the image tool's zoom attacher holds.
 */
public class ImageTool {

    /**
     * Listener of the photo view; it declares no callbacks.
     */
    public interface ImageToolListener {
    }
}
