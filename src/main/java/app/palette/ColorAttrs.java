/*
 * Holds a fixed table of five integer attribute identifiers.
 */
package app.palette;

public final class ColorAttrs {
    public static final int[] attrs = new int[] {
        2130968624, 2130968625, 2130968822, 2130968823, 2130968824
    };
}
