package app.palette;

import app.util2.ColorSample;

import java.util.Comparator;

public final class ColorDeltaEComparator implements Comparator<ColorSample> {
    @Override
    public int compare(ColorSample lhs, ColorSample rhs) {
        // Sorts by ascending ΔE. The difference is scaled by 1000 and rounded, so 1.2345 against
        // 1.2 gives 35. Any difference below 0.0005 compares as equal.
        return java.lang.Math.round((lhs.sortKey - rhs.sortKey) * 1000.0f);
    }
}
