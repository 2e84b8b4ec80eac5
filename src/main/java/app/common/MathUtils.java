package app.common;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * Small arithmetic and string-building helpers shared by the dialogs, the palette store, the
 * camera controller and the billing classes.
 */
public final class MathUtils {

    private MathUtils() {
    }

    // (a - b) * c + d: a damped blend (ShakeDetector), a zoom percentage (CameraController) and
    // the CIEDE2000 a' axis (ColourPalette) all take this form.
    public static float blend(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    // value * scale rounded, e.g. a 0..1 component shown as a whole percentage
    public static int scaleToInt(float value, float scale) {
        return Math.round(value * scale);
    }

    public static StringBuilder createBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderWith(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    // Appends s.charAt(i) to sb and returns the whole text.
    public static String appendCharAt(String s, int i, StringBuilder sb) {
        return sb.append(s.charAt(i)).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    // Writes four bytes in the given order.
    public static void write4(ByteArrayOutputStream out, int b1, int b2, int b3, int b4) {
        out.write(b1);
        out.write(b2);
        out.write(b3);
        out.write(b4);
    }

    // Shows color in the given format in view and returns the dialog's view nextId, the next in
    // the chain.
    public static View setColorTextAndFind(int color, int colorSpaceId, TextView view, Dialog dialog, int nextId) {
        view.setText(app.util.AppUtils.formatColor(color, colorSpaceId));
        return dialog.findViewById(nextId);
    }
}
