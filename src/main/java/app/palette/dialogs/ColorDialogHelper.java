/*
 * Drives a color-blend dialog in which two colors, nomColor and mixColor, are edited through three
 * component sliders in a user-chosen color format, and their blend at mixRatio is shown as a third
 * swatch. Static fields hold the dialog's views and the editing state that every method shares,
 * and slider positions are kept as 0..1 fractions in valueX, valueY and valueZ. A packed color
 * becomes slider fractions in refreshColors through toComponents and getRanges. Fractions become a
 * color again in computeCurrentColor and updateFromValues through sliderToComponents and
 * fillShader. showBlendDialog must run first, because it binds the views, seeds the colors and
 * mode, sets framePadding and then calls refreshColors; several other methods return early while
 * formatSpinner is still null.
 */
package app.palette.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrelix.colorgrab.ColorPickerView;
import com.torrelix.colorgrab.R;
import com.rey.material.widget.Slider;

import app.palette.*;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;
import app.common.MathUtils;

import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so only one blend dialog's state exists at a time; showBlendDialog
 * returns at once while isShowing is true, so a second call does not overwrite the bound views.
 */
public class ColorDialogHelper {

	
	/**
	 * The text of its selected item is the format label that every conversion method branches on.
	 * toComponents, getRanges and formatComponent handle an unknown label as RGB, while fillShader
	 * writes nothing for one.
	 */
	public static Spinner formatSpinner;
	/**
	 * These show the edited color's three components as strings built by formatComponent, one per
	 * slider.
	 */
	public static TextView val1Text;
	public static TextView val2Text;
	public static TextView val3Text;
	/**
	 * These are slider positions for components 1, 2 and 3 as fractions in 0..1. refreshColors and
	 * adjustComponent clamp them to that range, and sliderToComponents maps them onto the min/max
	 * pairs from getRanges.
	 */
	public static float valueX=0.0f;
	public static float valueY=0.0f;
	public static float valueZ=0.0f;
	
	/**
	 * There is one slider per component. updateShaders gives each a 361-color gradient, and
	 * refreshColors and adjustComponent set its progress from valueX, valueY or valueZ.
	 */
	public static ColorPickerView tune1Picker;
	public static ColorPickerView tune2Picker;
	public static ColorPickerView tune3Picker;
	public static Slider ratioSlider;
	
	/**
	 * These are the captions under the three swatches: refText and nomText show a color plus its
	 * percentage, and mixText shows the blended color only.
	 */
	public static TextView refText;
	public static TextView nomText;
	public static TextView mixText;
	public static ImageView refImageView; 
	public static ImageView nomImageView; 
	public static ImageView mixImageView;
	/**
	 * These frames surround the first two swatches; updateSwatches doubles the padding of one of
	 * them to mark the swatch being edited.
	 */
	public static FrameLayout refFrame;
	public static FrameLayout nomFrame;
	/**
	 * This is the base frame padding in pixels, set in showBlendDialog to 3dp with a floor of 2px,
	 * so the doubled highlight is always at least 4px.
	 */
	public static int	framePadding;
	/**
	 * Only showBlendDialog writes this: it holds startColor, or the random color when useRefColor
	 * is set.
	 */
	public static int	refColor;
	/**
	 * These are the two colors being blended; the one mixMode selects is the one the sliders
	 * write, and blendColor comes from ColorUtils.blend on the pair with mixRatio.
	 */
	public static int	nomColor;
	public static int	mixColor;
	public static int	mixMode;               			// 2 = sliders edit mixColor, otherwise nomColor
	/**
	 * This is the blend weight, 0.5 when the dialog opens. updateSwatches shows round(ratio * 100)
	 * percent under the first swatch and the remainder under the second, so 0.5 shows 50% and 50%.
	 */
	public static float mixRatio;
	/**
	 * This is set true when a dialog is built, and showBlendDialog refuses to build another while
	 * it stays true.
	 */
	public static boolean isShowing;
	/**
	 * This copies showBlendDialog's isRefModel; when it is true the dialog starts from a random
	 * color and the modify button is hidden.
	 */
	public static boolean useRefColor;

	/**
	 * This empty base type is passed through showBlendDialog to the add button's
	 * DialogConfirmListener.
	 */
	public abstract static class ColorBlendBase {
	}


	  /**
	   * Turns the three slider fractions into one packed color in the selected format:
	   * sliderToComponents scales them into component values, and fillShader converts those to a
	   * color. It returns 0 before the spinner exists. For a label that fillShader has no branch
	   * for, color[0] keeps its initial 0.
	   */
	  public static int computeCurrentColor()
	  {
	    if (formatSpinner == null) {
	      return 0;
	    }
	    String format = formatSpinner.getSelectedItem().toString();
	    int[] color = new int[1];
	    
	    float[] sliderPositions = { valueX, valueY, valueZ };
	    float[] components = { 0.0F, 0.0F, 0.0F };
	    sliderToComponents(format, components, sliderPositions);
	    // variedComponent 0 makes fillShader write a single color into color[0].
	    fillShader(format, components[0], components[1], components[2], 0, color);
	    return color[0];
	  }
	  



	  /**
	   * Rebuilds the three slider gradients around the current slider positions. Each picker gets
	   * colors that sweep its own component across its full range while the other two components
	   * stay where their sliders are. Only formatSpinner and tune1Picker are checked before use.
	   */
	  public static void updateShaders()
	  {
	    if (formatSpinner == null) {
	      return;
	    }
	    if (tune1Picker == null) {
	      return;
	    }
	    // 361 entries give 360 equal steps, so an HSV hue gradient moves 1 degree per entry (360 /
	    // 360) and an RGB gradient about 0.708 per entry (255 / 360).
	    int[] shades = new int[361];
	    
	    String format = formatSpinner.getSelectedItem().toString();
	    float[] sliderPositions = { valueX, valueY, valueZ };
	    float[] components = { 0.0F, 0.0F, 0.0F };
	    sliderToComponents(format, components, sliderPositions);
	    // Each fillShader call rewrites every entry of shades before the next setShader.
	    fillShader(format, components[0], components[1], components[2], 1, shades);
	    tune1Picker.setShader(shades);
	    fillShader(format, components[0], components[1], components[2], 2, shades);
	    tune2Picker.setShader(shades);
	    fillShader(format, components[0], components[1], components[2], 3, shades);
	    tune3Picker.setShader(shades);
	  }
	  


 
	  /**
	   * format must match a format label exactly; any other string is treated as RGB. The results land
	   * in a[0..2], in the same order as the range pairs from getRanges.
	   */
	  public static void toComponents(String format, int currentColor, float[] a)
	  {
	    // RGB components stay as raw channel values in 0..255, which matches the RGB bounds from
	    // getRanges.
	    if (format.equals("RGB"))
	    {
	      a[0] = Color.red(currentColor);
	      a[1] = Color.green(currentColor);
	      a[2] = Color.blue(currentColor);
	    }
	    else if (format.equals("HSV / HSB"))
	    {
	      // Each ColorUtils helper fills a in place. Its component order must match the getRanges
	      // pairs for the same label, or a slider will scale against the wrong axis's bounds.
	      ColorUtils.colorToHSV(currentColor, a);
	    }
	    else if (format.equals("HSL"))
	    {
	      ColorUtils.colorToHsl(currentColor, a);
	    }
	    else if (format.equals("Lab"))
	    {
	      ColorUtils.colorToLab(currentColor, a);
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      ColorUtils.colorToLchab(currentColor, a);
	    }
	    else if (format.equals("Luv"))
	    {
	      ColorUtils.colorToLuv(currentColor, a);
	    }
	    else if (format.equals("LCH(uv)"))
	    {
	      ColorUtils.colorToLchuv(currentColor, a);
	    }
	    else if (format.equals("XYZ"))
	    {
	      ColorUtils.colorToXyz(currentColor, a);
	    }
	    else if (format.equals("xyY"))
	    {
	      ColorUtils.colorToChromaticity(currentColor, a);
	    }
	    else if (format.equals("YIQ"))
	    {
	      ColorUtils.rgbToYiq(currentColor, a);
	    }
	    else if (format.equals("YUV-SD"))
	    {
	      ColorUtils.rgbToYuv601(currentColor, a);
	    }
	    else if (format.equals("YUV-HD"))
	    {
	      ColorUtils.rgbToYuv709(currentColor, a);
	    }
	    else if (format.equals("YCbCr-SD"))
	    {
	      // These converters write ints, so the values pass through a scratch int[3] and are
	      // copied into the float array one by one.
	      int[] yp = new int[3];
	      ColorUtils.rgbToYcbcrLimited(currentColor, yp);
	      a[0] = yp[0];
	      a[1] = yp[1];
	      a[2] = yp[2];
	    }
	    else if (format.equals("YCbCr-HD"))
	    {
	      int[] yp = new int[3];
	      ColorUtils.rgbToYuvLimited(currentColor, yp);
	      a[0] = yp[0];
	      a[1] = yp[1];
	      a[2] = yp[2];
	    }
	    else if (format.equals("YPbPr-SD"))
	    {
	      int[] yp = new int[3];
	      ColorUtils.rgbToYcbcr(currentColor, yp);
	      a[0] = yp[0];
	      a[1] = yp[1];
	      a[2] = yp[2];
	    }
	    else if (format.equals("YPbPr-HD"))
	    {
	      int[] yp = new int[3];
	      ColorUtils.rgbToYpbpr(currentColor, yp);
	      a[0] = yp[0];
	      a[1] = yp[1];
	      a[2] = yp[2];
	    }
	    else
	    {
	      a[0] = Color.red(currentColor);
	      a[1] = Color.green(currentColor);
	      a[2] = Color.blue(currentColor);
	    }
	  }
	  




	  // variedComponent 0 yields a single color; 1..3 fill shades with a gradient along that component
	  public static void fillShader(String format, float a1, float a2, float a3, int variedComponent, int[] shades)
	  {
	    // Components not being varied keep the a1..a3 passed in for every shade. With variedComponent 0
	    // only shades[0] is written, from a1 unchanged.
	    float[] ranges = new float[6];
	    
	    // The ranges are used only when variedComponent is above 0, to span the varied component
	    // from its minimum to its maximum.
	    getRanges(format, ranges);
	    
	    float[] shadeValues = { a1 };
	    int numShades = 1;
	    if (variedComponent > 0)
	    {
	      // When variedComponent is above 0 the step divides by shades.length - 1, so shades needs at least two
	      // entries. A one-entry array makes the step infinite and the single value NaN.
	      numShades = shades.length;
	      // variedComponent 1, 2 and 3 select the min/max pairs at ranges[0..1], [2..3] and [4..5].
	      int rangeIdx = (variedComponent - 1) * 2;
	      shadeValues = new float[numShades];
	      for (int n = 0; n < numShades; n++)
	      {
	        // Linear interpolation from min to max. For HSV hue over 361 shades the step is (360 -
	        // 0) / 360 = 1, so shadeValues[n] is n degrees. For Lab a the step is (127 - -128) /
	        // 360, about 0.708, giving -128 at n = 0 and 127 at n = 360.
	        float value = ranges[rangeIdx] + (ranges[(rangeIdx + 1)] - ranges[rangeIdx]) / (numShades - 1) * n;
	        shadeValues[n] = value;
	      }
	    }
	    if (format.equals("RGB"))
	    {
	      // Walks the shades from last to first while writing shades[n2] forward, so shades[0] holds
	      // the top of the range and the last entry the bottom. For RGB over 361 entries, shades[0]
	      // has the varied component at 255 and shades[360] at 0.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        // Components are rounded to whole channel values before packing, so a value of 127.5
	        // becomes 128.
	        shades[n2] = ColorUtils.rgb(Math.round(a1), Math.round(a2), Math.round(a3));
	      }
	    }
	    else if (format.equals("HSV / HSB"))
	    {
	      // This uses the same reversed fill as the RGB branch and differs only in the converter.
	      // Hue is in degrees and saturation and value in 0..1, as getRanges gives them, and all
	      // three are passed unrounded.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.hsvToColor(a1, a2, a3);
	      }
	    }
	    else if (format.equals("HSL"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.hslToColor(a1, a2, a3);
	      }
	    }
	    else if (format.equals("Lab"))
	    {
	      // Lab components go to labToRgb unrounded. The lightness bounds are 0..100, and a and b
	      // run from -128 to 127.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.labToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      // The LCH order is lightness, chroma, hue, so variedComponent 3 sweeps hue from 0 to 360
	      // degrees.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.lchToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("Luv"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.luvToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("LCH(uv)"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.lchuvToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.lchToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("XYZ"))
	    {
	      // XYZ components are passed as floats within the getRanges bounds; each axis has its own
	      // maximum.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.xyzToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("xyY"))
	    {
	      // Unlike sliderToComponents, this loop does not cap y at 1 - x, so a gradient along x or
	      // y spans the full 0..1 range from getRanges.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.chromaticityToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YIQ"))
	    {
	      // YIQ, and the two YUV branches that follow, take luma in 0..1 and chroma components
	      // symmetric around 0.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.yiqToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YUV-SD"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.yuv601ToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YUV-HD"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.yuv709ToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YCbCr-SD"))
	    {
	      // Limited-range values, 16..235 for luma and 16..240 for chroma, go to the converter as
	      // floats without rounding.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.ycbcr601LimitedToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YCbCr-HD"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.ycbcr709LimitedToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YPbPr-SD"))
	    {
	      // The YPbPr-SD and YPbPr-HD labels use ycbcrFullToRgb and yuvToRgb here, while
	      // toComponents uses rgbToYcbcr and rgbToYpbpr for the same labels; a change to either
	      // side must keep each pair converting in matching directions.
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.ycbcrFullToRgb(a1, a2, a3);
	      }
	    }
	    else if (format.equals("YPbPr-HD"))
	    {
	      for (int n = numShades - 1; n >= 0; n--)
	      {
	        int n2 = numShades - 1 - n;
	        if (variedComponent == 1) {
	          a1 = shadeValues[n];
	        }
	        if (variedComponent == 2) {
	          a2 = shadeValues[n];
	        }
	        if (variedComponent == 3) {
	          a3 = shadeValues[n];
	        }
	        if (variedComponent == 0) {
	          a1 = shadeValues[n];
	        }
	        shades[n2] = ColorUtils.yuvToRgb(a1, a2, a3);
	      }
	    }
	  }
	  





	  /**
	   * Writes (min, max) pairs for components 1, 2 and 3 into ranges[0..5]; every caller passes a
	   * 6-float array, and unknown labels get the RGB bounds. These pairs set the slider scale in
	   * sliderToComponents and refreshColors, the gradient span in fillShader and the step size in
	   * adjustComponent, so changing one bound changes all four together.
	   */
	  public static void getRanges(String format, float[] ranges)
	  {
	    if (format.equals("RGB"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 255.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 255.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 255.0F;
	    }
	    else if (format.equals("HSV / HSB"))
	    {
	      // Hue spans degrees while saturation and value are fractions; formatComponent shows the
	      // fractions as percentages.
	      ranges[0] = 0.0F;
	      ranges[1] = 360.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 1.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 1.0F;
	    }
	    else if (format.equals("HSL"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 360.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 1.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 1.0F;
	    }
	    else if (format.equals("Lab"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 100.0F;
	      ranges[2] = -128.0F;
	      ranges[3] = 127.0F;
	      ranges[4] = -128.0F;
	      ranges[5] = 127.0F;
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      // The order is L, C, H, so hue is the third slider, which matches the degree sign
	      // formatComponent puts on component 3.
	      ranges[0] = 0.0F;
	      ranges[1] = 100.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 128.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 360.0F;
	    }
	    else if (format.equals("Luv"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 100.0F;
	      ranges[2] = -128.0F;
	      ranges[3] = 127.0F;
	      ranges[4] = -128.0F;
	      ranges[5] = 127.0F;
	    }
	    else if (format.equals("LCH(uv)"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 100.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 128.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 360.0F;
	    }
	    else if (format.equals("XYZ"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 0.95047F;
	      ranges[2] = 0.0F;
	      ranges[3] = 1.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 1.08883F;
	    }
	    else if (format.equals("xyY"))
	    {
	      // x and y both span 0..1 here; sliderToComponents later trims y so that x + y never
	      // exceeds 1.
	      ranges[0] = 0.0F;
	      ranges[1] = 1.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 1.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 1.0F;
	    }
	    else if (format.equals("YIQ"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 1.0F;
	      ranges[2] = -0.5957F;
	      ranges[3] = 0.5957F;
	      ranges[4] = -0.5226F;
	      ranges[5] = 0.5226F;
	    }
	    else if (format.equals("YUV-SD"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 1.0F;
	      ranges[2] = -0.436F;
	      ranges[3] = 0.436F;
	      ranges[4] = -0.615F;
	      ranges[5] = 0.615F;
	    }
	    else if (format.equals("YUV-HD"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 1.0F;
	      ranges[2] = -0.436F;
	      ranges[3] = 0.436F;
	      ranges[4] = -0.615F;
	      ranges[5] = 0.615F;
	    }
	    else if (format.equals("YCbCr-SD"))
	    {
	      // These are limited-range bounds: 16..235 for luma and 16..240 for both chroma
	      // components.
	      ranges[0] = 16.0F;
	      ranges[1] = 235.0F;
	      ranges[2] = 16.0F;
	      ranges[3] = 240.0F;
	      ranges[4] = 16.0F;
	      ranges[5] = 240.0F;
	    }
	    else if (format.equals("YCbCr-HD"))
	    {
	      ranges[0] = 16.0F;
	      ranges[1] = 235.0F;
	      ranges[2] = 16.0F;
	      ranges[3] = 240.0F;
	      ranges[4] = 16.0F;
	      ranges[5] = 240.0F;
	    }
	    else if (format.equals("YPbPr-SD"))
	    {
	      // These components use whole-number units, 0..255 and -128..128, which suits the %d
	      // display in formatComponent.
	      ranges[0] = 0.0F;
	      ranges[1] = 255.0F;
	      ranges[2] = -128.0F;
	      ranges[3] = 128.0F;
	      ranges[4] = -128.0F;
	      ranges[5] = 128.0F;
	    }
	    else if (format.equals("YPbPr-HD"))
	    {
	      ranges[0] = 0.0F;
	      ranges[1] = 255.0F;
	      ranges[2] = -128.0F;
	      ranges[3] = 128.0F;
	      ranges[4] = -128.0F;
	      ranges[5] = 128.0F;
	    }
	    else
	    {
	      // This is the fallback for any unlisted label, giving the same bounds as RGB.
	      ranges[0] = 0.0F;
	      ranges[1] = 255.0F;
	      ranges[2] = 0.0F;
	      ranges[3] = 255.0F;
	      ranges[4] = 0.0F;
	      ranges[5] = 255.0F;
	    }
	  }
	  




	  /**
	   * Builds the display text for one component (1..3), taken either from slider positions or
	   * from a packed color. With fromSlider true, value must hold three fractions and
	   * currentColor is ignored; with it false, value may be null and the color goes through
	   * toComponents. Whole-degree fields round, so a hue of 123.6 shows as 124°. One-decimal
	   * fields show -12.345 as -12.3, and two-decimal fields show 0.4567 as 0.46.
	   */
	  public static String formatComponent(String format, boolean fromSlider, float[] value, int currentColor, int component)
	  {
	    float[] a = { 0.0F, 0.0F, 0.0F };
	    // This stays null, and is returned as null, when component is not 1, 2 or 3.
	    String showString = null;
	    if (fromSlider) {
	      sliderToComponents(format, a, value);
	    } else {
	      toComponents(format, currentColor, a);
	    }
	    float a1 = a[0];float a2 = a[1];float a3 = a[2];
	    if (format.equals("RGB"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("HSV / HSB"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d°", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        // Saturation and value are stored as 0..1 fractions, so MathUtils.scaleToInt with 100
	        // turns them into the integer shown before the percent sign.
	        showString = String.format(Locale.US, "%d%%", new Object[] { MathUtils.scaleToInt(a2, 100.0F) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d%%", new Object[] { MathUtils.scaleToInt(a3, 100.0F) });
	      }
	    }
	    else if (format.equals("HSL"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d°", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d%%", new Object[] { MathUtils.scaleToInt(a2, 100.0F) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d%%", new Object[] { MathUtils.scaleToInt(a3, 100.0F) });
	      }
	    }
	    else if (format.equals("Lab"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d°", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("Luv"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("LCH(uv)"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%2.1f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d°", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("XYZ"))
	    {
	      if (component == 1) {
	        // Fractional formats use two decimals, the same granularity as the 0.01 steps that
	        // adjustComponent applies to them.
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("xyY"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("YIQ"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("YUV-SD"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("YUV-HD"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a1) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a2) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%1.2f", new Object[] { Float.valueOf(a3) });
	      }
	    }
	    else if (format.equals("YCbCr-SD"))
	    {
	      if (component == 1) {
	        // YCbCr and YPbPr components are shown as whole numbers after Math.round.
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("YCbCr-HD"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("YPbPr-SD"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else if (format.equals("YPbPr-HD"))
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    else
	    {
	      if (component == 1) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a1)) });
	      }
	      if (component == 2) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a2)) });
	      }
	      if (component == 3) {
	        showString = String.format(Locale.US, "%d", new Object[] { Integer.valueOf(Math.round(a3)) });
	      }
	    }
	    return showString;
	  }
	  




	  /**
	   * Maps three slider fractions onto the selected format's component ranges through
	   * lerpClamped, pairing value[0] with ranges[0..1], value[1] with ranges[2..3] and value[2]
	   * with ranges[4..5]. a and value must each hold at least three entries.
	   */
	  public static void sliderToComponents(String format, float[] a, float[] value)
	  {
	    float[] ranges = new float[6];
	    
	    getRanges(format, ranges);
	    
	    a[0] = lerpClamped(ranges[0], ranges[1], value[0]);
	    a[1] = lerpClamped(ranges[2], ranges[3], value[1]);
	    a[2] = lerpClamped(ranges[4], ranges[5], value[2]);
	    // For xyY the y chromaticity is capped so that x + y never exceeds 1; with x at 0.7 and y
	    // at 0.5, y becomes 0.3.
	    if (format.equals("xyY")) {
	      if (a[1] > 1.0F - a[0]) {
	        a[1] = (1.0F - a[0]);
	      }
	    }
	  }
	  
	  /**
	   * Clamps the fraction before handing it to AppUtils.lerp, so lerp only ever sees 0..1; a
	   * fraction of -0.2 is treated as 0 and 1.3 as 1.
	   */
	  public static float lerpClamped(float low, float high, float fraction)
	  {
	    if (fraction < 0.0F) {
	      fraction = 0.0F;
	    }
	    if (fraction > 1.0F) {
	      fraction = 1.0F;
	    }
	    return AppUtils.lerp(low, high, fraction);
	  }
	  



	  /**
	   * Picks any hue, a saturation from 0.55 up to just under 1 and a value from 0.5 up to just
	   * under 1, so neither saturation nor value falls below about half. A new Random is created
	   * on each call.
	   */
	  public static int randomColor()
	  {
	    Random rn = new Random();
	    float hue = rn.nextFloat() * 360.0F;
	    float sat = 0.55F + rn.nextFloat() * 0.4499F;
	    float val = 0.5F + rn.nextFloat() * 0.4999F;
	    return 
	      ColorUtils.hsvToColor(hue, sat, val);
	  }
	  
	  /**
	   * Pushes the edited color out to every view. It converts the color to components, turns them
	   * into slider fractions, moves the pickers, redraws the gradients, repaints the swatches,
	   * relabels the axes and rewrites the value texts. The final write-back stores editedColor
	   * into the same field it was read from, so nomColor and mixColor keep their values.
	   */
	  public static void refreshColors(Dialog dialog)
	  {
	    int editedColor = nomColor;
	    if (mixMode == 2) {
	      editedColor = mixColor;
	    }
	    // The sliders move only when all three pickers exist, but the swatches and labels below
	    // are updated either way.
	    if ((formatSpinner != null) && (tune1Picker != null) && (tune2Picker != null) && (tune3Picker != null))
	    {
	      String format = formatSpinner.getSelectedItem().toString();
	      float[] value = new float[3];
	      float[] a = new float[3];
	      
	      toComponents(format, editedColor, a);
	      
	      float a1 = a[0];float a2 = a[1];float a3 = a[2];
	      

	      float[] ranges = new float[6];
	      getRanges(format, ranges);
	      
	      // This is the inverse of sliderToComponents: (component - min) / (max - min). RGB red 51
	      // gives 51 / 255 = 0.2, and a Lab a of -0.5 gives (-0.5 + 128) / 255 = 0.5.
	      value[0] = ((a1 - ranges[0]) / (ranges[1] - ranges[0]));
	      value[1] = ((a2 - ranges[2]) / (ranges[3] - ranges[2]));
	      value[2] = ((a3 - ranges[4]) / (ranges[5] - ranges[4]));
	      // Clamping keeps each fraction in 0..1 even when a converted component lies outside its
	      // getRanges bounds.
	      if (value[0] < 0.0F) {
	        value[0] = 0.0F;
	      }
	      if (value[0] > 1.0F) {
	        value[0] = 1.0F;
	      }
	      if (value[1] < 0.0F) {
	        value[1] = 0.0F;
	      }
	      if (value[1] > 1.0F) {
	        value[1] = 1.0F;
	      }
	      if (value[2] < 0.0F) {
	        value[2] = 0.0F;
	      }
	      if (value[2] > 1.0F) {
	        value[2] = 1.0F;
	      }
	      // The fractions are stored before the pickers move, so that updateShaders, which reads
	      // valueX..valueZ, draws gradients around the new color.
	      valueX = value[0];
	      valueY = value[1];
	      valueZ = value[2];
	      tune1Picker.setProgress(valueX, false);
	      tune2Picker.setProgress(valueY, false);
	      tune3Picker.setProgress(valueZ, false);
	      updateShaders();
	    }
	    int blendColor;
	    if (mixMode == 2)
	    {
	      // In both branches the pair handed on is nomColor then mixColor, because editedColor is
	      // whichever of them is under edit. Only the frame highlight, chosen by mixMode, differs.
	      blendColor = ColorUtils.blend(nomColor, editedColor, mixRatio);
	      updateSwatches(nomColor, editedColor, blendColor, mixRatio, mixMode); 
	    } else
	    {
	      blendColor = ColorUtils.blend(editedColor, mixColor, mixRatio);
	      updateSwatches(editedColor, mixColor, blendColor, mixRatio, mixMode);
	    }	
	    // Sets the axis labels for the selected format; a label without a matching branch leaves
	    // all three null.
	    if (formatSpinner != null)
	    {
	      String format = formatSpinner.getSelectedItem().toString();
	      String axisLabel1 = null;
	      String axisLabel2 = null;
	      String axisLabel3 = null;
	      if (format.equals("RGB"))
	      {
	        axisLabel1 = "R";
	        axisLabel2 = "G";
	        axisLabel3 = "B";
	      }
	      if (format.equals("HSV / HSB"))
	      {
	        axisLabel1 = "H";
	        axisLabel2 = "S";
	        axisLabel3 = "V";
	      }
	      if (format.equals("Lab"))
	      {
	        axisLabel1 = "L";
	        axisLabel2 = "a";
	        axisLabel3 = "b";
	      }
	      if (format.equals("HSL"))
	      {
	        axisLabel1 = "H";
	        axisLabel2 = "S";
	        axisLabel3 = "L";
	      }
	      if (format.equals("LCH(ab)"))
	      {
	        axisLabel1 = "L";
	        axisLabel2 = "C";
	        axisLabel3 = "H";
	      }
	      if (format.equals("Luv"))
	      {
	        axisLabel1 = "L";
	        axisLabel2 = "u";
	        axisLabel3 = "v";
	      }
	      if (format.equals("LCH(uv)"))
	      {
	        axisLabel1 = "L";
	        axisLabel2 = "C";
	        axisLabel3 = "H";
	      }
	      if (format.equals("XYZ"))
	      {
	        axisLabel1 = "X";
	        axisLabel2 = "Y";
	        axisLabel3 = "Z";
	      }
	      if (format.equals("xyY"))
	      {
	        axisLabel1 = "x";
	        axisLabel2 = "y";
	        axisLabel3 = "Y";
	      }
	      if (format.equals("YIQ"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "I";
	        axisLabel3 = "Q";
	      }
	      if (format.equals("YUV-SD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "U";
	        axisLabel3 = "V";
	      }
	      if (format.equals("YUV-HD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "U";
	        axisLabel3 = "V";
	      }
	      if (format.equals("YCbCr-SD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "b";
	        axisLabel3 = "r";
	      }
	      if (format.equals("YCbCr-HD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "b";
	        axisLabel3 = "r";
	      }
	      if (format.equals("YPbPr-SD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "b";
	        axisLabel3 = "r";
	      }
	      if (format.equals("YPbPr-HD"))
	      {
	        axisLabel1 = "Y";
	        axisLabel2 = "b";
	        axisLabel3 = "r";
	      }
	      AppUtils.setDialogText(dialog, R.id.txt_for1, axisLabel1);
	      AppUtils.setDialogText(dialog, R.id.txt_for2, axisLabel2);
	      AppUtils.setDialogText(dialog, R.id.txt_for3, axisLabel3);
	      if (format.equals("Chroma"))
	      {
	        AppUtils.setDialogViewInvisible(dialog, R.id.latoutComponent1);
	        AppUtils.setDialogViewInvisible(dialog, R.id.latoutComponent3);
	      }
	      else
	      {
	        AppUtils.showDialogView(dialog, R.id.latoutComponent1);
	        AppUtils.showDialogView(dialog, R.id.latoutComponent3);
	      }
	    }
	    // The value texts come from editedColor itself rather than from the slider fractions, so
	    // they show the converted components before any clamping.
	    if ((formatSpinner != null) && (val1Text != null) && (val2Text != null) && (val3Text != null))
	    {
	      String format = formatSpinner.getSelectedItem().toString();
	      String valueText1 = formatComponent(format, false, null, editedColor, 1);
	      String valueText2 = formatComponent(format, false, null, editedColor, 2);
	      String valueText3 = formatComponent(format, false, null, editedColor, 3);
	      val1Text.setText(valueText1);
	      val2Text.setText(valueText2);
	      val3Text.setText(valueText3);
	    }
	    if (mixMode == 2) {
	      mixColor = editedColor;
	    } else {
	      nomColor = editedColor;
	    }
	  }
	  

	  public static void checkFormat()
	  {
	    if (formatSpinner == null) {
	      return;
	    }
	    String format = formatSpinner.getSelectedItem().toString();
	    if (format.equals("xyY")) {
	      return;
	    }
	    if (format.equals("HSV / HSB")) {
	      return;
	    }
	  }
	  

	  /**
	   * Paints the three swatches and their captions, then widens the frame of the swatch being
	   * edited. Nothing happens until all six swatch views exist. The first two swatches show the
	   * colors passed as ref_hilite and nom_hilite; refreshColors and updateFromValues pass
	   * nomColor and mixColor in that order.
	   */
	  public static void updateSwatches(int ref_hilite, int nom_hilite, int blendColor, float ratio, int mixMode)
	  {
	    if ((refImageView == null) || (nomImageView == null) || (mixImageView == null) || (refText == null) || (nomText == null) || (mixText == null)) {
	      return;
	    }
	    // A ratio of 0.333 rounds to 33, so the captions read 33% and 67%; the two percentages
	    // always sum to 100.
	    int percentA = Math.round(ratio * 100.0F);
	    

	    refImageView.setBackgroundColor(ref_hilite);
	    refText.setText(AppUtils.formatColor(ref_hilite, 1) + "\n" + percentA + "%");
	    
	    nomImageView.setBackgroundColor(nom_hilite);
	    nomText.setText(AppUtils.formatColor(nom_hilite, 1) + "\n" + (100 - percentA) + "%");
	    
	    mixImageView.setBackgroundColor(blendColor);
	    mixText.setText(AppUtils.formatColor(blendColor, 1));
	    


	    // Both frames go back to base padding first, which clears the previous highlight before
	    // one frame is doubled.
	    refFrame.setPadding(framePadding, framePadding, framePadding, framePadding);
	    nomFrame.setPadding(framePadding, framePadding, framePadding, framePadding);
	    


	    // the swatch being edited gets a double-width frame
	    int frame2xPad = framePadding * 2;
	    // In mode 2 the second frame is doubled, and that frame holds mixColor; in any other mode
	    // the first frame, which holds nomColor, is doubled.
	    if (mixMode == 2) {
	      nomFrame.setPadding(frame2xPad, frame2xPad, frame2xPad, frame2xPad);
	    } else {
	      refFrame.setPadding(frame2xPad, frame2xPad, frame2xPad, frame2xPad);
	    }
	  }
	  

	  /**
	   * Works in the opposite direction to refreshColors. It reads the slider fractions, shows
	   * their component text, rebuilds the color with computeCurrentColor, stores it in the field
	   * mixMode selects and repaints the swatches. It does not move the pickers or redraw the
	   * gradients; adjustComponent calls updateShaders after it.
	   */
	  public static void updateFromValues(Dialog dialog)
	  {
	    if (formatSpinner == null) {
	      return;
	    }
	    String format = formatSpinner.getSelectedItem().toString();
	    
	    float[] sliderPositions = { valueX, valueY, valueZ };
	    // These texts come from the slider fractions, so the 0 passed as the color is ignored.
	    val1Text.setText(formatComponent(format, true, sliderPositions, 0, 1));
	    val2Text.setText(formatComponent(format, true, sliderPositions, 0, 2));
	    val3Text.setText(formatComponent(format, true, sliderPositions, 0, 3));
	    
	    int finalColor = computeCurrentColor();
	    if (mixMode == 2) {
	      mixColor = finalColor;
	    } else {
	      nomColor = finalColor;
	    }
	    // nomColor is always passed first, which matches the pair order refreshColors hands to
	    // updateSwatches in both modes.
	    int blendColor = ColorUtils.blend(nomColor, mixColor, mixRatio);
	    updateSwatches(nomColor, mixColor, blendColor, mixRatio, mixMode);
	  }
	  
	  
	  /**
	   * Nudges one slider by one display step, upward when dir is 1 and downward for any other
	   * dir. It then clamps all three fractions, moves the pickers and refreshes the text,
	   * swatches and gradients. varAry must be 0, 1 or 2, since steps has three entries.
	   */
	  public static void adjustComponent(Dialog dialog, int varAry, int dir)
	  {
	    if (formatSpinner == null) {
	      return;
	    }
	    String format = formatSpinner.getSelectedItem().toString();
	    float[] ranges = new float[6];
	    float[] steps = new float[3];
	    
	    getRanges(format, ranges);
	    if (format.equals("RGB"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("HSV / HSB"))
	    {
	      // Hue moves by 1 degree, and saturation and value by 0.01 on their 0..1 scale.
	      steps[0] = 1.0F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("HSL"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("Lab"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("LCH(ab)"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("Luv"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("LCH(uv)"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("XYZ"))
	    {
	      // Fractional formats step by 0.01, the last digit that their two-decimal display shows.
	      steps[0] = 0.01F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("xyY"))
	    {
	      steps[0] = 0.01F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("YIQ"))
	    {
	      steps[0] = 0.01F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("YUV-SD"))
	    {
	      steps[0] = 0.01F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("YUV-HD"))
	    {
	      steps[0] = 0.01F;
	      steps[1] = 0.01F;
	      steps[2] = 0.01F;
	    }
	    else if (format.equals("YCbCr-SD"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("YCbCr-HD"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("YPbPr-SD"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else if (format.equals("YPbPr-HD"))
	    {
	      steps[0] = 1.0F;
	      steps[1] = 1.0F;
	      steps[2] = 1.0F;
	    }
	    else
	    {
	      // For a label not listed, every step is 0, so delta is 0 and the press leaves the
	      // sliders where they were.
	      steps[0] = 0.0F;
	      steps[1] = 0.0F;
	      steps[2] = 0.0F;
	    }
	    // Here varAry counts from 0, one less than variedComponent in fillShader. The step in component units
	    // becomes a slider fraction by dividing by the range width: RGB gives 1/255, about 0.0039;
	    // HSV saturation gives 0.01/1 = 0.01; hue gives 1/360, about 0.0028.
	    float delta = steps[varAry] / (ranges[(varAry * 2 + 1)] - ranges[(varAry * 2)]);
	    if (dir != 1) {
	      delta = -delta;
	    }
	    if (varAry == 0) {
	      valueX += delta;
	    }
	    if (varAry == 1) {
	      valueY += delta;
	    }
	    if (varAry == 2) {
	      valueZ += delta;
	    }
	    // All three fractions are clamped, not only the one that changed, so values outside 0..1
	    // never reach the pickers.
	    if (valueX < 0.0F) {
	      valueX = 0.0F;
	    }
	    if (valueX > 1.0F) {
	      valueX = 1.0F;
	    }
	    if (valueY < 0.0F) {
	      valueY = 0.0F;
	    }
	    if (valueY > 1.0F) {
	      valueY = 1.0F;
	    }
	    if (valueZ < 0.0F) {
	      valueZ = 0.0F;
	    }
	    if (valueZ > 1.0F) {
	      valueZ = 1.0F;
	    }
	    // The pickers are moved first; updateFromValues then stores the rebuilt color, and
	    // updateShaders runs last so the gradients reflect the clamped positions.
	    tune1Picker.setProgress(valueX, false);
	    tune2Picker.setProgress(valueY, false);
	    tune3Picker.setProgress(valueZ, false);
	    updateFromValues(dialog);
	    updateShaders();
	  }
	  
	  
	  
	  /**
	   * Builds and shows the blend dialog. It refuses to open while one is showing, seeds the
	   * color state, binds every view into the static fields, wires the listeners and restores the
	   * saved format. It then calls refreshColors before show. refreshColors has to come after the
	   * views are bound and framePadding is set, because updateSwatches pads the frames with that
	   * value.
	   */
	  public static void showBlendDialog(Context ctx, boolean isRefModel, int startColor,
	      ColorDialogHelper.ColorBlendBase blendBase, AppPreferences prefs)
	  {
	    if (isShowing) {
	      return;
	    }
	    isShowing = true;
	    
	    Dialog dialog = AppUtils.createDialog(ctx, R.layout.d_colorblend, R.style.DialogLightTheme, true, false);
	    dialog.setOnDismissListener(new DismissResetListener());
	    
	    // The dialog opens in mode 2 with an even 0.5 ratio and all three colors equal: either one
	    // random color or startColor.
	    useRefColor = isRefModel;
	    refColor = startColor;
	    mixRatio = 0.5F;
	    mixMode = 2;
	    if (useRefColor)
	    {
	      int newColor = randomColor();
	      refColor = newColor;
	      mixColor = newColor;
	      nomColor = newColor;
	    }
	    else
	    {
		    mixColor = startColor;
		    nomColor = startColor;	      
	    }
	    // These lookups fill the static fields that every other method reads, so they must come
	    // before any listener can fire and before refreshColors runs.
	    refImageView = ((ImageView)dialog.findViewById(R.id.img_ref_color));
	    nomImageView = ((ImageView)dialog.findViewById(R.id.img_nom_color));
	    mixImageView = ((ImageView)dialog.findViewById(R.id.img_mix_color));
	    refText = ((TextView)dialog.findViewById(R.id.txt_ref_color));
	    nomText = ((TextView)dialog.findViewById(R.id.txt_nom_color));
	    mixText = ((TextView)dialog.findViewById(R.id.txt_mix_color));
	    val1Text = ((TextView)dialog.findViewById(R.id.txt_val1));
	    val2Text = ((TextView)dialog.findViewById(R.id.txt_val2));
	    val3Text = ((TextView)dialog.findViewById(R.id.txt_val3));
	    
	    refFrame = ((FrameLayout)dialog.findViewById(R.id.fl_ref_color));
	    nomFrame = ((FrameLayout)dialog.findViewById(R.id.fl_nom_color));
	    
	    formatSpinner = ((Spinner)dialog.findViewById(R.id.spinEditFormats));
	    tune1Picker = ((ColorPickerView)dialog.findViewById(R.id.sbr_tune1));
	    tune2Picker = ((ColorPickerView)dialog.findViewById(R.id.sbr_tune2));
	    tune3Picker = ((ColorPickerView)dialog.findViewById(R.id.sbr_tune3));
	    ratioSlider = ((Slider)dialog.findViewById(R.id.sbr_ratio));
	    

	    LinearLayout btnReset = (LinearLayout)dialog.findViewById(R.id.llResetButton);
        btnReset.setOnClickListener(new DialogCloseClickListener(dialog));
	    
	    LinearLayout btnSquarePicker = (LinearLayout)dialog.findViewById(R.id.llSquarePickerButton);
	    btnSquarePicker.setOnClickListener(new PaletteOptionClickListener(ctx, dialog));
	    
	    LinearLayout btnFullScreen = (LinearLayout)dialog.findViewById(R.id.llFullscreenButton);
	    btnFullScreen.setOnClickListener(new BlendLaunchListener(ctx));	    
	    
	    
	    LinearLayout btnRandom = (LinearLayout)dialog.findViewById(R.id.llRandomButton);
	    btnRandom.setOnClickListener(new DialogConfirmClickListener(dialog));
	    ImageView imgMixing = (ImageView)dialog.findViewById(R.id.imgTitle);
	    imgMixing.setOnClickListener(new MixingHintClickListener(dialog));
	    ImageView imgExit = (ImageView)dialog.findViewById(R.id.imgExit);
	    imgExit.setOnClickListener(new DismissClickListener3(dialog));
	    
	    
	    
	    // This is the same view as formatSpinner, looked up again under a local name for the
	    // adapter setup.
	    Spinner editFormatsSpinner = (Spinner)dialog.findViewById(R.id.spinEditFormats);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ctx, R.array.edit_formats, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    editFormatsSpinner.setAdapter(adapter);
	    
	    // A saved index that is negative, or at or past the length of the edit_formats array,
	    // falls back to 0, the first entry.
	    int intPosition = prefs.getInt("dialog_blend_format", 0);
	    if (intPosition < 0) {
	      intPosition = 0;
	    }
	    if (intPosition >= dialog.getContext().getResources().getIntArray(R.array.edit_formats).length) {
	      intPosition = 0;
	    }
	    editFormatsSpinner.setSelection(intPosition);
	    editFormatsSpinner.setOnItemSelectedListener(new DialogBlendFormatListener(prefs, dialog));
	    checkFormat();
	    


	    tune1Picker.setOnProgressChangedListener(new HueChangeListener(dialog));
	    tune2Picker.setOnProgressChangedListener(new DialogValueListener(dialog));
	    tune3Picker.setOnProgressChangedListener(new DialogColorPickListener(dialog));
	    ratioSlider.setOnPositionChangeListener(new SliderListener(dialog));
	    
	    Button butAdd = (Button)dialog.findViewById(R.id.butAdd);
	    butAdd.setOnClickListener(new DialogConfirmListener(dialog, blendBase));
	    // When the dialog starts from a random color, the modify button is hidden.
	    if (useRefColor)
	    {
	      AppUtils.hideDialogView(dialog, R.id.butModify);
	    }
	    LinearLayout hexButton = (LinearLayout)dialog.findViewById(R.id.llHexButton);
	    ValueChangeCallback valueCallback = new ValueChangeCallback(dialog);
	    hexButton.setOnClickListener(new ColorDialogOpenListener(ctx, prefs, valueCallback));
	    // One click listener and one long-click listener are shared by all three swatches.
	    ColorImageClickListener swatchListener = new ColorImageClickListener(ctx, prefs, dialog);
	    ColorImageLongClickListener swatchLongListener = new ColorImageLongClickListener(ctx, prefs);
	    refImageView.setOnClickListener(swatchListener);
	    nomImageView.setOnClickListener(swatchListener);
	    mixImageView.setOnClickListener(swatchListener);
	    refImageView.setOnLongClickListener(swatchLongListener);
	    nomImageView.setOnLongClickListener(swatchLongListener);
	    mixImageView.setOnLongClickListener(swatchLongListener);
	    
	    // One listener instance serves all six up and down buttons.
	    SecondaryTuneClickListener secondaryTuneListener = new SecondaryTuneClickListener(dialog);
	    
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune1_up, secondaryTuneListener);
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune2_up, secondaryTuneListener);
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune3_up, secondaryTuneListener);
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune1_down, secondaryTuneListener);
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune2_down, secondaryTuneListener);
	    AppUtils.setDialogOnClick(dialog, R.id.btn_tune3_down, secondaryTuneListener);
	    
	    // 3dp is converted to whole pixels, with a floor of 2px.
	    framePadding = AppUtils.dpToPxRounded(3.0F, ctx);
	    if (framePadding < 2) {
	      framePadding = 2;
	    }
	    // Fills the sliders, gradients, swatches and texts from the seeded colors before the
	    // dialog becomes visible.
	    refreshColors(dialog);
	    
	    dialog.show();
	  }

}
