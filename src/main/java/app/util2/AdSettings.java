package app.util2;

/**
 * Plain defaults only; quality starts at zero.
 */
public class AdSettings
{
    public int thumbnailSize = 512;
    public int quality;
    public boolean debugEnabled = false;
    public boolean autoFocus = true;
    public boolean flashEnabled = false;
    public int previewWidth = 512;
    public int previewHeight = 1024;
    public boolean recording = false;
}
