/*
 * Mutable settings holder whose defaults cap width at 512, height at 1024 and pixel count at 512,
 * with only limitToMemory switched on.
 */
package app.util2;

/**
 * Plain defaults only; resultCode starts at zero.
 */
public class AdSettings
{
    public int maxPixelCount = 512;
    public int resultCode;
    public boolean applyExifRotation = false;
    public boolean limitToMemory = true;
    public boolean limitToMaxSize = false;
    public int maxWidth = 512;
    public int maxHeight = 1024;
    public boolean limitPixelCount = false;
}
