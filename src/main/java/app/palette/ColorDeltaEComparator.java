/*
 * Orders colour samples by sortKey, smallest first; Float.compare places NaN after every number.
 */
package app.palette;

import app.util2.ColorSample;

import java.util.Comparator;

public final class ColorDeltaEComparator implements Comparator<ColorSample> {
    @Override
    public int compare(ColorSample lhs, ColorSample rhs) {
        // Sorts by ascending ΔE.
        return Float.compare(lhs.sortKey, rhs.sortKey);
    }
}
