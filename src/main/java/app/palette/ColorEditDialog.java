/*
 * Lets the user edit one color with three sliders in a color space chosen from a spinner, and the
 * item text of that spinner picks the branch in every method. All state sits in static fields:
 * show fills the view fields and the starting colors, then updateAll turns currentColor into 0..1
 * slider positions, slider gradients, preview swatches and component texts. stepTune and
 * updateValueTexts go the other way, scaling the 0..1 positions back into each space's units and
 * building a color from them. getRanges holds the per-component minimum and maximum that both
 * directions share, and buildShader and formatComponent match on the same space names.
 */
package app.palette;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrelix.colorgrab.ColorPickerView;
import com.torrelix.colorgrab.R;

import java.util.Locale;

import app.common.MathUtils;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;

/**
 * Every member is static, so only one editor's views and values exist at a time. isShowing keeps
 * show from opening a second dialog over the first, which would otherwise take over these fields.
 */
public class ColorEditDialog {

    /**
     * Slider positions for components 1, 2 and 3, kept in 0..1 by the clamps in updateAll and
     * stepTune. updateAll stores an RGB green of 51 as 0.2 (51 / 255), and scaleToRange maps such
     * positions back onto the getRanges spans.
     */
    public static float tuneValue1;
    public static float tuneValue2;
    public static float tuneValue3;

    /**
     * Copied from show's argument. When true, show hides the modify button, and updateAll and
     * updateValueTexts put the edited color in the reference view while the second view stays
     * hidden.
     */
    public static boolean isModify;
    /**
     * Set on entry to show and cleared only by the dialog's dismiss listener, so a call to show
     * while a dialog is open returns at once.
     */
    public static boolean isShowing;

    public static String colorName;
    /**
     * The color passed to show. Outside modify mode updateAll keeps it in the reference view while
     * the second view follows the edit.
     */
    public static int initialColor;
    /**
     * The color being edited. updateAll reads it to place the sliders, and updateValueTexts
     * overwrites it with the color built from the slider positions.
     */
    public static int currentColor;
    /**
     * show sets it to the same starting value as currentColor.
     */
    public static int savedColor;

    // Callback for the edited color
    public abstract static class ValueListener {

        public ValueListener() {
        }

        /**
         * Receives a color int and a flag. show hands the listener to the add and modify button
         * handlers.
         */
        public abstract void onValueChanged(int newColor, boolean modify);
    }

    /**
     * Preview swatches and their labels. updateColorViews does nothing until all four are set, and
     * show sets them by looking them up in the dialog layout.
     */
    public static ImageView refColorView;
    public static ImageView nomColorView;
    public static TextView refColorText;
    public static TextView nomColorText;
    /**
     * Value texts for the three components in the selected format. formatComponent fills them from
     * currentColor in updateAll, or from the slider positions in updateValueTexts.
     */
    public static TextView valueText1;
    public static TextView valueText2;
    public static TextView valueText3;

    // Color format spinner
    public static Spinner formatSpinner;

    // Component sliders
    public static ColorPickerView tune1Picker;
    /**
     * updateAll checks all three sliders for null, but updateShaders and stepTune test at most
     * tune1Picker and rely on show having set the other two as well.
     */
    public static ColorPickerView tune2Picker;
    public static ColorPickerView tune3Picker;

    /**
     * Splits a color into three floats in the named space and writes them into
     * newColorComps[0..2], which needs at least three slots. Names not listed fall through to RGB,
     * so an unmatched spinner entry still yields channel values 0..255. The four YCbCr and YPbPr
     * cases fill an int[] first, so their components arrive as whole numbers.
     */
    public static void colorToComponents(String spaceName, int color, float[] newColorComps) {

        // RGB keeps the raw 0..255 channels: 0xFF336699 gives 51, 102 and 153.
        if (spaceName.equals("RGB")) {
            newColorComps[0] = Color.red(color);
            newColorComps[1] = Color.green(color);
            newColorComps[2] = Color.blue(color);

        } else if (spaceName.equals("HSV / HSB")) {
            ColorUtils.colorToHSV(color, newColorComps);

        } else if (spaceName.equals("HSL")) {
            ColorUtils.colorToHsl(color, newColorComps);

        } else if (spaceName.equals("Lab")) {
            ColorUtils.colorToLab(color, newColorComps);

        } else if (spaceName.equals("LCH(ab)")) {
            ColorUtils.colorToLchab(color, newColorComps);

        } else if (spaceName.equals("Luv")) {
            ColorUtils.colorToLuv(color, newColorComps);

        } else if (spaceName.equals("LCH(uv)")) {
            ColorUtils.colorToLchuv(color, newColorComps);

        } else if (spaceName.equals("XYZ")) {
            ColorUtils.colorToXyz(color, newColorComps);

        } else if (spaceName.equals("xyY")) {
            ColorUtils.colorToChromaticity(color, newColorComps);

        } else if (spaceName.equals("YIQ")) {
            ColorUtils.rgbToYiq(color, newColorComps);

        } else if (spaceName.equals("YUV-SD")) {
            ColorUtils.rgbToYuv601(color, newColorComps);

        } else if (spaceName.equals("YUV-HD")) {
            ColorUtils.rgbToYuv709(color, newColorComps);

        } else if (spaceName.equals("YCbCr-SD")) {
            // The converter fills integers, so the values are copied across one by one to keep the
            // caller's float array as the single output.
            int[] tempComps = new int[3];
            ColorUtils.rgbToYcbcrLimited(color, tempComps);
            newColorComps[0] = tempComps[0];
            newColorComps[1] = tempComps[1];
            newColorComps[2] = tempComps[2];

        } else if (spaceName.equals("YCbCr-HD")) {
            int[] tempComps = new int[3];
            ColorUtils.rgbToYuvLimited(color, tempComps);
            newColorComps[0] = tempComps[0];
            newColorComps[1] = tempComps[1];
            newColorComps[2] = tempComps[2];

        } else if (spaceName.equals("YPbPr-SD")) {
            int[] tempComps = new int[3];
            ColorUtils.rgbToYcbcr(color, tempComps);
            newColorComps[0] = tempComps[0];
            newColorComps[1] = tempComps[1];
            newColorComps[2] = tempComps[2];

        } else if (spaceName.equals("YPbPr-HD")) {
            int[] tempComps = new int[3];
            ColorUtils.rgbToYpbpr(color, tempComps);
            newColorComps[0] = tempComps[0];
            newColorComps[1] = tempComps[1];
            newColorComps[2] = tempComps[2];

        } else {
            // Unlisted names get the same channel split as RGB, matching the RGB fallback in
            // getRanges.
            newColorComps[0] = Color.red(color);
            newColorComps[1] = Color.green(color);
            newColorComps[2] = Color.blue(color);

        }
    }

    /**
     * Fills newShaderColors with colors built from three component values in the named space. With
     * changeComp 1, 2 or 3, that component sweeps its whole getRanges span one slot at a time
     * while the other two keep the values passed in. With 0 or a negative value, one color is
     * built from the values as given and written to slot 0. An unlisted space name leaves the
     * array untouched.
     */
    public static void buildShader(String spaceName, float newValue0, float newValue1, float newValue2, int changeComp, int[] newShaderColors) {
        // Six slots: the minimum and maximum of each component in turn.
        float[] componentValues = new float[6];
        getRanges(spaceName, componentValues);

        int count;
        float[] rangeValues;

        // The sweep needs at least two slots because update divides by count - 1; updateShaders
        // passes 361.
        if (changeComp > 0) {
            count = newShaderColors.length;
            rangeValues = new float[count];

            // Component n has its minimum at index 2(n - 1) and its maximum right after it, so
            // changeComp 3 reads indices 4 and 5.
            int rangePtr = (changeComp - 1) * 2;
            float minimum = componentValues[rangePtr];
            float maximum = componentValues[rangePtr + 1];
            float range = maximum - minimum;
            // With RGB, changeComp 1 and 361 slots, update = 255 / 360, about 0.708, so
            // rangeValues runs 0, 0.708, 1.417 ... 255.
            float update = range / (count - 1);

            for (int i = 0; i < count; ++i) {
                rangeValues[i] = minimum + update * i;
            }
        } else {
            // Single-color mode: the one loop pass assigns newValue0 its own value, so the color
            // uses the three values unchanged.
            count = 1;
            rangeValues = new float[]{newValue0};
        }

        if (spaceName.equals("RGB")) {
            // i walks rangeValues from the top while j fills the output from the start, so slot 0
            // holds the maximum and the last slot the minimum. For an RGB red sweep with 361
            // slots, slot 0 is red 255 and slot 360 is red 0.
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                // Each component is rounded to a whole channel value before packing, so 127.5
                // becomes 128.
                newShaderColors[j] = ColorUtils.rgb(Math.round(newValue0), Math.round(newValue1), Math.round(newValue2));
            }

        } else if (spaceName.equals("HSV / HSB")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                // Hue stays a float in degrees, and saturation and value stay in 0..1, as the
                // ranges define them.
                newShaderColors[j] = ColorUtils.hsvToColor(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("HSL")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.hslToColor(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("Lab")) {
            // The remaining branches repeat the same reversed sweep and differ only in the
            // ColorUtils converter that turns the three values into a color.
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.labToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("LCH(ab)")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.lchToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("Luv")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.luvToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("LCH(uv)")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.lchuvToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("LCH(ab)")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.lchToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("XYZ")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.xyzToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("xyY")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.chromaticityToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YIQ")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.yiqToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YUV-SD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.yuv601ToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YUV-HD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.yuv709ToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YCbCr-SD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.ycbcr601LimitedToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YCbCr-HD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.ycbcr709LimitedToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YPbPr-SD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.ycbcrFullToRgb(newValue0, newValue1, newValue2);
            }

        } else if (spaceName.equals("YPbPr-HD")) {
            for (int i = count - 1, j = 0; i >= 0; i--, j++) {
                if (changeComp == 1)
                    newValue0 = rangeValues[i];
                else if (changeComp == 2)
                    newValue1 = rangeValues[i];
                else if (changeComp == 3)
                    newValue2 = rangeValues[i];
                else if (changeComp == 0)
                    newValue0 = rangeValues[i];
                newShaderColors[j] = ColorUtils.yuvToRgb(newValue0, newValue1, newValue2);
            }
        }
    }

    /**
     * Writes the bounds of each component into rangeValues[0..5] as min1, max1, min2, max2, min3,
     * max3, so the array needs six slots. These bounds set the sweep in buildShader, the mapping
     * in scaleToRange and updateAll, and the step size in stepTune. Unlisted names get the RGB
     * bounds of 0..255 for every component.
     */
    public static void getRanges(String spaceName, float[] rangeValues) {
        if (spaceName.equals("RGB")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 255f;
            rangeValues[2] = 0f;
            rangeValues[3] = 255f;
            rangeValues[4] = 0f;
            rangeValues[5] = 255f;

        } else if (spaceName.equals("HSV / HSB")) {
            // Hue spans 0..360 degrees and saturation and value span 0..1, so updateAll places a
            // hue of 90 at 0.25 of its slider.
            rangeValues[0] = 0f;
            rangeValues[1] = 360f;
            rangeValues[2] = 0f;
            rangeValues[3] = 1f;
            rangeValues[4] = 0f;
            rangeValues[5] = 1f;

        } else if (spaceName.equals("HSL")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 360f;
            rangeValues[2] = 0f;
            rangeValues[3] = 1f;
            rangeValues[4] = 0f;
            rangeValues[5] = 1f;

        } else if (spaceName.equals("Lab")) {
            // Lab lightness runs 0..100, and a and b run -128..127. updateAll places an a of 0 at
            // (0 + 128) / 255, about 0.502 of the slider.
            rangeValues[0] = 0f;
            rangeValues[1] = 100f;
            rangeValues[2] = -128f;
            rangeValues[3] = 127f;
            rangeValues[4] = -128f;
            rangeValues[5] = 127f;

        } else if (spaceName.equals("LCH(ab)")) {
            // For LCH(ab) the second component is chroma 0..128 and the third is hue 0..360, the
            // order that updateAll's labels L, C, H follow.
            rangeValues[0] = 0f;
            rangeValues[1] = 100f;
            rangeValues[2] = 0f;
            rangeValues[3] = 128f;
            rangeValues[4] = 0f;
            rangeValues[5] = 360f;

        } else if (spaceName.equals("Luv")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 100f;
            rangeValues[2] = -128f;
            rangeValues[3] = 127f;
            rangeValues[4] = -128f;
            rangeValues[5] = 127f;

        } else if (spaceName.equals("LCH(uv)")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 100f;
            rangeValues[2] = 0f;
            rangeValues[3] = 128f;
            rangeValues[4] = 0f;
            rangeValues[5] = 360f;

        } else if (spaceName.equals("XYZ")) {
            // X and Z stop at their own upper bounds here while Y stops at 1, so each slider's
            // full span ends at that component's maximum.
            rangeValues[0] = 0f;
            rangeValues[1] = 0.95047f;
            rangeValues[2] = 0f;
            rangeValues[3] = 1f;
            rangeValues[4] = 0f;
            rangeValues[5] = 1.08883f;

        } else if (spaceName.equals("xyY")) {
            // All three xyY components span 0..1; scaleToRange also caps y so that x + y never
            // exceeds 1.
            rangeValues[0] = 0f;
            rangeValues[1] = 1f;
            rangeValues[2] = 0f;
            rangeValues[3] = 1f;
            rangeValues[4] = 0f;
            rangeValues[5] = 1f;

        } else if (spaceName.equals("YIQ")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 1f;
            rangeValues[2] = -0.5957f;
            rangeValues[3] = 0.5957f;
            rangeValues[4] = -0.5226f;
            rangeValues[5] = 0.5226f;

        } else if (spaceName.equals("YUV-SD")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 1f;
            rangeValues[2] = -0.436f;
            rangeValues[3] = 0.436f;
            rangeValues[4] = -0.615f;
            rangeValues[5] = 0.615f;

        } else if (spaceName.equals("YUV-HD")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 1f;
            rangeValues[2] = -0.436f;
            rangeValues[3] = 0.436f;
            rangeValues[4] = -0.615f;
            rangeValues[5] = 0.615f;

        } else if (spaceName.equals("YCbCr-SD")) {
            // Y uses 16..235 and the two chroma components use 16..240. A Y of 16 places the
            // slider at 0 and a Y of 235 places it at 1.
            rangeValues[0] = 16f;
            rangeValues[1] = 235f;
            rangeValues[2] = 16f;
            rangeValues[3] = 240f;
            rangeValues[4] = 16f;
            rangeValues[5] = 240f;

        } else if (spaceName.equals("YCbCr-HD")) {
            rangeValues[0] = 16f;
            rangeValues[1] = 235f;
            rangeValues[2] = 16f;
            rangeValues[3] = 240f;
            rangeValues[4] = 16f;
            rangeValues[5] = 240f;

        } else if (spaceName.equals("YPbPr-SD")) {
            // YPbPr components here use Y 0..255 and -128..128 for the other two, and
            // formatComponent shows them as integers.
            rangeValues[0] = 0f;
            rangeValues[1] = 255f;
            rangeValues[2] = -128f;
            rangeValues[3] = 128f;
            rangeValues[4] = -128f;
            rangeValues[5] = 128f;

        } else if (spaceName.equals("YPbPr-HD")) {
            rangeValues[0] = 0f;
            rangeValues[1] = 255f;
            rangeValues[2] = -128f;
            rangeValues[3] = 128f;
            rangeValues[4] = -128f;
            rangeValues[5] = 128f;
        } else {
            // The fallback uses the RGB bounds, the same as colorToComponents does for unknown
            // names.
            rangeValues[0] = 0f;
            rangeValues[1] = 255f;
            rangeValues[2] = 0f;
            rangeValues[3] = 255f;
            rangeValues[4] = 0f;
            rangeValues[5] = 255f;
        }
    }

    /**
     * Returns the text of one component, with componentNum 1..3; any other number yields null.
     * newTuneValues is read only when fromSliders is true and may be null otherwise, as updateAll
     * passes it.
     */
    public static String formatComponent(String spaceName, boolean fromSliders, float[] newTuneValues, int newColor, int componentNum) {
        // Holds the three components in the space's own units, whichever source filled them.
        float[] tempComponents = new float[3];

        // Use the slider values scaled to the format's ranges, or the components of the given color
        if (fromSliders)
            scaleToRange(spaceName, tempComponents, newTuneValues);
        else
            colorToComponents(spaceName, newColor, tempComponents);

        float compVal1 = tempComponents[0];
        float compVal2 = tempComponents[1];
        float compVal3 = tempComponents[2];
        String valStr1 = null;
        String valStr2 = null;
        String valStr3 = null;

        // Each branch formats only the requested component, and the chained ternary returns
        // whichever of the three strings was set, or null when componentNum is outside 1..3.
        if (spaceName.equals("RGB")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("HSV / HSB")) {
            // Hue is rounded and gets a degree sign; saturation and value go through
            // MathUtils.scaleToInt with 100 and get a percent sign.
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d°", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d%%", MathUtils.scaleToInt(compVal2, 100f));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d%%", MathUtils.scaleToInt(compVal3, 100f));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("HSL")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d°", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d%%", MathUtils.scaleToInt(compVal2, 100f));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d%%", MathUtils.scaleToInt(compVal3, 100f));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("Lab")) {
            // Lab keeps one decimal, so 53.24 prints as 53.2 and -12.06 as -12.1.
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%2.1f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%2.1f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%2.1f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("LCH(ab)")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%2.1f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%2.1f", compVal2);
            // Only the hue of LCH is shown as a whole number with a degree sign, so 359.6 becomes
            // 360°.
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d°", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("Luv")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%2.1f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%2.1f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%2.1f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("LCH(uv)")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%2.1f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%2.1f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d°", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("XYZ")) {
            // XYZ and the other normalized spaces keep two decimals, so a value of 0.2126 prints
            // as 0.21.
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%1.2f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%1.2f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%1.2f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("xyY")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%1.2f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%1.2f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%1.2f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YIQ")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%1.2f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%1.2f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%1.2f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YUV-SD")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%1.2f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%1.2f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%1.2f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YUV-HD")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%1.2f", compVal1);
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%1.2f", compVal2);
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%1.2f", compVal3);
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YCbCr-SD")) {
            // %d needs an integer argument, so each value is rounded with Math.round first;
            // passing the float itself would make String.format throw.
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YCbCr-HD")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YPbPr-SD")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);

        } else if (spaceName.equals("YPbPr-HD")) {
            if (componentNum == 1)
                valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
            if (componentNum == 2)
                valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
            if (componentNum == 3)
                valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
            return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);
        }

        // Unknown format: integer components
        if (componentNum == 1)
            valStr1 = String.format(Locale.US, "%d", Math.round(compVal1));
        if (componentNum == 2)
            valStr2 = String.format(Locale.US, "%d", Math.round(compVal2));
        if (componentNum == 3)
            valStr3 = String.format(Locale.US, "%d", Math.round(compVal3));
        return (valStr1 != null ? valStr1 : valStr2 != null ? valStr2 : valStr3);
    }

    /**
     * Maps the three slider positions in newComponents onto each component's getRanges span and
     * writes the results to newColorComps. lerpClamped first clamps any position outside 0..1.
     * This undoes the normalization (value - min) / (max - min) that updateAll applies when it
     * places the sliders.
     */
    public static void scaleToRange(String spaceName, float[] newColorComps, float[] newComponents) {
        float[] rangeValues = new float[6];
        getRanges(spaceName, rangeValues);
        newColorComps[0] = lerpClamped(rangeValues[0], rangeValues[1], newComponents[0]);
        newColorComps[1] = lerpClamped(rangeValues[2], rangeValues[3], newComponents[1]);
        newColorComps[2] = lerpClamped(rangeValues[4], rangeValues[5], newComponents[2]);
        // x and y are chromaticity coordinates whose sum cannot exceed 1, so with x at 0.7 a y of
        // 0.5 is cut to 0.3.
        if (spaceName.equals("xyY")) {
            if (newColorComps[1] > 1.0f - newColorComps[0])
                newColorComps[1] = 1.0f - newColorComps[0];
        }
    }

    /**
     * Rebuilds the gradient behind each slider from the current positions. Each slider sweeps its
     * own component while the other two hold their present values, so its gradient shows the
     * colors that moving only that slider would give. It returns early until show has set the
     * spinner and the first slider.
     */
    public static void updateShaders() {
        if (formatSpinner == null)
            return;
        if (tune1Picker == null)
            return;
        // 361 slots give one color per degree over a 0..360 hue span, and a step of 255 / 360 for
        // the RGB channels.
        int[] newShaderColors = new int[361];
        // The selection is read again on every call, so a format change takes effect at the next
        // refresh.
        String spaceName = formatSpinner.getSelectedItem().toString();
        float[] componentValues = new float[3];
        float[] tempColorComps = new float[3];
        componentValues[0] = tuneValue1;
        componentValues[1] = tuneValue2;
        componentValues[2] = tuneValue3;
        // buildShader expects components in the space's units, so the 0..1 positions are scaled
        // first.
        scaleToRange(spaceName, tempColorComps, componentValues);

        buildShader(spaceName, tempColorComps[0], tempColorComps[1], tempColorComps[2], 1, newShaderColors);
        tune1Picker.setShader(newShaderColors);
        buildShader(spaceName, tempColorComps[0], tempColorComps[1], tempColorComps[2], 2, newShaderColors);
        tune2Picker.setShader(newShaderColors);
        buildShader(spaceName, tempColorComps[0], tempColorComps[1], tempColorComps[2], 3, newShaderColors);
        tune3Picker.setShader(newShaderColors);
    }

    /**
     * Brings every view in line with currentColor. It converts the color into the selected space,
     * normalizes each component to a 0..1 slider position, then redraws the gradients, swatches,
     * labels and value texts. show calls it once before the dialog appears, and each block skips
     * itself while its views are still null.
     */
    public static void updateAll(Dialog dialog) {
        int newColor = currentColor;

        if (formatSpinner != null && tune1Picker != null && tune2Picker != null && tune3Picker != null) {
            String spaceName = formatSpinner.getSelectedItem().toString();
            float[] tempComponents = new float[3];
            float[] tempColorComps = new float[3];
            colorToComponents(spaceName, newColor, tempColorComps);
            float[] rangeValues = new float[6];
            getRanges(spaceName, rangeValues);

            // Normalizes against getRanges: an HSV hue of 90 gives (90 - 0) / (360 - 0) = 0.25.
            tempComponents[0] = (tempColorComps[0] - rangeValues[0]) / (rangeValues[1] - rangeValues[0]);
            tempComponents[1] = (tempColorComps[1] - rangeValues[2]) / (rangeValues[3] - rangeValues[2]);
            tempComponents[2] = (tempColorComps[2] - rangeValues[4]) / (rangeValues[5] - rangeValues[4]);
            // The clamps pin a value past a table bound to the slider's end, keeping every
            // position in 0..1.
            if (tempComponents[0] < 0)
                tempComponents[0] = 0;
            if (tempComponents[0] > 1)
                tempComponents[0] = 1;
            if (tempComponents[1] < 0)
                tempComponents[1] = 0;
            if (tempComponents[1] > 1)
                tempComponents[1] = 1;
            if (tempComponents[2] < 0)
                tempComponents[2] = 0;
            if (tempComponents[2] > 1)
                tempComponents[2] = 1;
            // The fields are stored before updateShaders runs because it reads tuneValue1..3, not
            // the sliders.
            tuneValue1 = tempComponents[0];
            tuneValue2 = tempComponents[1];
            tuneValue3 = tempComponents[2];
            tune1Picker.setProgress(tuneValue1, false);
            tune2Picker.setProgress(tuneValue2, false);
            tune3Picker.setProgress(tuneValue3, false);
            updateShaders();
        }

        // Outside modify mode the reference view shows initialColor and the second view shows the
        // current color.
        if (isModify)
            updateColorViews(dialog, newColor, 1);   // 1 hides the second color view
        else
            updateColorViews(dialog, initialColor, newColor);

        // Letters for the three component rows. A space not matched below leaves all three null
        // when they reach setDialogText.
        String valStr1 = null;
        String valStr2 = null;
        String valStr3 = null;

        if (formatSpinner != null) {
            String spaceName = formatSpinner.getSelectedItem().toString();

            // At most one of these ifs matches; the two YCbCr and the two YPbPr spaces share the
            // labels Y, b and r.
            if (spaceName.equals("RGB")) {
                valStr1 = "R";
                valStr2 = "G";
                valStr3 = "B";
            }

            if (spaceName.equals("HSV / HSB")) {
                valStr1 = "H";
                valStr2 = "S";
                valStr3 = "V";
            }

            if (spaceName.equals("Lab")) {
                valStr1 = "L";
                valStr2 = "a";
                valStr3 = "b";
            }

            if (spaceName.equals("HSL")) {
                valStr1 = "H";
                valStr2 = "S";
                valStr3 = "L";
            }

            if (spaceName.equals("LCH(ab)")) {
                valStr1 = "L";
                valStr2 = "C";
                valStr3 = "H";
            }

            if (spaceName.equals("Luv")) {
                valStr1 = "L";
                valStr2 = "u";
                valStr3 = "v";
            }

            if (spaceName.equals("LCH(uv)")) {
                valStr1 = "L";
                valStr2 = "C";
                valStr3 = "H";
            }

            if (spaceName.equals("XYZ")) {
                valStr1 = "X";
                valStr2 = "Y";
                valStr3 = "Z";
            }

            if (spaceName.equals("xyY")) {
                valStr1 = "x";
                valStr2 = "y";
                valStr3 = "Y";
            }

            if (spaceName.equals("YIQ")) {
                valStr1 = "Y";
                valStr2 = "I";
                valStr3 = "Q";
            }

            if (spaceName.equals("YUV-SD")) {
                valStr1 = "Y";
                valStr2 = "U";
                valStr3 = "V";
            }

            if (spaceName.equals("YUV-HD")) {
                valStr1 = "Y";
                valStr2 = "U";
                valStr3 = "V";
            }

            if (spaceName.equals("YCbCr-SD")) {
                valStr1 = "Y";
                valStr2 = "b";
                valStr3 = "r";
            }

            if (spaceName.equals("YCbCr-HD")) {
                valStr1 = "Y";
                valStr2 = "b";
                valStr3 = "r";
            }

            if (spaceName.equals("YPbPr-SD")) {
                valStr1 = "Y";
                valStr2 = "b";
                valStr3 = "r";
            }

            if (spaceName.equals("YPbPr-HD")) {
                valStr1 = "Y";
                valStr2 = "b";
                valStr3 = "r";
            }

            // The labels are rewritten on every call, so a change of format relabels the rows.
            AppUtils.setDialogText(dialog, R.id.txt_for1, valStr1);
            AppUtils.setDialogText(dialog, R.id.txt_for2, valStr2);
            AppUtils.setDialogText(dialog, R.id.txt_for3, valStr3);

            // An item named Chroma hides rows 1 and 3. Any other name shows them again, undoing an
            // earlier hide.
            if (spaceName.equals("Chroma")) {
                AppUtils.setDialogViewInvisible(dialog, R.id.latoutComponent1);
                AppUtils.setDialogViewInvisible(dialog, R.id.latoutComponent3);
            } else {
                AppUtils.showDialogView(dialog, R.id.latoutComponent1);
                AppUtils.showDialogView(dialog, R.id.latoutComponent3);
            }
        }

        if (formatSpinner != null && valueText1 != null && valueText2 != null && valueText3 != null) {
            String spaceName = formatSpinner.getSelectedItem().toString();
            // These texts come from the color itself, with fromSliders false, so they show the
            // converted values even where a slider position was clamped.
            valueText1.setText(formatComponent(spaceName, false, null, newColor, 1));
            valueText2.setText(formatComponent(spaceName, false, null, newColor, 2));
            valueText3.setText(formatComponent(spaceName, false, null, newColor, 3));
        }

        currentColor = newColor;
    }

    public static void refreshSpinnerState() {
        if (formatSpinner == null)
            return;
        String spaceName = formatSpinner.getSelectedItem().toString();
    }

    // A color of 1 hides its views, 1 or 2 leaves the shown color unchanged
    public static void updateColorViews(Dialog dialog, int viewColor1, int viewColor2) {
        // Nothing is drawn until show has looked up all four views.
        if (refColorView == null || nomColorView == null || refColorText == null || nomColorText == null)
            return;

        // A color value of 1 hides the view, its text and its text layout; this method never makes
        // them visible again.
        if (viewColor1 == 1) {
            AppUtils.hideDialogView(dialog, R.id.img_ref_color);
            AppUtils.hideDialogView(dialog, R.id.txt_ref_color);
            AppUtils.hideDialogView(dialog, R.id.layoutRefText);
        }

        if (viewColor2 == 1) {
            AppUtils.hideDialogView(dialog, R.id.img_nom_color);
            AppUtils.hideDialogView(dialog, R.id.txt_nom_color);
            AppUtils.hideDialogView(dialog, R.id.layoutNomText);
        }

        // The values 1 and 2 act as markers, not colors: both skip the update, so a caller can
        // refresh one view and leave the other as it is, which updateValueTexts does with 2.
        if (viewColor1 == 1 || viewColor1 == 2)
            ;
        else {
            refColorView.setBackgroundColor(viewColor1);
            refColorText.setText(AppUtils.formatColor(viewColor1, 1));
        }

        if (viewColor2 == 1 || viewColor2 == 2)
            ;
        else {
            nomColorView.setBackgroundColor(viewColor2);
            nomColorText.setText(AppUtils.formatColor(viewColor2, 1));
        }
    }

    /**
     * Opens the editor unless one is already showing. It sets the static color state, binds every
     * view field and click handler, restores the last format from prefs, and calls updateAll
     * before dialog.show so the first frame already shows the starting color. In modify mode the
     * edit starts from a fixed color constant rather than editColor, but editColor is still kept
     * as initialColor.
     */
    public static void show(Context context, boolean isModify, int editColor, String paletteName, ValueListener valueListener, AppPreferences prefs) {

        if (isShowing)
            return;
        // Set before any setup work, so a repeated call returns at once; the dismiss listener
        // below clears it.
        isShowing = true;

        final Dialog dialog = AppUtils.createDialog(context, R.layout.d_coloredit, R.style.DialogLightTheme, true, false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // The parameter shadows the static field, so the class name is needed to store it.
        ColorEditDialog.isModify = isModify;
        initialColor = editColor;
        colorName = "";

        // In modify mode currentColor and savedColor start at a fixed constant and colorName stays
        // empty; otherwise both start at editColor and the palette name is kept.
        if (isModify) {
            currentColor = -8355712;
            savedColor = -8355712;
        } else {
            currentColor = editColor;
            savedColor = editColor;
            colorName = paletteName;
        }

        // Every view must be found before updateAll runs, since it and its helpers return early or
        // skip work while these fields are null. A new dialog replaces the references held from
        // any earlier one.
        refColorView = (ImageView) dialog.findViewById(R.id.img_ref_color);
        nomColorView = (ImageView) dialog.findViewById(R.id.img_nom_color);
        refColorText = (TextView) dialog.findViewById(R.id.txt_ref_color);
        nomColorText = (TextView) dialog.findViewById(R.id.txt_nom_color);
        valueText1 = (TextView) dialog.findViewById(R.id.txt_val1);
        valueText2 = (TextView) dialog.findViewById(R.id.txt_val2);
        valueText3 = (TextView) dialog.findViewById(R.id.txt_val3);

        formatSpinner = (Spinner) dialog.findViewById(R.id.spinEditFormats);
        tune1Picker = (ColorPickerView) dialog.findViewById(R.id.sbr_tune1);
        tune2Picker = (ColorPickerView) dialog.findViewById(R.id.sbr_tune2);
        tune3Picker = (ColorPickerView) dialog.findViewById(R.id.sbr_tune3);

        LinearLayout resetButton = (LinearLayout) dialog.findViewById(R.id.llResetButton);
        resetButton.setOnClickListener(new ResetColorClickListener(dialog));

        LinearLayout fullscreenButton = (LinearLayout) dialog.findViewById(R.id.llFullscreenButton);
        fullscreenButton.setOnClickListener(new FullscreenClickListener(context, prefs));

        LinearLayout squarePickerButton = (LinearLayout) dialog.findViewById(R.id.llSquarePickerButton);
        squarePickerButton.setOnClickListener(new ColorChooserClickListener(context, dialog));


        ImageView titleButton = (ImageView) dialog.findViewById(R.id.imgTitle);
        titleButton.setOnClickListener(new HintClickListener(dialog));

        ImageView exitButton = (ImageView) dialog.findViewById(R.id.imgExit);
        exitButton.setOnClickListener(new DismissClickListener2(dialog));

        // Set up the edit format spinner
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinEditFormats);

        // The entries come from R.array.edit_formats. Their text is the space name every method
        // here compares against, so an entry that matches no branch gets the fallback handling.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.edit_formats, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The stored index is clamped at both ends, so -1 or an index past the length of the
        // edit_formats resource selects the first format.
        int spinnerSelection = prefs.getInt("dialog_edit_format", 0);
        if (spinnerSelection < 0)
            spinnerSelection = 0;
        if (spinnerSelection >= dialog.getContext().getResources().getIntArray(R.array.edit_formats).length)
            spinnerSelection = 0;
        spinner.setSelection(spinnerSelection);
        spinner.setOnItemSelectedListener(new FormatSpinnerListener(prefs, dialog));

        refreshSpinnerState();

        tune1Picker.setOnProgressChangedListener(new ColorPickListener(dialog));
        tune2Picker.setOnProgressChangedListener(new DialogColorListener(dialog));
        tune3Picker.setOnProgressChangedListener(new SaturationChangeListener(dialog));

        Button addButton = (Button) dialog.findViewById(R.id.butAdd);
        addButton.setOnClickListener(new CancelColorChoiceListener(dialog, valueListener));

        Button modButton = (Button) dialog.findViewById(R.id.butModify);
        modButton.setOnClickListener(new ConfirmColorChoiceListener(dialog, valueListener));
        // In modify mode the modify button is hidden and the add button stays.
        if (isModify)
            AppUtils.hideDialogView(dialog, R.id.butModify);

        LinearLayout hexButton = (LinearLayout) dialog.findViewById(R.id.llHexButton);
        LinearLayout randomButton = (LinearLayout) dialog.findViewById(R.id.llRandomButton);
        ColorPickedDialogListener colorPickedDialogListener = new ColorPickedDialogListener(dialog);
        hexButton.setOnClickListener(new ColorOpenListener(context, prefs, colorPickedDialogListener));
        randomButton.setOnClickListener(new RandomColorListener(dialog));

        // One handler instance serves both swatches.
        ReferenceColorClickListener referenceColorListener = new ReferenceColorClickListener(context, prefs);
        refColorView.setOnClickListener(referenceColorListener);
        nomColorView.setOnClickListener(referenceColorListener);

        // One handler instance is shared by all six step buttons.
        PrimaryTuneClickListener colorTuneListener = new PrimaryTuneClickListener(dialog);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune1_up, colorTuneListener);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune2_up, colorTuneListener);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune3_up, colorTuneListener);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune1_down, colorTuneListener);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune2_down, colorTuneListener);
        AppUtils.setDialogOnClick(dialog, R.id.btn_tune3_down, colorTuneListener);

        // Runs last, after every field and the spinner selection are set, because updateAll reads
        // the selected format and all the view fields.
        updateAll(dialog);

        dialog.show();
    }

    /**
     * Moves one slider by one unit of its component. componentNum is 0, 1 or 2 (zero-based, unlike
     * formatComponent), and direction 1 steps up while any other value steps down. The unit comes
     * from the per-space table below and is divided by the component's span, so it becomes a
     * fraction of the 0..1 slider. Then all three positions are clamped, the sliders moved, and
     * the texts, color and gradients refreshed.
     */
    public static void stepTune(Dialog dialog, int componentNum, int direction) {
        if (formatSpinner == null)
            return;
        String spaceName = formatSpinner.getSelectedItem().toString();
        float[] rangeValues = new float[6];
        float[] sliderSteps = new float[3];
        getRanges(spaceName, rangeValues);

        // Units are whole values for the RGB, Lab, LCH, Luv, YCbCr and YPbPr spaces, one degree
        // for hue and one percent (0.01) for saturation, value and lightness, and 0.01 for the
        // normalized spaces. An unlisted name gets 0, so its buttons leave the positions
        // unchanged.
        if (spaceName.equals("RGB")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("HSV / HSB")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("HSL")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("Lab")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("LCH(ab)")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("Luv")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("LCH(uv)")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("XYZ")) {
            sliderSteps[0] = 0.01f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("xyY")) {
            sliderSteps[0] = 0.01f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("YIQ")) {
            sliderSteps[0] = 0.01f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("YUV-SD")) {
            sliderSteps[0] = 0.01f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("YUV-HD")) {
            sliderSteps[0] = 0.01f;
            sliderSteps[1] = 0.01f;
            sliderSteps[2] = 0.01f;
        } else if (spaceName.equals("YCbCr-SD")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("YCbCr-HD")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("YPbPr-SD")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else if (spaceName.equals("YPbPr-HD")) {
            sliderSteps[0] = 1f;
            sliderSteps[1] = 1f;
            sliderSteps[2] = 1f;
        } else {
            sliderSteps[0] = 0f;
            sliderSteps[1] = 0f;
            sliderSteps[2] = 0f;
        }

        // Step in component units, converted to the slider's 0..1 scale
        float componentStep = sliderSteps[componentNum];
        // RGB: 1 / 255, about 0.00392 per press. HSV hue: 1 / 360, about 0.00278. Lab a: 1 / 255,
        // since its span is 127 - (-128).
        componentStep /= (rangeValues[componentNum * 2 + 1] - rangeValues[componentNum * 2]);
        float directionVal = 1;
        // Any direction other than 1, including 0, steps downward.
        if (direction != 1)
            directionVal = -1;

        if (componentNum == 0)
            tuneValue1 += componentStep * directionVal;
        if (componentNum == 1)
            tuneValue2 += componentStep * directionVal;
        if (componentNum == 2)
            tuneValue3 += componentStep * directionVal;

        // All three are clamped, not just the stepped one, so a press at either end leaves every
        // position inside 0..1.
        if (tuneValue1 < 0)
            tuneValue1 = 0;
        if (tuneValue1 > 1)
            tuneValue1 = 1;
        if (tuneValue2 < 0)
            tuneValue2 = 0;
        if (tuneValue2 > 1)
            tuneValue2 = 1;
        if (tuneValue3 < 0)
            tuneValue3 = 0;
        if (tuneValue3 > 1)
            tuneValue3 = 1;

        tune1Picker.setProgress(tuneValue1, false);
        tune2Picker.setProgress(tuneValue2, false);
        tune3Picker.setProgress(tuneValue3, false);
        // updateValueTexts also rebuilds currentColor from the new positions before updateShaders
        // redraws the gradients.
        updateValueTexts(dialog);
        updateShaders();
    }

    /**
     * Refreshes the value texts and the edited color from the slider positions instead of from
     * currentColor. It scales tuneValue1..3 into the space's units, formats them, builds the one
     * matching color with buildShader in mode 0, and stores it in currentColor. Only one swatch is
     * updated: the reference view in modify mode, otherwise the second view, with the marker 2
     * passed for the other.
     */
    public static void updateValueTexts(Dialog dialog) {
        if (formatSpinner == null)
            return;

        String spaceName = formatSpinner.getSelectedItem().toString();
        float[] componentValues = new float[3];

        componentValues[0] = tuneValue1;
        componentValues[1] = tuneValue2;
        componentValues[2] = tuneValue3;

        final int newColor = 0;
        // With fromSliders true, the texts follow the slider positions directly rather than a color
        // converted back, so newColor is not read here.
        valueText1.setText(formatComponent(spaceName, true, componentValues, newColor, 1));
        valueText2.setText(formatComponent(spaceName, true, componentValues, newColor, 2));
        valueText3.setText(formatComponent(spaceName, true, componentValues, newColor, 3));
        // One slot is enough because changeComp 0 builds a single color.
        int[] newShaderColors = new int[1];
        // If buildShader does not list the space, the slot keeps its initial 0 and currentColor
        // becomes 0.
        int sliderColor = 0;

        if (formatSpinner != null) {
            spaceName = formatSpinner.getSelectedItem().toString();
            float[] tempComponents = new float[3];
            float[] tempColorComps = new float[3];
            tempComponents[0] = tuneValue1;
            tempComponents[1] = tuneValue2;
            tempComponents[2] = tuneValue3;
            scaleToRange(spaceName, tempColorComps, tempComponents);
            buildShader(spaceName, tempColorComps[0], tempColorComps[1], tempColorComps[2], 0, newShaderColors);
            sliderColor = newShaderColors[0];
        }

        // Stored so that a later updateAll places the sliders from this color.
        currentColor = sliderColor;
        if (isModify)
            updateColorViews(dialog, sliderColor, 2);
        else
            updateColorViews(dialog, 2, sliderColor);
    }

    // Maps amount (clamped to 0..1) onto start..stop
    public static float lerpClamped(float start, float stop, float amount) {
        // Clamping happens here, before AppUtils.lerp, so an amount below 0 is treated as 0 and
        // one above 1 as 1; an RGB slider position of 1.3 is handled as 1.
        if (amount < 0)
            amount = 0;
        return AppUtils.lerp(start, stop, amount > 1 ? 1 : amount);
    }
}
