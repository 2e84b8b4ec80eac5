/*
 * Runs a dialog where one color is tuned with three sliders in a chosen color format, while five
 * harmony swatches derived from that color are shown beside them. showDialog inflates the layout,
 * keeps its views in static fields, restores the saved matching-method and format indices,
 * attaches listeners and calls updateUi. updateUi turns currentColor into clamped 0..1 slider
 * positions, gradients, axis labels, value texts and swatches. refreshDialog goes the other way:
 * it maps the stored positions into format values, builds one color with buildShaderColors at pos
 * 0, stores it in currentColor and repaints the swatches. All state is static and shared, and
 * isShowing makes showDialog return early until the open dialog is dismissed.
 */
package app.color.palette;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.palette.*;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;
import app.common.MathUtils;

public class MatchDialogHelper {

    /**
     * Normalized 0..1 positions of the three sliders. updateUi writes them already clamped, and
     * refreshDialog and updateShaders read them through sliderToComponents to get format values.
     */
    public static float sliderPosition1,sliderPosition2,sliderPosition3;
    /**
     * Set at the start of showDialog and cleared by the dismiss listener it installs.
     */
    public static boolean isShowing; // Only show one match dialog window at a time
    
    /**
     * Value read-outs for the three components. refreshDialog fills them from the slider positions
     * and updateUi fills them from currentColor.
     */
    public static TextView value1Text, value2Text, value3Text;
    
    /**
     * The three component sliders. updateShaders gives each one a 361-stop gradient, and updateUi
     * moves them to match currentColor.
     */
    public static ColorPickerView slider1, slider2, slider3;
    /**
     * The text of its selected item picks the branch in every format-keyed method, so that text
     * must equal one of the labels compared there. It stays null until showDialog runs, and
     * refreshDialog, updateShaders and updateUi all check for that.
     */
    public static Spinner formatSpinner;
    
    /**
     * The five swatches take entries 0 to 4 of the getHarmonyColors list in that order.
     * triangleImage switches between a light and a dark drawable based on the centre swatch.
     */
    public static ImageView colorM2Image, colorM1Image, colorZImage, colorP1Image, colorP2Image, triangleImage;
    /**
     * Read by getHarmonyColors with no null check, so any path into updatePaletteViews needs
     * showDialog to have set it first.
     */
    public static Spinner matchingSpinner;
    
    /**
     * startColor is the color the dialog opened with, whether passed in or random. currentColor is
     * the latest color: refreshDialog rebuilds it from the sliders, and updateUi reads it.
     */
    public static int startColor,currentColor;
    /**
     * Records whether showDialog drew startColor from randomColor rather than from the color
     * argument.
     */
    public static boolean randomStart;

    /**
     * Type carried into the OK button's listener; it declares no members of its own.
     */
    public static abstract class OkCallback {}

    /**
     * Runs slider → color. The normalized sliderPosition1..3 are mapped into the selected format and
     * turned into one color, which is stored as currentColor and used for the swatches. Does
     * nothing until showDialog has set formatSpinner.
     */
    public static void refreshDialog(Dialog d) {
        // Returns with no effect before showDialog has run, because value1Text..value3Text and the
        // swatches are only assigned there.
        if (formatSpinner != null) {
            String format = formatSpinner.getSelectedItem().toString();
            float[] components = new float[3];
            components[0] = sliderPosition1;
            components[1] = sliderPosition2;
            components[2] = sliderPosition3;
            // raw is true, so formatValue maps these normalized positions itself, and the color
            // argument 0 is ignored on that path.
            value1Text.setText(formatValue(format, true, components, 0, 1));
            value2Text.setText(formatValue(format, true, components, 0, 2));
            value3Text.setText(formatValue(format, true, components, 0, 3));
            int color = 0;
            if (formatSpinner != null) {
                format = formatSpinner.getSelectedItem().toString();
                // One-element array because buildShaderColors writes its output into an int array.
                // With pos 0 it writes index 0 only.
                int[] rgbColor = new int[1];
                float[] sliderPositions = new float[3];
                sliderPositions[0] = sliderPosition1;
                sliderPositions[1] = sliderPosition2;
                sliderPositions[2] = sliderPosition3;
                float[] componentToLabel = new float[3];
                // Turns the 0..1 positions into real format values, for example an RGB position of
                // 0.5 becomes about 127.5 before rounding.
                sliderToComponents(format, componentToLabel, sliderPositions);
                // pos 0 builds one color from all three components unchanged. The single range
                // entry is l1 itself, so the loop writes l1 back over l1 and converts once.
                buildShaderColors(format, componentToLabel[0], componentToLabel[1], componentToLabel[2], 0, rgbColor);
                color = rgbColor[0];
            }
            // Stored before the swatches are drawn so updateUi and later callers read the same
            // color the swatches show.
            currentColor = color;
            updatePaletteViews(d, color);
        }
    }

    /**
     * Opens the dialog at most once at a time. The start color is random when randomColor is true,
     * otherwise the color argument. Views are stored in the static fields, listeners are wired,
     * saved spinner choices are restored, and updateUi paints everything before the dialog is
     * shown.
     */
    public static void showDialog(Context context, boolean randomColor, int color, final OkCallback ok,
                                  AppPreferences appPreferences) {
        // A second call while a dialog is open returns here without touching any static field, so
        // the open dialog keeps its state.
        if (isShowing) return;
        isShowing = true;
        Dialog d = AppUtils.createDialog(context, R.layout.d_palettegeneration_v2, R.style.DialogLightTheme, true, false);

        // Without this reset isShowing would stay true after the first dialog closes, and every
        // later showDialog call would return early.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        randomStart = randomColor;
        if (randomColor) {
            startColor = randomColor();
        } else {
            startColor = color;
        }
        // currentColor starts equal to startColor, so the first updateUi shows the start color.
        currentColor = startColor;
        
        value1Text = (TextView) d.findViewById(R.id.txt_val1);
        value2Text = (TextView) d.findViewById(R.id.txt_val2);
        value3Text = (TextView) d.findViewById(R.id.txt_val3);

        // Assigned before updateUi runs at the end of this method, because updateUi skips its
        // slider and label work while this field is null.
        formatSpinner = (Spinner) d.findViewById(R.id.spinEditFormats);
        
        slider1 = (ColorPickerView) d.findViewById(R.id.sbr_tune1);
        slider2 = (ColorPickerView) d.findViewById(R.id.sbr_tune2);
        slider3 = (ColorPickerView) d.findViewById(R.id.sbr_tune3);

        matchingSpinner = (Spinner) d.findViewById(R.id.spinMatchingMethods);
        
        LinearLayout resetColorButton = (LinearLayout) d.findViewById(R.id.llResetButton);
        // Each button gets its own listener object built around this dialog. The hex button's
        // listener also receives the preferences and a ColorIndexListener bound to the dialog.
        resetColorButton.setOnClickListener(new ResetColorClickListener2(d));
        
        LinearLayout enlargedViewButton = (LinearLayout) d.findViewById(R.id.llFullscreenButton);
        enlargedViewButton.setOnClickListener(new OpenFiveBarsClickListener(d,context));

        LinearLayout randomColorButton = (LinearLayout) d.findViewById(R.id.llRandomButton);
        randomColorButton.setOnClickListener(new ApplyColorClickListener(d));
        
        LinearLayout hexButton = (LinearLayout) d.findViewById(R.id.llHexButton);
        hexButton.setOnClickListener(new PaletteOpenListener(context,
                appPreferences, new ColorIndexListener(d)));

        ImageView hintIcon = (ImageView) d.findViewById(R.id.imgTitle);
        hintIcon.setOnClickListener(new PaletteHintListener(d));

        ImageView close = (ImageView) d.findViewById(R.id.imgExit);
        close.setOnClickListener(new DismissDialogListener(d));

        Button ok_button =  (Button) d.findViewById(R.id.bOK);
        ok_button.setOnClickListener(new PaletteSelectionConfirmListener(d,ok));

        // Looks up the same view id as matchingSpinner, so both names refer to one spinner.
        final Spinner typeSpinner = (Spinner) d.findViewById(R.id.spinMatchingMethods);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.matching_methods, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // The saved index is read under "dialog_colormatch_method". Negative values, or values not
        // below the matching_methods array length, fall back to 0, so setSelection always gets an
        // index within that bound.
        int savedMethod = appPreferences.getInt("dialog_colormatch_method", 0);
        if (savedMethod < 0)
            savedMethod = 0;
        if (savedMethod >= d.getContext().getResources().getIntArray(R.array.matching_methods).length)
            savedMethod = 0;
        // The selection is restored before the item-selected listener is attached.
        typeSpinner.setSelection(savedMethod);
        typeSpinner.setOnItemSelectedListener(new ColorMatchSelectionListener(d,appPreferences));
        
        // This local hides the static field of the same name but looks up the same view id, so
        // both refer to the one format spinner.
        final Spinner formatSpinner = (Spinner) d.findViewById(R.id.spinEditFormats);
        adapter = ArrayAdapter.createFromResource(
                context, R.array.edit_formats_common, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formatSpinner.setAdapter(adapter);
        // savedMethod is reused here for the format index stored under
        // "dialog_colormatch_edit_format". It is bounded by the length of the edit_formats array,
        // while the adapter is filled from edit_formats_common.
        savedMethod = appPreferences.getInt("dialog_colormatch_edit_format", 0);
        if (savedMethod < 0)
            savedMethod = 0;
        if (savedMethod >= d.getContext().getResources().getIntArray(R.array.edit_formats).length)
            savedMethod = 0;
        formatSpinner.setSelection(savedMethod);
        formatSpinner.setOnItemSelectedListener(new ColorFormatSelectListener(appPreferences,d));
        
        
        // One listener instance is shared by all five swatches.
        ImageView.OnClickListener colorListener = new ColorSwatchClickListener(d,context,appPreferences);
        
        colorM2Image = (ImageView) d.findViewById(R.id.imageColorM2);
        colorM2Image.setOnClickListener(colorListener);
        
        colorM1Image = (ImageView) d.findViewById(R.id.imageColorM1);
        colorM1Image.setOnClickListener(colorListener);
        
        colorZImage = (ImageView) d.findViewById(R.id.imageColorZ);
        colorZImage.setOnClickListener(colorListener);
        
        colorP1Image = (ImageView) d.findViewById(R.id.imageColorP1);
        colorP1Image.setOnClickListener(colorListener);
        
        colorP2Image = (ImageView) d.findViewById(R.id.imageColorP2);
        colorP2Image.setOnClickListener(colorListener);
        
        triangleImage = (ImageView) d.findViewById(R.id.imgTriangle);
        
        // Each slider gets its own listener object built around the dialog.
        slider1.setOnProgressChangedListener(new MixFirstSliderListener(d));

        slider2.setOnProgressChangedListener(new MixSecondSliderListener(d));

        slider3.setOnProgressChangedListener(new MixThirdSliderListener(d));

        // Runs before show, so sliders, gradients, labels and swatches already reflect startColor
        // when the dialog first appears.
        updateUi(d);
        d.show();
    }
    
    /**
     * Repaints the three slider gradients. Each gradient sweeps one component across its full
     * range while the other two stay at the values the current slider positions map to. It does
     * nothing until both formatSpinner and slider1 exist.
     */
    public static void updateShaders() {
        if (formatSpinner == null) return;
        if (slider1 == null) return;
        // 361 stops give a hue range of 0..360 exactly one degree per stop, since (360 − 0) / (361
        // − 1) = 1.
        int shadeCount = 361;
        int[] shaderColors = new int[shadeCount];
        String format = formatSpinner.getSelectedItem().toString();
        float l1,l2,l3;
        float[] sliderPositions  = new float[3];
        sliderPositions[0] = sliderPosition1;
        sliderPositions[1] = sliderPosition2;
        sliderPositions[2] = sliderPosition3;
        float[] components = new float[3];
        // The held components come from the stored slider positions, not from currentColor, so the
        // gradients follow the sliders even between updateUi calls.
        sliderToComponents(format, components, sliderPositions);
        l1 = components[0];
        l2 = components[1];
        l3 = components[2];

        // Shader 1
        buildShaderColors(format, l1, l2, l3, 1, shaderColors);
        slider1.setShader(shaderColors);

        // Shader 2
        buildShaderColors(format, l1, l2, l3, 2, shaderColors);
        slider2.setShader(shaderColors);

        // Shader 3
        buildShaderColors(format, l1, l2, l3, 3, shaderColors);
        slider3.setShader(shaderColors);

    }

    /**
     * Convert a color int into its component values.
     * @param format A valid label color format string.
     * @param rgbColor The color int.
     * @param results An array of 3 floats to store the resulting component values.
     */
    public static void colorToComponents(String format,int rgbColor,float[] results){

        // Fills results with the three components of rgbColor in the named format. Any label that
        // matches no branch falls through to plain RGB, the same fallback getRanges uses. Exact
        // string equality decides the branch, so the spinner text must match these labels
        // character for character.
        if (format.equals("RGB")){
            // Channel values come out as 0..255 integers stored in floats, which fits the 0..255
            // RGB ranges in getRanges.
            results[0] = Color.red(rgbColor);
            results[1] = Color.green(rgbColor);
            results[2] = Color.blue(rgbColor);
        }else if (format.equals("HSV / HSB")) {
            ColorUtils.colorToHSV(rgbColor,results);
        }else if (format.equals("HSL")) {
            ColorUtils.colorToHsl(rgbColor,results);
        }else if (format.equals("Lab")) {
            ColorUtils.colorToLab(rgbColor, results);
        }else if (format.equals("LCH(ab)")) {
            ColorUtils.colorToLchab(rgbColor, results);
        }else if (format.equals("Luv")) {
            ColorUtils.colorToLuv(rgbColor, results);
        }else if (format.equals("LCH(uv)")) {
            ColorUtils.colorToLchuv(rgbColor, results);
        }else if (format.equals("XYZ")) {
            ColorUtils.colorToXyz(rgbColor, results);
        }else if (format.equals("xyY")) {
            ColorUtils.colorToChromaticity(rgbColor, results);
        }
        else if (format.equals("YIQ")) {
            ColorUtils.rgbToYiq(rgbColor, results);
        }
        else if (format.equals("YUV-SD")) {
            ColorUtils.rgbToYuv601(rgbColor, results);
        }
        else if (format.equals("YUV-HD")) {
            ColorUtils.rgbToYuv709(rgbColor, results);
        }
        else if (format.equals("YCbCr-SD")) {
            // These four Y'CbCr and YPbPr branches go through an int buffer and copy it into
            // results, so their components are always whole numbers.
            int[] yuv = new int[3];
            ColorUtils.rgbToYcbcrLimited(rgbColor, yuv);
            results[0] = yuv[0];
            results[1] = yuv[1];
            results[2] = yuv[2];
        }
        else if (format.equals("YCbCr-HD")) {
            int[] yuv = new int[3];
            ColorUtils.rgbToYuvLimited(rgbColor, yuv);
            results[0] = yuv[0];
            results[1] = yuv[1];
            results[2] = yuv[2];
        }
        else if (format.equals("YPbPr-SD")) {
            int[] yuv = new int[3];
            ColorUtils.rgbToYcbcr(rgbColor, yuv);
            results[0] = yuv[0];
            results[1] = yuv[1];
            results[2] = yuv[2];
        }
        else if (format.equals("YPbPr-HD")) {
            int[] yuv = new int[3];
            ColorUtils.rgbToYpbpr(rgbColor, yuv);
            results[0] = yuv[0];
            results[1] = yuv[1];
            results[2] = yuv[2];
        }
        else {
            // Unknown labels get RGB channels, so they line up with the RGB fallback ranges in
            // getRanges.
            results[0] = Color.red(rgbColor);
            results[1] = Color.green(rgbColor);
            results[2] = Color.blue(rgbColor);
        }
        
    }
    
    /**
     * Fill shaderColors with colors of the given format. For pos 1-3 that component
     * sweeps its whole range; for pos 0 a single color is built from the components.
     */
    public static void buildShaderColors(String format,float l1 ,float l2,float l3,int pos, int[] shaderColors){
        
        // The six min/max values are needed only when pos is 1 to 3. The pos 0 path ignores them.
        float[] shaderRange = new float[6];
        getRanges(format,shaderRange);
        
        float[] rangeBuffer;
        int bufferLen;
        
        // For pos 1 to 3 every entry of shaderColors gets a color, so the array needs at least two
        // entries for the step below.
        if (pos > 0) {
            bufferLen = shaderColors.length;
            rangeBuffer = new float[bufferLen];
            // The offset picks that component's min/max pair: pos 1 reads indices 0 and 1, pos 2
            // reads 2 and 3, pos 3 reads 4 and 5.
            int offset = (pos - 1) * 2;
            for (int i = 0; i < bufferLen; i++) {
                float startVal = shaderRange[offset];
                float endVal = shaderRange[offset + 1];
                // Equal steps from min to max inclusive. For RGB with 361 entries the step is 255
                // / 360 ≈ 0.708, and i = 360 lands exactly on 255.
                float step = (endVal - startVal) / (bufferLen - 1);
                rangeBuffer[i] = startVal + (step * i);
            }
        }else {
            // pos 0 builds a single color: the buffer holds l1 itself, so all three components
            // pass through unchanged.
            rangeBuffer = new float[1];
            rangeBuffer[0] = l1;
            bufferLen = 1;
        }
        
        if (format.equals("RGB")) {
            // j counts down while k counts up, so the sweep is written in reverse. For RGB pos 1,
            // shaderColors[0] gets red 255 and shaderColors[360] gets red 0.
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // RGB components are rounded to whole channel values before the color is packed. A
                // swept 127.6 becomes 128.
                shaderColors[k] = ColorUtils.rgb(Math.round(l1), Math.round(l2),Math.round(l3));
            }
        }
        else if (format.equals("HSV / HSB")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // Hue, saturation and value go in as floats, with hue on 0..360 and the other two
                // on 0..1 as getRanges sets them.
                shaderColors[k] = ColorUtils.hsvToColor(l1, l2, l3);
            }
        }
        else if (format.equals("HSL")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.hslToColor(l1, l2, l3);
            }
        }
        
        else if (format.equals("Lab")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // The same reversed loop repeats for each format, and only the conversion call
                // differs from branch to branch.
                shaderColors[k] = ColorUtils.labToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("LCH(ab)")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.lchToRgb(l1, l2, l3);
            }
        }

        else if (format.equals("Luv")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.luvToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("LCH(uv)")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.lchuvToRgb(l1, l2, l3);
            }
        }


        else if (format.equals("LCH(ab)")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.lchToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("XYZ")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // XYZ components are converted straight from the swept floats, with no rounding.
                shaderColors[k] = ColorUtils.xyzToRgb(l1, l2, l3);
            }
        }

        else if (format.equals("xyY")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.chromaticityToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YIQ")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.yiqToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YUV-SD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.yuv601ToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YUV-HD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.yuv709ToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YCbCr-SD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // The limited-range branches sweep 16..235 for the first component and 16..240 for
                // the other two, as set in getRanges.
                shaderColors[k] = ColorUtils.ycbcr601LimitedToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YCbCr-HD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.ycbcr709LimitedToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YPbPr-SD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                shaderColors[k] = ColorUtils.ycbcrFullToRgb(l1, l2, l3);
            }
        }
        else if (format.equals("YPbPr-HD")) {
            for (int j = bufferLen-1,k=0; j >= 0; j--,k++) {
                if (pos == 1) l1 = rangeBuffer[j];
                else if (pos == 2) l2 = rangeBuffer[j];
                else if (pos == 3) l3 = rangeBuffer[j];
                else if (pos == 0) l1 = rangeBuffer[j];
                // A label that matches no branch here leaves shaderColors holding whatever it held
                // before, even though getRanges falls back to RGB ranges for it.
                shaderColors[k] = ColorUtils.yuvToRgb(l1, l2, l3);
            }
        }
        
        
    }    
    
    /**
     * Fetch the extreme ranges of a given named color format.
     * @param format A valid label color format string.
     * @param results An array of 6 floats to store the resulting min/max range values:
     * 1.min1,2.max1,3.min2,4.max2,5.min3,6.max3
     */
    public static void getRanges(String format, float[] results) {
        // The three min/max pairs bound the slider mapping in both directions: sliderToComponents
        // maps 0..1 into them, and updateUi maps values back with (value − min) / (max − min).
        if (format.equals("RGB")) {
            results[0] = 0f;
            results[1] = 255f;
            results[2] = 0f;
            results[3] = 255f;
            results[4] = 0f;
            results[5] = 255f;
        } else if (format.equals("HSV / HSB")) {
            // Hue runs 0..360 and saturation and value run 0..1, which is why formatValue prints
            // hue in degrees and the other two as percentages.
            results[0] = 0f;
            results[1] = 360f;
            results[2] =0f;
            results[3] =1f;
            results[4] =0f;
            results[5] =1f;
        } else if (format.equals("HSL")) {
            results[0] = 0f;
            results[1] = 360f;
            results[2] = 0f;
            results[3] = 1f;
            results[4] = 0f;
            results[5] = 1f;
        } else if (format.equals("Lab")) {
            // The a and b ranges are asymmetric, -128..127. A slider at 0.5 therefore maps to
            // -0.5, not 0.
            results[0] = 0f;
            results[1] = 100f;
            results[2] = -128f;
            results[3] = 127f;
            results[4] = -128f;
            results[5] = 127f;
        } else if (format.equals("LCH(ab)")) {
            // For the LCH formats the hue is the third component, 0..360. The second, chroma, runs
            // 0..128.
            results[0] = 0f;
            results[1] = 100f;
            results[2] = 0f;
            results[3] = 128f;
            results[4] = 0f;
            results[5] = 360f;
        } else if (format.equals("Luv")) {
            results[0] = 0f;
            results[1] = 100f;
            results[2] = -128f;
            results[3] = 127f;
            results[4] = -128f;
            results[5] = 127f;
        } else if (format.equals("LCH(uv)")) {
            results[0] = 0f;
            results[1] = 100f;
            results[2] = 0f;
            results[3] = 128f;
            results[4] = 0f;
            results[5] = 360f;
        }else if (format.equals("XYZ")) {
            results[0] = 0f;
            results[1] = 0.95047f;
            results[2] = 0f;
            results[3] = 1f;
            results[4] = 0f;
            results[5] = 1.088830f;
        } else if (format.equals("xyY")) {
            // x, y and Y each run 0..1. sliderToComponents further limits y to at most 1 − x.
            results[0] = 0f;
            results[1] = 1f;
            results[2] = 0f;
            results[3] = 1f;
            results[4] = 0f;
            results[5] = 1f;
        }
        else if (format.equals("YIQ")) {
            results[0] = 0f;
            results[1] = 1f;
            results[2] = -0.5957f;
            results[3] = 0.5957f;
            results[4] = -0.5226f;
            results[5] = 0.5226f;
        }
        else if (format.equals("YUV-SD")) {
            results[0] = 0f;
            results[1] = 1f;
            results[2] = -0.436f;
            results[3] = 0.436f;
            results[4] = -0.615f;
            results[5] = 0.615f;
        }
        else if (format.equals("YUV-HD")) {
            results[0] = 0f;
            results[1] = 1f;
            results[2] = -0.436f;
            results[3] = 0.436f;
            results[4] = -0.615f;
            results[5] = 0.615f;
        }
        else if (format.equals("YCbCr-SD")) {
            // Limited-range spans: 16..235 for the first component and 16..240 for the other two.
            results[0] = 16f;
            results[1] = 235f;
            results[2] = 16f;
            results[3] = 240f;
            results[4] = 16f;
            results[5] = 240f;
        }
        else if (format.equals("YCbCr-HD")) {
            results[0] = 16f;
            results[1] = 235f;
            results[2] = 16f;
            results[3] = 240f;
            results[4] = 16f;
            results[5] = 240f;
        }
        else if (format.equals("YPbPr-SD")) {
            results[0] = 0f;
            results[1] = 255f;
            results[2] = -128f;
            results[3] = 128f;
            results[4] = -128f;
            results[5] = 128f;
        }
        else if (format.equals("YPbPr-HD")) {
            results[0] = 0f;
            results[1] = 255f;
            results[2] = -128f;
            results[3] = 128f;
            results[4] = -128f;
            results[5] = 128f;
        }
        else {
            // Unknown labels get the RGB ranges, matching the RGB fallback in colorToComponents.
            results[0] = 0f;
            results[1] = 255f;
            results[2] = 0f;
            results[3] = 255f;
            results[4] = 0f;
            results[5] = 255f;
        }
    }
 
    /**
     * Format a color value according to the specified color format.
     * @param format The label color format (ie "RGB").
     * @param raw If (true) then the normalized components in inputs are used,
     * otherwise color is converted.
     * @param inputs The color components as floats to be formatted.
     * @param color The rgb color as an int.
     * @param pos The position (1-3) of the component to format.
     * @return The formatted string, or null for any other position.
     */
    public static String formatValue(String format,boolean raw, float[] inputs,int color,int pos){

        // Each call fills only the string for the requested pos. The other two stay null and are
        // discarded.
        String v1 = null;
        String v2 = null;
        String v3 = null;

        //Fetch current color
        float[] labelBuffer = new float[3];
        // With raw true, inputs are read as normalized slider positions and mapped into format
        // values. Otherwise the color int is converted and inputs is never read, which is why
        // updateUi can pass null for it.
        if (raw)
            sliderToComponents(format,labelBuffer,inputs);
        else
            colorToComponents(format,color,labelBuffer);
        float l1 = labelBuffer[0];
        float l2 = labelBuffer[1];
        float l3 = labelBuffer[2];
        
        if(format.equals("RGB")){
            // RGB values print as rounded integers, so 127.6 shows as "128".
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }
        else if(format.equals("HSV / HSB")) {
            // Hue prints as a rounded integer followed by a degree sign. Saturation and value go
            // through MathUtils.scaleToInt with 100 and print with a percent sign.
            if (pos == 1) v1 = String.format(Locale.US,"%d\u00b0",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d%%",MathUtils.scaleToInt(l2,100));
            if (pos == 3) v3 = String.format(Locale.US,"%d%%",MathUtils.scaleToInt(l3,100));
        }
        else if(format.equals("HSL")){
            if (pos == 1) v1 = String.format(Locale.US,"%d\u00b0",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d%%",MathUtils.scaleToInt(l2,100));
            if (pos == 3) v3 = String.format(Locale.US,"%d%%",MathUtils.scaleToInt(l3,100));
        }
        else if(format.equals("Lab")){
            // "%2.1f" gives one decimal with a minimum width of two, so 42.37 prints as "42.4".
            if (pos == 1) v1 = String.format(Locale.US,"%2.1f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%2.1f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%2.1f",l3);
        }
        else if(format.equals("LCH(ab)")){
            if (pos == 1) v1 = String.format(Locale.US,"%2.1f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%2.1f",l2);
            // In both LCH formats the third component is a hue, so it prints as a rounded integer
            // in degrees rather than with one decimal.
            if (pos == 3) v3 = String.format(Locale.US,"%d\u00b0",Math.round(l3));
        }  else if(format.equals("Luv")){
            if (pos == 1) v1 = String.format(Locale.US,"%2.1f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%2.1f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%2.1f",l3);
        }
        else if(format.equals("LCH(uv)")){
            if (pos == 1) v1 = String.format(Locale.US,"%2.1f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%2.1f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%d\u00b0",Math.round(l3));
        }else if(format.equals("XYZ")){
            // Two decimals; the XYZ maximum 0.95047 prints as "0.95".
            if (pos == 1) v1 = String.format(Locale.US,"%1.2f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%1.2f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%1.2f",l3);
        }
        else if (format.equals("xyY")) {
            if (pos == 1) v1 = String.format(Locale.US,"%1.2f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%1.2f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%1.2f",l3);
        }
        else if (format.equals("YIQ")) {
            if (pos == 1) v1 = String.format(Locale.US,"%1.2f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%1.2f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%1.2f",l3);
        }
        else if (format.equals("YUV-SD")) {
            if (pos == 1) v1 = String.format(Locale.US,"%1.2f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%1.2f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%1.2f",l3);
        }
        else if (format.equals("YUV-HD")) {
            if (pos == 1) v1 = String.format(Locale.US,"%1.2f",l1);
            if (pos == 2) v2 = String.format(Locale.US,"%1.2f",l2);
            if (pos == 3) v3 = String.format(Locale.US,"%1.2f",l3);
        }
        else if (format.equals("YCbCr-SD")) {
            // The Y'CbCr and YPbPr formats print rounded integers. When the value comes from a
            // color, it is already whole from the int buffer in colorToComponents.
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }
        else if (format.equals("YCbCr-HD")) {
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }
        else if (format.equals("YPbPr-SD")) {
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }
        else if (format.equals("YPbPr-HD")) {
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }else{
            // Unknown labels print as rounded integers, matching the RGB fallback used for their
            // components.
            if (pos == 1) v1 = String.format(Locale.US,"%d",Math.round(l1));
            if (pos == 2) v2 = String.format(Locale.US,"%d",Math.round(l2));
            if (pos == 3) v3 = String.format(Locale.US,"%d",Math.round(l3));
        }
        
        String valueString;
        // Any pos other than 1, 2 or 3 returns null.
        if (pos == 1) valueString = v1;
        else if (pos == 2) valueString = v2;
        else if (pos == 3) valueString = v3;
        else valueString = null;
        
        return valueString;
        
    }

    /**
     * Map normalized component values (0..1) into the range of the given named format.
     * @param format A valid label color format string.
     * @param components Receives the mapped component values.
     * @param sliderPositions The normalized component values.
     */
    public static void sliderToComponents(String format,float[] components,float[] sliderPositions){

        // Values are mapped from 0..1 into the format range, not only clamped.
        // Each component goes through lerpClamped with its min/max pair from getRanges. components and
        // sliderPositions must each hold at least three entries.
        float[] rangeBuffer = new float[6];
        getRanges(format,rangeBuffer);

        // Only the first three slider positions are read. Values outside 0..1 are clamped by
        // lerpClamped below.
        float l1 = sliderPositions[0];
        float l2 = sliderPositions[1];
        float l3 = sliderPositions[2];

        l1 = lerpClamped(rangeBuffer[0],rangeBuffer[1],l1);
        l2 = lerpClamped(rangeBuffer[2],rangeBuffer[3],l2);
        l3 = lerpClamped(rangeBuffer[4],rangeBuffer[5],l3);
        
        // Keeps x + y no larger than 1. For example x = 0.7 and y = 0.5 becomes y ≈ 0.3, while x
        // and Y stay as they were.
        if (format.equals("xyY")) {
            if (l2 > 1-l1) l2 = 1-l1;
        }
            
        components[0] = l1;
        components[1] = l2;
        components[2] = l3;

    }
    
    /**
     * Builds the swatch list for one color using the method selected in matchingSpinner.
     * updatePaletteViews reads entries 0 to 4, so every branch must give at least five colors.
     * Most branches put the input color itself at index 2, the centre swatch, and place four
     * derived colors around it.
     */
    public static List getHarmonyColors(int color) {
        
        int method;
        List colors;
        
        // No null check here, so this throws if matchingSpinner was never set by showDialog.
        String algo = matchingSpinner.getSelectedItem().toString();
        

        // A method is matched either by its display label or by its number written as a string, so
        // "1" and "Analogous" both pick method 1.
        if (algo.equals("Analogous") || algo.equals(Integer.toString(1))) {
            method = 1;
        }

        else if (algo.equals("Compound") || algo.equals(Integer.toString(2))) {
            method = 2;
        }
        else if (algo.equals("Complementary") || algo.equals(Integer.toString(3))) {
            method = 3;
        }
        else if (algo.equals("Triad") || algo.equals(Integer.toString(4))) {
            method = 4;
        }
        else if (algo.equals("Tetrad") || algo.equals(Integer.toString(5))) {
            method = 5;
        }
        else if (algo.equals("Shades") || algo.equals(Integer.toString(6))) {
            method = 6;
        }
        else if (algo.equals("Hues") || algo.equals(Integer.toString(7))) {
            method = 7;
        }
        else if (algo.equals("Pentagram") || algo.equals(Integer.toString(8))) {
            method = 8;
        }
        else if (algo.equals("Butterfly") || algo.equals(Integer.toString(9))) {
            method = 9;
        }
        else if (algo.equals("Ive") || algo.equals(Integer.toString(10))) {
            method = 10;
        }
        else if (algo.equals("Europa") || algo.equals(Integer.toString(11))) {
            method = 11;
        }
        else if (algo.equals("Monochromatic") || algo.equals(Integer.toString(12))) {
            method = 12;
        }
        else if (algo.equals("Gaudi") || algo.equals(Integer.toString(13))) {
            method = 13;
        }
        else if (algo.equals("Inca") || algo.equals(Integer.toString(14))) {
            method = 14;
        }
        else if (algo.equals("Triad Pro") || algo.equals(Integer.toString(15))) {
            method = 15;
        }
        else if (algo.equals("Tetrad Pro") || algo.equals(Integer.toString(16))) {
            method = 16;
        }
        

        else {
            // Any unmatched text falls back to method 1, analogous, as does the switch's default.
            method = 1;
        }
            
        switch (method) {
            
            case 1:
                colors = ColorUtils.analogousPalette(color);
                break;
                
            case 2:
                
                colors = new ArrayList<>();

                final float[] hsv = new float[3];
                ColorUtils.colorToHSV(color,hsv);
                final float hue = hsv[0];
                final float sat = hsv[1];
                final float val = hsv[2];

                // Hue shifts of 28, 165 and 150 degrees, each with saturation and value adjusted
                // through the ColorUtils shift helpers. The input color sits at index 2.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(hue,28.0f,true), ColorUtils.shiftWithThreshold(sat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithThreshold(val,0.2f,0.8f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(hue,28.0f,true), ColorUtils.shiftWithMidpoint(sat,0.4f,0.1f,1f), ColorUtils.shiftWithThreshold(val,0.4f,0.6f,0.2f,1f)));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(hue,165.0f,true), ColorUtils.shiftWithThreshold(sat,0.25f,0.35f,0.1f,1f), ColorUtils.shiftClamped(val,0.05f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(hue,150.0f,true), ColorUtils.shiftWithThreshold(sat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithThreshold(val,0.2f,0.8f,0.2f,1f)));

                break;

            case 3:

                colors = new ArrayList<>();

                final float[] compHsv = new float[3];
                ColorUtils.colorToHSV(color,compHsv);
                final float compHue = compHsv[0];
                final float compSat = compHsv[1];
                final float compVal = compHsv[2];

                // The first two entries keep the original hue (shift 0) and only adjust saturation
                // and value. The last two use the hue shifted by 180 degrees.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(compHue,0.0f,true), ColorUtils.shiftClamped(compSat,0.1f,0.0f,1f), ColorUtils.shiftWithMidpoint(compVal,0.3f,0.0f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(compHue,0.0f,true), ColorUtils.shiftClamped(compSat,-0.1f,0.0f,1f), ColorUtils.shiftClamped(compVal,0.3f,0.0f,1f)));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(compHue,180.0f,true), ColorUtils.shiftClamped(compSat,0.2f,0.0f,1f), ColorUtils.shiftWithMidpoint(compVal,0.3f,0.0f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(compHue,180.0f,true), ColorUtils.shiftClamped(compSat,0.0f,0.0f,1f), ColorUtils.shiftClamped(compVal,0.0f,0.0f,1f)));


                break;

            case 4:

                colors = new ArrayList<>();

                final float[] triadHsv = new float[3];
                ColorUtils.colorToHSV(color,triadHsv);
                final float triadHue = triadHsv[0];
                final float triadSat = triadHsv[1];
                final float triadVal = triadHsv[2];

                // Entries keep the hue, shift it by +120 or shift it by −120, so the list spans
                // three hues 120 degrees apart, with the input at index 2.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triadHue,0.0f,true), ColorUtils.shiftWithThreshold(triadSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(triadVal,0.3f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triadHue,120.0f,true), ColorUtils.shiftWithThreshold(triadSat,0.1f,0.2f,0.1f,1f), ColorUtils.shiftClamped(triadVal,0.05f,0.2f,1f)));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triadHue,-120.0f,true), ColorUtils.shiftWithThreshold(triadSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(triadVal,0.2f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triadHue,-120.0f,true), ColorUtils.shiftClamped(triadSat,0.05f,0.1f,1f), ColorUtils.shiftWithThreshold(triadVal,0.3f,0.7f,0.2f,1f)));

                break;

            case 5:

                colors = new ArrayList<>();

                final float[] tetraHsv = new float[3];
                ColorUtils.colorToHSV(color,tetraHsv);
                final float tetraHue = tetraHsv[0];
                final float tetraSat = tetraHsv[1];
                final float tetraVal = tetraHsv[2];

                // The outer entries use hue shifts of 0, +90, −90 and −180, giving four hues 90
                // degrees apart. All four use the same saturation and value adjustments.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraHue,0.0f,true), ColorUtils.shiftWithThreshold(tetraSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(tetraVal,0.25f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraHue,90.0f,true), ColorUtils.shiftWithThreshold(tetraSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(tetraVal,0.25f,0.2f,1f)));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraHue,-90.0f,true), ColorUtils.shiftWithThreshold(tetraSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(tetraVal,0.25f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraHue,-180.0f,true), ColorUtils.shiftWithThreshold(tetraSat,0.1f,0.9f,0.1f,1f), ColorUtils.shiftWithMidpoint(tetraVal,0.25f,0.2f,1f)));

                break;

            case 6:

                colors = new ArrayList<>();

                final float[] shadeHsl = new float[3];
                ColorUtils.colorToHSV(color,shadeHsl);
                // Value is floored at 0.05 so the division below stays finite. For black, value 0
                // becomes 0.05 and shadeFactor becomes 20.
                if (shadeHsl[2] < 0.05f) shadeHsl[2] = 0.05f;
                final float va = shadeHsl[2];
                // Multiplying each factor by 1 / value makes factor × value equal the listed
                // fraction. With value 0.5, shadeFactor is 2 and the first factor is 0.27 × 2 =
                // 0.54.
                final float shadeFactor = 1/va;
                // co is the color rebuilt from the floored HSV, so a black input scales from value
                // 0.05 instead of 0. Unlike most methods, the input color is not itself in this
                // list.
                final int co = Color.HSVToColor(shadeHsl);

                colors.add(ColorUtils.scaleHsv(0,1f, 0.27f*shadeFactor, co,false));
                colors.add(ColorUtils.scaleHsv(0,1f, 0.4f*shadeFactor, co,false));
                colors.add(ColorUtils.scaleHsv(0,1f, 0.6f*shadeFactor, co,false));
                colors.add(ColorUtils.scaleHsv(0,1f, 0.8f*shadeFactor, co,false));
                colors.add(ColorUtils.scaleHsv(0,1f, 1.0f*shadeFactor, co,false));

                break;

            case 7:

                colors = new ArrayList<>();

                final float[] sharedHsl = new float[3];
                ColorUtils.colorToHSV(color,sharedHsl);
                // Same scheme as shades but on saturation: the floor of 0.05 keeps 1 / saturation
                // finite, and each factor times saturation gives 1.0, 0.8, 0.6, 0.4 or 0.27.
                if (sharedHsl[1] < 0.05f) sharedHsl[1] = 0.05f;
                final float sa = sharedHsl[1];
                final float saturationFactor = 1/sa;
                final int sharedHue = Color.HSVToColor(sharedHsl);

                colors.add(ColorUtils.scaleHsv(0,1.0f*saturationFactor,1f, sharedHue,false));
                colors.add(ColorUtils.scaleHsv(0,0.8f*saturationFactor,1f, sharedHue,false));
                colors.add(ColorUtils.scaleHsv(0,0.6f*saturationFactor,1f, sharedHue,false));
                colors.add(ColorUtils.scaleHsv(0,0.4f*saturationFactor,1f, sharedHue,false));
                colors.add(ColorUtils.scaleHsv(0,0.27f*saturationFactor,1f, sharedHue,false));

                break;

            case 8:

                colors = new ArrayList<>();

                // Offsets of ±72 and ±144 are multiples of 360 / 5, so with the input in the
                // middle the list covers five evenly spaced hue offsets.
                float start = 144f;

                colors.add(ColorUtils.scaleHsv(start,1f,1f,color,true));
                colors.add(ColorUtils.scaleHsv(72f,1f,1f,color,true));
                colors.add(color);
                colors.add(ColorUtils.scaleHsv(-72f,1f,1f,color,true));
                start = -144f;
                colors.add(ColorUtils.scaleHsv(start,1f,1f,color,true));

                break;

            case 9:

                colors = new ArrayList<>();

                // 180 / 1.2 = 150, so the outer pair uses offsets of −150 and +150 with factors
                // 0.9 and 0.8. The inner pair uses the same offsets with factors of 1.
                start = -(180f/1.2f);
                colors.add(ColorUtils.scaleHsv(start,0.9f,0.8f,color,true));
                colors.add(ColorUtils.scaleHsv(-180f/1.2f,1f,1f,color,true));
                colors.add(color);
                colors.add(ColorUtils.scaleHsv(180f/1.2f,1f,1f,color,true));
                start = (180f/1.2f);
                colors.add(ColorUtils.scaleHsv(start,0.9f,0.8f,color,true));

                break;

            case 10:

                colors = new ArrayList<>();

                // All five entries come from shiftHsv with fixed amounts, and the input color is
                // not added as it stands. The middle entry uses a hue shift of 0, 0.00 and 1.000.
                colors.add(ColorUtils.shiftHsv(68f,0.67f,0.540f,color,false));
                colors.add(ColorUtils.shiftHsv(70f,0.37f,0.840f,color,false));
                colors.add(ColorUtils.shiftHsv(0f,0.00f,1.000f,color,false));
                colors.add(ColorUtils.shiftHsv(16f,0.34f,1.000f,color,false));
                colors.add(ColorUtils.shiftHsv(-9f,0.48f,1.000f,color,false));

                break;

            case 11:

                colors = new ArrayList<>();

                // The shifts work out to 287, 150 × 0.76 = 114, −150 × 0.12 = −18 and −52, and the
                // input sits at index 2.
                start = 287f;
                colors.add(ColorUtils.scaleHsv(start,0.85f,0.40f,color,false));
                start = 150f*0.76f;
                colors.add(ColorUtils.scaleHsv(start,1.23f,0.8f,color,false));
                colors.add(color);
                colors.add(ColorUtils.scaleHsv(-150f*0.12f,2.7f,1f,color,false));
                start = -52f;
                colors.add(ColorUtils.scaleHsv(start,2.7f,1f,color,false));

                break;

            case 12:

                colors = new ArrayList<>();

                final float[] monoHsv = new float[3];
                ColorUtils.colorToHSV(color,monoHsv);
                final float monoHue = monoHsv[0];
                final float monoSat = monoHsv[1];
                final float monoVal = monoHsv[2];

                // Every entry keeps the original hue (shift 0) and varies only saturation and
                // value, so all five share one hue.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(monoHue,0.0f,true), ColorUtils.shiftClamped(monoSat,0.0f,0.0f,1f), ColorUtils.shiftHueWrapped(monoVal,0.3f,0.2f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(monoHue,0.0f,true), ColorUtils.shiftWithThreshold(monoSat,0.3f,0.4f,0.1f,1f), ColorUtils.shiftClamped(monoVal,0.1f,0.2f,1f)));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(monoHue,0.0f,true), ColorUtils.shiftWithThreshold(monoSat,0.3f,0.4f,0.1f,1f), ColorUtils.shiftHueWrapped(monoVal,0.3f,0.2f,0.2f,1f)));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(monoHue,0.0f,true), ColorUtils.shiftClamped(monoSat,0.0f,0.0f,1f), ColorUtils.shiftHueWrapped(monoVal,-0.2f,1f,0.2f,1f)));

                break;

            case 13:

                colors = new ArrayList<>();

                int red,green,blue,rgX,rbX,bgX;

                red = Color.red(color);
                green= Color.green(color);
                blue = Color.blue(color);

                // XOR of two 8-bit channels stays within 0..255. For example red 200 and green 100
                // give 172.
                rgX = red ^ green;
                rbX = red ^ blue;
                bgX = blue ^ green;

                colors.add(ColorUtils.rgb(red,rgX,rbX));
                colors.add(ColorUtils.rgb(rgX,green,bgX));
                colors.add(color);
                colors.add(ColorUtils.rgb(rbX,bgX,blue));
                // rgX ^ blue equals red ^ green ^ blue, combining all three channels in the last
                // color.
                colors.add(ColorUtils.rgb(rgX ^ blue,bgX,rbX));

                break;

            case 14:

                colors = new ArrayList<>();

                red = Color.red(color);
                green= Color.green(color);
                blue = Color.blue(color);

                // Each channel is inverted as 255 − value, so red 200 becomes 55. The last entry
                // inverts all three channels at once.
                int lightensG = 255-green;
                int lightensB = 255-blue;
                int lightensR = 255-red;

                colors.add(ColorUtils.rgb(red,lightensG,lightensB));
                colors.add(ColorUtils.rgb(lightensR,green,lightensB));
                colors.add(color);
                colors.add(ColorUtils.rgb(lightensR,lightensG,blue));
                colors.add(ColorUtils.rgb(lightensR,lightensG,lightensB));

                break;

            case 15:

                colors = new ArrayList<>();

                final float[] triproHsv = new float[3];
                ColorUtils.colorToHSV(color,triproHsv);
                final float triproHue = triproHsv[0];
                final float triproSat = triproHsv[1];
                final float triproVal = triproHsv[2];

                // Four hue rotations, −120, −150, +150 and +120, all keeping the input's
                // saturation and value unchanged.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triproHue,-120.0f,true),triproSat,triproVal));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triproHue,-150.0f,true),triproSat,triproVal));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triproHue,150.0f,true),triproSat,triproVal));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(triproHue,120.0f,true),triproSat,triproVal));

                break;

            case 16:

                colors = new ArrayList<>();

                final float[] tetraproHsv = new float[3];
                ColorUtils.colorToHSV(color,tetraproHsv);
                final float tetraproHue = tetraproHsv[0];
                final float tetraproSat = tetraproHsv[1];
                final float tetraproVal = tetraproHsv[2];

                // Rotations of −90, −40, +180 and +140, again keeping saturation and value.
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraproHue,-90.0f,true),tetraproSat,tetraproVal));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraproHue,-40.0f,true),tetraproSat,tetraproVal));
                colors.add(color);
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraproHue,180.0f,true),tetraproSat,tetraproVal));
                colors.add(ColorUtils.hsvToColor(ColorUtils.shiftHue(tetraproHue,140.0f,true),tetraproSat,tetraproVal));

                break;

            default:

                colors = ColorUtils.analogousPalette(color);
                
        }
        
        return colors;
        
    }
    
    /**
     * Draws a fresh color each call with a new Random. Hue falls in [0, 360), saturation in [0.55,
     * 0.9999) and value in [0.5, 0.9999), so the result is never gray, black or fully dim.
     */
    public static int randomColor() {
        Random random = new Random();
        float hue = random.nextFloat();
        hue = hue * 360;
        float saturation = random.nextFloat();
        saturation = (saturation * 0.4499f) + 0.55f;
        float value = random.nextFloat();
        value = (value * 0.4999f) + 0.5f;
        return ColorUtils.hsvToColor(hue, saturation, value);
    }

    /**
     * Pushes currentColor into every part of the dialog: slider positions and stored
     * sliderPosition fields, gradients, swatches, axis labels and value texts. Each part runs only
     * when its views exist, so this can run before showDialog has assigned all of them.
     */
    public static void updateUi(Dialog d){
        int color = currentColor;
        float col1,col2,col3;
        // The slider block needs the spinner and all three sliders. Without them the sliders and
        // stored positions stay as they were.
        if (formatSpinner != null && slider1 != null && slider2 != null && slider3 != null) {
            String format = formatSpinner.getSelectedItem().toString();
            float[] sliderPositions = new float[3];
            float[] components = new float[3];
            colorToComponents(format,color,components);
            float[] ranges = new float[6];
            getRanges(format,ranges);
            // Turns each format value into a 0..1 slider position as (value − min) / (max − min).
            // A Lab a of 0 gives (0 + 128) / 255 ≈ 0.502. This is the inverse of the mapping
            // sliderToComponents applies.
            sliderPositions[0] = (components[0]-ranges[0])/(ranges[1]-ranges[0]);
            sliderPositions[1] = (components[1]-ranges[2])/(ranges[3]-ranges[2]);
            sliderPositions[2] = (components[2]-ranges[4])/(ranges[5]-ranges[4]);
              // Components outside the format's listed range are pinned to the slider ends, so the
              // stored positions always stay within 0..1.
              if (sliderPositions[0]<0f) sliderPositions[0]= 0f;
              if (sliderPositions[0]>1f) sliderPositions[0]= 1f;
              if (sliderPositions[1]<0f) sliderPositions[1]= 0f;
              if (sliderPositions[1]>1f) sliderPositions[1]= 1f;
              if (sliderPositions[2]<0f) sliderPositions[2]= 0f;
              if (sliderPositions[2]>1f) sliderPositions[2]= 1f;
            col1 = sliderPositions[0];
            col2 = sliderPositions[1];
            col3 = sliderPositions[2];
            // Stored so refreshDialog and updateShaders start from the same positions the sliders
            // now show.
            sliderPosition1 = col1;
            sliderPosition2 = col2;
            sliderPosition3 = col3;
            slider1.setProgress(col1,false);
            slider2.setProgress(col2,false);
            slider3.setProgress(col3,false);
            // Runs after the sliderPosition fields are written, because updateShaders reads them
            // to pick the held components.
            updateShaders();
        }
        // Runs even when the slider block was skipped. It still needs matchingSpinner, which
        // getHarmonyColors reads with no null check.
        updatePaletteViews(d,color);
        if (formatSpinner != null) {
            String format = formatSpinner.getSelectedItem().toString();
            // Labels stay null for a format matching none of the checks below, and those nulls are
            // passed on to the label views.
            String axisLabel1 = null, axisLabel2 = null, axisLabel3 = null;
            if (format.equals("RGB")) {
                axisLabel1 = "R"; axisLabel2 ="G"; axisLabel3 ="B";
            }
            if (format.equals("HSV / HSB")) {
                axisLabel1 = "H"; axisLabel2 ="S"; axisLabel3 ="V";
            }
            if (format.equals("Lab")) {
                axisLabel1 = "L"; axisLabel2 ="a"; axisLabel3 ="b";
            }
            if (format.equals("HSL")) {
                axisLabel1 = "H"; axisLabel2 ="S"; axisLabel3 ="L";
            }
            if (format.equals("LCH(ab)")) {
                axisLabel1 = "L"; axisLabel2 ="C"; axisLabel3 ="H";
            }
            if (format.equals("Luv")) {
                axisLabel1 = "L"; axisLabel2 ="u"; axisLabel3 ="v";
            }
            if (format.equals("LCH(uv)")) {
                axisLabel1 = "L"; axisLabel2 ="C"; axisLabel3 ="H";
            }
            if (format.equals("XYZ")) {
                axisLabel1 = "X"; axisLabel2 ="Y"; axisLabel3 ="Z";
            }
            if (format.equals("xyY")) {
                axisLabel1 = "x"; axisLabel2 ="y"; axisLabel3 ="Y";
            }
            if (format.equals("YIQ")) {
                axisLabel1 = "Y"; axisLabel2 ="I"; axisLabel3 ="Q";
            }
            if (format.equals("YUV-SD")) {
                axisLabel1 = "Y"; axisLabel2 ="U"; axisLabel3 ="V";
            }
            if (format.equals("YUV-HD")) {
                axisLabel1 = "Y"; axisLabel2 ="U"; axisLabel3 ="V";
            }
            if (format.equals("YCbCr-SD")) {
                axisLabel1 = "Y"; axisLabel2 ="b"; axisLabel3 ="r";
            }
            if (format.equals("YCbCr-HD")) {
                axisLabel1 = "Y"; axisLabel2 ="b"; axisLabel3 ="r";
            }
            if (format.equals("YPbPr-SD")) {
                axisLabel1 = "Y"; axisLabel2 ="b"; axisLabel3 ="r";
            }
            if (format.equals("YPbPr-HD")) {
                axisLabel1 = "Y"; axisLabel2 ="b"; axisLabel3 ="r";
            }
            AppUtils.setDialogText(d,R.id.txt_for1,axisLabel1);
            AppUtils.setDialogText(d,R.id.txt_for2,axisLabel2);
            AppUtils.setDialogText(d,R.id.txt_for3,axisLabel3);

            // Only a format labelled exactly "Chroma" hides the first and third component rows.
            // Every other label shows them again, undoing an earlier hide.
            if (format.equals("Chroma")) {
                AppUtils.setDialogViewInvisible(d, R.id.latoutComponent1);
                AppUtils.setDialogViewInvisible(d,R.id.latoutComponent3);
            }else{
                AppUtils.showDialogView(d, R.id.latoutComponent1);
                AppUtils.showDialogView(d,R.id.latoutComponent3);
            }
            
        }
        
        if (formatSpinner != null && value1Text != null && value2Text != null && value3Text != null) {
            String format = formatSpinner.getSelectedItem().toString();
            // raw is false with null inputs, so the texts show currentColor's own component
            // values. These can lie outside the range the clamped slider positions cover.
            String sl1 = formatValue(format,false,null,color,1);
            String sl2 = formatValue(format, false, null, color, 2);
            String sl3 = formatValue(format, false, null, color, 3);
            value1Text.setText(sl1);
            value2Text.setText(sl2);
            value3Text.setText(sl3);
        }

        

    }

    /**
     * Paints the five swatches from getHarmonyColors, in list order from colorM2Image to
     * colorP2Image, and chooses the triangle drawable from the centre color. The list is computed
     * even when the swatches are not set yet.
     */
    public static void updatePaletteViews(Dialog d,int c){
        List colorList = getHarmonyColors(c);
        // Only colorM2Image is checked, because showDialog assigns all five swatches and
        // triangleImage together.
        if (colorM2Image != null) {
            colorM2Image.setBackgroundColor((Integer) colorList.get(0));
            colorM1Image.setBackgroundColor((Integer) colorList.get(1));
            colorZImage.setBackgroundColor((Integer) colorList.get(2));
            colorP1Image.setBackgroundColor((Integer) colorList.get(3));
            colorP2Image.setBackgroundColor((Integer) colorList.get(4));
            float[] darkcheck = new float[3];
            // Uses the HSL lightness of the centre entry: below 0.6 selects the light drawable,
            // 0.6 and above the dark one.
            ColorUtils.colorToHsl((Integer) colorList.get(2), darkcheck);
            if (darkcheck[2] < 0.6f) {
                triangleImage.setImageResource(R.drawable.ic_triangle_light);
            } else {
                triangleImage.setImageResource(R.drawable.ic_triangle_dark);
            }
        }
    }


    // Maps a normalized value (clamped to 0..1) into [min, max].
    public static float lerpClamped(float min, float max, float currentValue){
        // Out-of-range inputs are clamped first: 1.3 becomes 1 and −0.2 becomes 0, so the result
        // never goes past the min/max pair passed to AppUtils.lerp.
        if (currentValue < 0) currentValue = 0;
        if (currentValue > 1) currentValue = 1;
        return AppUtils.lerp(min, max, currentValue);
    }



}
