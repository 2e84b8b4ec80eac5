/*
 * Holds three constant int arrays of attribute resource ids, grouped for reading styled
 * attributes. The arrays are public static final, but their elements are not immutable. Entry
 * order follows the listing, so index positions stay fixed.
 */
package app.ui;

// Styleable attribute id arrays
public final class StyleableIds {
    public static final int[] mainAttrs = new int[] {
            2130968645,
            2130968863,
            2130968895,
            2130969124,
            2130969127,
            2130969150,
            2130969160,
            2130969203,
            2130969642,
            2130969780,
            2130969803,
            2130969810};

    public static final int[] secondaryAttrs = new int[] {
            2130968793,
            2130968794,
            2130969125,
            2130969718,
            2130969719};

    public static final int[]  extraAttrs = new int[] {
            2130969695,
            2130969696,
            2130969697,
            2130969698,
            2130969699,
            2130969700};
}
