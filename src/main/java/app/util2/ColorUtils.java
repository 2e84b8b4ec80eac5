package app.util2;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * ColorUtils extends android.graphics.Color and adds extra methods.<br>
 * These include manipulation of HSV and HSL, color spaces YIQ, YUV, YPbPr, YCbCr, LCH, LAB, LUV, XYZ, chromaticity, CMYK, CAM UCS.<br>
 * Convert to Greyscale, Hex and/or alpha Hex. <br>
 * Also included is ciede2000, interpolate, parseHexColor and hue palettes.<br>
 * <br>
 */
public class ColorUtils  extends Color {
	/** Constant representing an undefined color. Should not be changed.<br>
	 * Tranparent also has a value of zero, this is not the same thing. */
	public static final int NONE = 0;

	// pure, reference methods

	/**
	 * Converts RGB colors to YCbCr used by SDTV using limited range (studio swing).<br>
	 * @param color Color to convert
	 * @param out Receives the [y, cb, cr] values
	 */
	public static void rgbToYcbcrLimited(int color, int[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		// Dividing by 1.0f keeps the 0 to 255 scale, unlike the 255.0f divisions in rgbToYiq.
		float rf = (float)r / 1.0f;
		float gf = (float)g / 1.0f;
		float bf = (float)b / 1.0f;

		// Luma weights sum to 0.859, so 0 to 255 maps onto 16 to 235; each chroma row sums to 0,
		// so every gray lands on 128.
		float yy = (0.257f * rf) + (0.504f * gf) + (0.098f * bf) + 16;
		float cb = (-0.148f * rf) - (0.291f * gf) + (0.439f * bf) + 128;
		float cr = (0.439f * rf) - (0.368f * gf) - (0.071f * bf) + 128;

		out[0] = Math.round(yy);
		out[1] = Math.round(cb);
		out[2] = Math.round(cr);
	}

	/**
	 * Converts RGB colors to YIQ used by NTSC television.<br>
	 * @param color Color to convert.
	 * @param out Receives the [y, i, q] values.
	 */
	public static void rgbToYiq(int color, float[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		// Normalized to 0 to 1, so y ranges 0 to 1 and i and q are signed; yiqToRgb expects this
		// scale.
		float rf = (float)r / 255.0f;
		float gf = (float)g / 255.0f;
		float bf = (float)b / 255.0f;

		float yy =  (0.299f    * rf) + (0.587f   * gf) + (0.114f   * bf);
		float i =  (0.595716f * rf) - (0.274453f * gf) - (0.321263f * bf);
		float q =  (0.211456f * rf) - (0.522591f * gf) + (0.311135f * bf);

		out[0] = yy;
		out[1] = i;
		out[2] = q;
	}

	/**
	 * Converts RGB colors to YPbPr used by HDTV.<br>
	 * @param color Color to convert.
	 * @param out Receives the [y, pb, pr] values.
	 */
	static public void rgbToYpbpr(int color, int[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		float rf = (float)r / 1.0f;
		float gf = (float)g / 1.0f;
		float bf = (float)b / 1.0f;

		// The Pb and Pr rows sum to 0 with no offset, so grays give 0 and chroma is signed, about
		// -128 to 128.
		float yy =  (0.213f  * rf) + (0.715f   * gf) + (0.072f  * bf);
		float pb = (-0.115f * rf) - (0.385f   * gf) + (0.5f    * bf);
		float pr =  (0.5f    * rf) - (0.454f   * gf) - (0.046f  * bf);

		out[0] = Math.round(yy);
		out[1] = Math.round(pb);
		out[2] = Math.round(pr);
	}

	/**
	 * Converts RGB colors to YCbCr used by SDTV using full swing.<br>
	 * @param color Color to convert
	 * @param out Receives the [y, cb, cr] values
	 */
	public static void rgbToYcbcr(int color, int[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		float rf = (float)r / 1.0f;
		float gf = (float)g / 1.0f;
		float bf = (float)b / 1.0f;

		// Same signed layout as rgbToYpbpr with BT.601 weights; white gives 255, 0, 0, and
		// ycbcrFullToRgb takes these values back.
		float yy =  (0.299f  * rf) + (0.587f   * gf) + (0.114f  * bf);
		float cb = (-0.169f * rf) - (0.331f   * gf) + (0.5f    * bf);
		float cr =  (0.5f    * rf) - (0.419f   * gf) - (0.081f  * bf);

		out[0] = Math.round(yy);
		out[1] = Math.round(cb);
		out[2] = Math.round(cr);
	}

	/**
	 * Converts RGB colors to YUV.<br>
	 * Uses ITU BT.709 coefficients.<br>
	 * @param color Color to convert
	 * @param out Receives the [y, u, v] values
	 */
	public static void rgbToYuv709(int color, float[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		float rf = (float)r / 255.0f;
		float gf = (float)g / 255.0f;
		float bf = (float)b / 255.0f;

		float yy =  (0.2126f  * rf) + (0.7152f   * gf) + (0.0722f  * bf);
		float u =  (-0.09991f * rf) - (0.33609f  * gf) + (0.436f   * bf);
		float v =  (0.615f    * rf) - (0.55861f  * gf) - (0.05639f * bf);

		out[0] = yy;
		out[1] = u;
		out[2] = v;
	}

	/**
	 * Converts RGB colors to YUV used by PAL television.<br>
	 * Uses ITU BT.601 coefficients.<br>
	 * @param color Color to convert.
	 * @param out Receives the [y, u, v] values.
	 */
	public static void rgbToYuv601(int color, float[] out) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		float rf = (float)r / 255.0f;
		float gf = (float)g / 255.0f;
		float bf = (float)b / 255.0f;

		float yy =  (0.299f   * rf) + (0.587f   * gf) + (0.114f   * bf);
		float u =  (-0.14713f * rf) - (0.28886f * gf) + (0.436f   * bf);
		float v =  (0.615f    * rf) - (0.51499f * gf) - (0.10001f * bf);

		out[0] = yy;
		out[1] = u;
		out[2] = v;
	}

	/**
	 * CIE 2000 Delta E Algorithm (DeltaE Implementation)<br>
	 * for only two colors, compared in LAB.<br>
	 * @param color1 First color to calculate delta from.
	 * @param color2 Second color to calculate delta from.
	 * @return Delta E difference between two colors.
	 */
	public static float ciede2000(int color1, int color2) {
		float[] colorOneLAB = new float[3];
		colorToLab(color1, colorOneLAB);
		float[] colorTwoLAB = new float[3];
		colorToLab(color2, colorTwoLAB);
		float deltaL = colorOneLAB[0] - colorTwoLAB[0];
		float C1 = (float) Math.sqrt(colorOneLAB[1] * colorOneLAB[1] + colorOneLAB[2] * colorOneLAB[2]);
		float C2 = (float) Math.sqrt(colorTwoLAB[1] * colorTwoLAB[1] + colorTwoLAB[2] * colorTwoLAB[2]);
		float meanL = (colorOneLAB[0] + colorTwoLAB[0]) / 2;
		float meanC = (C1 + C2) / 2;
		float powMeanC = (float) Math.pow(meanC, 7);
		// 6103515625 is 25^7. G approaches 0 for strongly colored pairs and 0.5 for near-gray
		// pairs, stretching the a axis more where chroma is low.
		float G = 0.5f * (1 - (float) Math.sqrt(powMeanC / (powMeanC + 6103515625f)));
		float a1prime = colorOneLAB[1] * (1 + G);
		float a2prime = colorTwoLAB[1] * (1 + G);
		float C1prime = (float) Math.sqrt(a1prime * a1prime + colorOneLAB[2] * colorOneLAB[2]);
		float C2prime = (float) Math.sqrt(a2prime * a2prime + colorTwoLAB[2] * colorTwoLAB[2]);
		float diffC = C2prime - C1prime;
		float meanCprime = (C1prime + C2prime) / 2;
		float h1prime = 0;
		float h2prime = 0;
		if (colorOneLAB[2] != 0 || a1prime != 0) {
			h1prime = (float) (Math.atan2(colorOneLAB[2], a1prime) + 2 * Math.PI) % (2 * (float) Math.PI);
		}
		if (colorTwoLAB[2] != 0 || a2prime != 0) {
			h2prime = (float) (Math.atan2(colorTwoLAB[2], a2prime) + 2 * Math.PI) % (2 * (float) Math.PI);
		}
		float diffhprime = 0;
		if (C1prime != 0 && C2prime != 0) {
			diffhprime = h2prime - h1prime;
			// Take the shorter way round the hue circle: a raw difference beyond pi is moved by 2
			// pi so it stays within -pi to pi.
			if(Math.abs(h1prime - h2prime) > Math.PI && h2prime <= h1prime) {
				diffhprime += 2 * Math.PI;
			} else if (Math.abs(h1prime - h2prime) > Math.PI && h2prime > h1prime) {
				diffhprime -= 2 * Math.PI;
			}
		}
		float diffH = 2 * (float) Math.sqrt(C1prime * C2prime) * (float) Math.sin(diffhprime / 2);
		// A color with chroma 0 keeps hue 0 here, so the unhalved sum equals the other color's
		// hue.
		float meanHprime = h1prime + h2prime;
		if (C1prime != 0 && C2prime != 0) {
			meanHprime = (h1prime + h2prime) / 2;
			// When the hues lie more than pi apart, their plain average points the wrong way round
			// the circle, so 2 pi is added or removed before halving.
			if (Math.abs(h1prime - h2prime) > Math.PI) {
				if ((h1prime + h2prime) < 2 * Math.PI) {
					meanHprime = (h1prime + h2prime + 2 * (float) Math.PI) / 2;
				} else if ((h1prime + h2prime) >= 2 * Math.PI) {
					meanHprime = (h1prime + h2prime - 2 * (float) Math.PI) / 2;
				}
			}
		}
		float T = 1 - 0.17f * (float) Math.cos(meanHprime - Math.PI / 6) + 0.24f
				* (float) Math.cos(2 * meanHprime) + 0.32f * (float) Math.cos(3 * meanHprime + Math.PI / 30) - 0.20f
				* (float) Math.cos(4 * meanHprime - 63 * Math.PI / 180);
		float SL = 1 + (0.015f * (meanL - 50) * (meanL - 50)) / (float) Math.sqrt(20 + (meanL - 50) * (meanL - 50));
		float SC = 1 + 0.045f * meanCprime;
		float SH = 1 + 0.015f * meanCprime * T;
		// The rotation angle peaks at 30 degrees for a mean hue of 275 degrees and falls off as a
		// Gaussian 25 degrees wide.
		float deltaTheta = 30 * (float) Math.PI / 180 * (float) Math.exp(-((meanHprime - 275 * Math.PI / 180) / (25 * Math.PI
				/ 180)) * ((meanHprime - 275 * Math.PI / 180) / (25 * Math.PI / 180)));
		// The ratio of G, taken on the mean of the adjusted chromas and doubled; for low mean
		// chroma RC goes to 0 and the rotation term drops out.
		float powMeanCprime = (float) Math.pow(meanCprime, 7);
		float RC = 2 * (float) Math.sqrt(powMeanCprime / (powMeanCprime + 6103515625f));
		float RT = -RC * (float) Math.sin(2 * deltaTheta);
		return (float) Math
				.sqrt((deltaL / SL) * (deltaL / SL) + (diffC / SC) * (diffC / SC) + (diffH / SH) * (diffH / SH) + RT * (diffC / SC)
						* (diffH / SH));
	}

	/**
	 * Conversion of a lightness to Grayscale.<br>
	 * @param lightness Lightness from 0 to 100.
	 * @return Gray color from 0,0,0 to 255,255,255.
	 */
	public static int lightnessToGray(float lightness) {
		// 2.55 maps 0 to 100 onto 0 to 255; 50 gives 127.5, rounded to 128.
		int f = Math.round(lightness * 2.55f);
		return rgb(f, f, f);
	}

	/**
	 * Parse common web style Hex color (#FF00FF) to int.<br>
	 * In both Hex and Decimal a color without Alpha will have a value that will be negative.<br>
	 * Android also reads negative numbers for a color.<br>
	 * @param colorString Color in RRGGBB or AARRGGBB format, # optional
	 * @return The color, or 0 if the string has the wrong length
	 */
	public static int parseHexColor(String colorString) {
		// The length check runs before the '#' is removed, so 6 to 9 characters are allowed
		// counting it.
		int len = colorString.length();
		// R G B
		if (len < 6 || len > 9) {
			return 0;
		}
		if (colorString.startsWith("#", 0)) {
			colorString = colorString.substring(1);
		}

		len = colorString.length();
		if (len < 6) {
			return 0;
		}
		// Channels are read from the end, so the last six digits are always RGB and alpha is read
		// only when eight digits remain. "#FF00FF" gives 0xFFFF00FF; non-hex digits throw
		// NumberFormatException.
		int b = Integer.parseInt(colorString.substring(len - 2, len), 16);
		int g = Integer.parseInt(colorString.substring(len - 4, len - 2), 16);
		int r = Integer.parseInt(colorString.substring(len - 6, len - 4), 16);
		int a = 255;
		if (colorString.length() == 8) {
			a = Integer.parseInt(colorString.substring(len - 8, len - 6), 16);
		}

		return Color.argb(a, r, g, b);
	}

	/**
	 * Create a color from Hue/Saturation/Lightness (HSL) values.<br>
	 * @param hue Hue in degrees, 0 to 360
	 * @param saturation Saturation, 0 to 1
	 * @param lightness Lightness, 0 to 1
	 * @return Color
	 */
	public static int hslToColor(float hue, float saturation, float lightness) {
		float h = hue;
		float s = saturation;
		float l = lightness;

		float r;
		float g;
		float b;

		if (s == 0) {
			// With no saturation every channel equals the lightness; l 0.5 gives gray 128 after
			// rounding 127.5.
			r = g = b = l * 255;
		} else {
			// q and p bound the channel curve; l 0.5 with s 1 gives q 1 and p 0.
			float q = l < 0.5f ? l * (1 + s) : (l + s) - (l * s);
			float p = 2 * l - q;
			// Hue scaled to one turn; red and blue are read a third of a turn ahead of and behind
			// green, and hslComponent wraps them back.
			h /= 360;
			r = hslComponent(p, q, h + 0.33333334f) * 255;
			g = hslComponent(p, q, h) * 255;
			b = hslComponent(p, q, h - 0.33333334f) * 255;
		}

		return rgb(Math.round(r), Math.round(g), Math.round(b));
	}

	/**
	 * Create an opaque color from Hue/Saturation/Value (HSV) values.<br>
	 * @param h Hue in degrees, 0 to 360
	 * @param s Saturation, 0 to 1
	 * @param v Value, 0 to 1
	 * @return Color with full alpha
	 */
	public static int hsvToColor(float h, float s, float v) {
		// The masks force alpha to 255 whatever HSVToColor returns.
		return Color.HSVToColor(new float[]{h, s, v}) & 0xffffff | 0xff000000;
	}

	// interpolate

	/**
	 * Linear interpolation of t between the nearest points of x below and above it.<br>
	 * If t lies outside the points, the two nearest points on one side are extrapolated.<br>
	 */
	public static double interpolate(double[] x, double[] y, double t) {
		int pointCount = x.length;
		double priorX = t;
		double priorY = 0.0;
		double nextX = t;
		double nextY = 0.0;

		int i0 = 0;
		int i1 = 0;
		// A point equal to t returns its y at once. t itself marks "none found" in priorX and
		// nextX, since no point below or above t can equal it.
		for (int n = 0; n < pointCount; n++) {
			if (x[n] == t) {
				return y[n];
			}

			if (x[n] < t && (x[n] > priorX || priorX == t)) {
				priorX = x[n];
				priorY = y[n];
				i0 = n;
			}

			if (x[n] > t && (x[n] < nextX || nextX == t)) {
				nextX = x[n];
				nextY = y[n];
				i1 = n;
			}
		}

		// no point below t: use the point after the next one
		if (priorX == t) {
			// Extrapolation needs x sorted ascending with a further point beyond the nearest one.
			priorX = x[i1 + 1];
			priorY = y[i1 + 1];
		}
		// no point above t: use the point before the prior one
		if (nextX == t) {
			nextX = x[i0 - 1];
			nextY = y[i0 - 1];
		}

		double k = 0;
		if (nextX != priorX) {
			k = (nextY - priorY) / (nextX - priorX);
		}
		// Example: x {0, 10}, y {0, 100}, t 5 gives 50. Equal points leave the slope 0 and return
		// priorY.
		return priorY + (t - priorX) * k;
	}

	// Color Operations and Hue Palettes

	/**
	 * Generate 5 colors from a base color to make it "analogous", using the uniform hue circle.<br>
	 * The outer colors are rotated by +30 and -30 degrees, the inner colors by +15 and -15 degrees.<br>
	 * Saturation is raised by 0.05 (at least 0.1, at most 1). The outer colors raise value by 0.05 (at least 0.2, at most 1),<br>
	 * the inner colors raise value by 0.09 below 0.91 and lower it by 0.09 otherwise (at least 0.2, at most 1).<br>
	 * @param baseColor This is the base color.
	 * @return List of 5 colors with the base color at index 2.
	 */
	public static List<Integer> analogousPalette(int baseColor) {
		List<Integer> colors = new ArrayList<>();

		float[] colorHSV = new float[3];
		colorToHSV(baseColor, colorHSV);

		float h = colorHSV[0];
		float s = colorHSV[1];
		float v = colorHSV[2];

		// Outer tones clamp value; inner tones use threshold 0.91 so bright colors darken instead
		// of sticking at the cap.
		int tone1 = hsvToColor(shiftHue(h, 30f, true), shiftClamped(s, 0.05f, 0.1f, 1), shiftClamped(v, 0.05f, 0.2f, 1));
		int tone2 = hsvToColor(shiftHue(h, 15f, true), shiftClamped(s, 0.05f, 0.1f, 1),
		                       shiftWithThreshold(v, 0.09f, 0.91f, 0.2f, 1));
		// The base color is kept as is, alpha included; the four generated tones are always
		// opaque.
		int midColor = baseColor;
		int tone4 = hsvToColor(shiftHue(h, -15f, true), shiftClamped(s, 0.05f, 0.1f, 1),
		                       shiftWithThreshold(v, 0.09f, 0.91f, 0.2f, 1));
		int tone5 = hsvToColor(shiftHue(h, -30f, true), shiftClamped(s, 0.05f, 0.1f, 1), shiftClamped(v, 0.05f, 0.2f, 1));

		colors.add(tone1);
		colors.add(tone2);
		colors.add(midColor);
		colors.add(tone4);
		colors.add(tone5);

		return colors;
	}

	// Uniform Hue Circle functions.

	/**
	 * Convert a hue to a hue on the uniform hue circle.
	 * @param colorHue Input hue, will restrict to 0 - 360
	 * @return Uniform hue
	 */
	public static float toUniformHue(float colorHue) {
		float hue = normalizeHue(colorHue);
		// The input is looked up in degreesRYB and the result read from degreesColorHue; 36 gives
		// 60 and 40 gives 72. Both tables end at 360 so the circle closes.
		double[] degreesColorHue = { 0., 15., 30., 45., 60., 75., 90., 105., 120., 135., 150., 165., 180.,
				195., 210., 225., 240., 255., 270., 285., 300., 315., 330., 345., 360., };
		double[] degreesRYB = {    0.,   9.,  18.,  27.,  36.,  41.,  47.,  53.,  59.,  78., 100., 120., 138.,
				155., 172., 187., 204., 219., 235., 251., 268., 283., 300., 330., 360., };

		float hueTranslated = (float) interpolate(degreesRYB, degreesColorHue, hue);

		return normalizeHue(hueTranslated);
	}

	/**
	 * Convert a hue on the uniform hue circle back to a hue.
	 * @param color Input hue, limited to 360
	 * @return Hue
	 */
	public static float fromUniformHue(float color) {
		float hue = normalizeHue(color);
		double[] degreesColorHue = { 0., 15., 30., 45., 60., 75., 90., 105., 120., 135., 150., 165., 180.,
				195., 210., 225., 240., 255., 270., 285., 300., 315., 330., 345., 360., };
		double[] degreesRYB = {    0.,   9.,  18.,  27.,  36.,  41.,  47.,  53.,  59.,  78., 100., 120., 138.,
				155., 172., 187., 204., 219., 235., 251., 268., 283., 300., 330., 360., };

		// Reverse of toUniformHue: 60 gives 36 and 345 gives 330.
		float hueTranslated = (float) interpolate(degreesColorHue, degreesRYB, hue);

		return normalizeHue(hueTranslated);
	}


	/**
	 * This will return a copy of hue, shifted.
	 * @param hue [0, 360] for hue (yellow green, blue, etc).
	 * @param shift Amount to shift the hue, can exceed bounds.
	 * @param uniformHue To shift on the uniform hue circle.
	 * @return Shifted hue in bounds [0, 360).
	 */
	public static float shiftHue(float hue, float shift, boolean uniformHue) {
		float newComponent = hue;
		float uniformComp = 0;

		if (uniformHue) {
			// fromUniformHue wraps the shifted value, so hue 0 shifted by -15 gives 330.
			uniformComp = toUniformHue(newComponent);

			uniformComp += shift;

			uniformComp = fromUniformHue(uniformComp);

			newComponent = uniformComp;
		} else {
			newComponent += shift;
			newComponent = normalizeHue(newComponent);
		}

		return newComponent;
	}

	/**
	 * Increases a value, if not below the midpoint 0.5, decrease instead, stop at bounds.<br>
	 * @param value Initial value
	 * @param increase Value to add
	 * @param lowerLimit Lowest value accepted.
	 * @param upperLimit Highest value accepted.
	 * @return The shifted value.
	 */
	public static float shiftWithMidpoint(float value, float increase, float lowerLimit, float upperLimit) {
		return shiftWithThreshold(value, increase, 0.5f, lowerLimit, upperLimit);
	}


	/**
	 * Performs component shifts and returns a color.<br>
	 * The hue is rotated, saturation and value are multiplied by the respective amount and clamped to [0, 1].
	 * @param hue Rotation on hue wheel. Use 15 and -15 to see difference.
	 * @param sat Saturation multiple. Use 0.5 and 2 to see difference of clamped bounds.
	 * @param val Value multiple. Use 0.5 and 2 to see difference of clamped bounds.
	 * @param color The color you want to analyse.
	 * @param uniformHue Whether the hue is rotated on the uniform hue circle.
	 * @return A new color within bounds.
	 */

	public static int scaleHsv(float hue, float sat, float val, int color, boolean uniformHue) {
		float[] colorHSV = new float[3];
		float[] colorUniformHSV = new float[3];
		colorToHSV(color, colorHSV);
		float shiftedHue = colorHSV[0];

		if (uniformHue) {
			shiftedHue = toUniformHue(shiftedHue);
			// The sum wraps before mapping back; the plain branch is wrapped by normalizeHue
			// below.
			shiftedHue = normalizeHue(shiftedHue + hue);
			shiftedHue = fromUniformHue(shiftedHue);
		} else {
			shiftedHue += hue;
		}

		colorUniformHSV[0] = normalizeHue(shiftedHue);
		colorUniformHSV[1] = sat * colorHSV[1];
		colorUniformHSV[2] = val * colorHSV[2];

		// Scaled saturation and value are clamped to 0 to 1; saturation 0.6 times 2 becomes 1.
		if (colorUniformHSV[1] > 1) {
			colorUniformHSV[1] = 1;
		}
		if (colorUniformHSV[1] < 0) {
			colorUniformHSV[1] = 0;
		}
		if (colorUniformHSV[2] > 1) {
			colorUniformHSV[2] = 1;
		}
		if (colorUniformHSV[2] < 0) {
			colorUniformHSV[2] = 0;
		}

		// The result is opaque; the input alpha is not carried over.
		return Color.HSVToColor(colorUniformHSV);
	}

	/**
	 * Rotates the hue of a color, sets its saturation and multiplies its value, clamped to [0, 1].<br>
	 * @param hue Positive or negative hue change.
	 * @param sat New saturation.
	 * @param val Value multiple.
	 * @param color Base color.
	 * @param uniformHue Uniform or functional hue.
	 * @return A new color within bounds.
	 */

	public static int shiftHsv(float hue, float sat, float val, int color, boolean uniformHue) {
		float[] colorHSV = new float[3];
		float[] colorUniformHSV = new float[3];
		colorToHSV(color, colorHSV);
		float shiftedHue = colorHSV[0];

		if (uniformHue) {
			shiftedHue = toUniformHue(shiftedHue);
			shiftedHue = normalizeHue(shiftedHue + hue);
			shiftedHue = fromUniformHue(shiftedHue);
		} else {
			// simple degree rotation
			shiftedHue += hue;
		}

		colorUniformHSV[0] = normalizeHue(shiftedHue);
		// Saturation is replaced by sat, not scaled; only value is multiplied.
		colorUniformHSV[1] = sat;
		colorUniformHSV[2] = val * colorHSV[2];

		if (colorUniformHSV[1] > 1) {
			colorUniformHSV[1] = 1;
		}
		if (colorUniformHSV[1] < 0) {
			colorUniformHSV[1] = 0;
		}
		if (colorUniformHSV[2] > 1) {
			colorUniformHSV[2] = 1;
		}
		if (colorUniformHSV[2] < 0) {
			colorUniformHSV[2] = 0;
		}

		return Color.HSVToColor(colorUniformHSV);
	}

	public static int ycbcr709LimitedToRgb(float y, float cb, float cr) {
		// Remove the studio offsets first: luma starts at 16 and chroma centers on 128, so y 16,
		// cb 128, cr 128 is black and y 235 gives 1.1641 * 219, about 255.
		y -= 16;
		cb -= 128;
		cr -= 128;

		float r = (1.1641f * y) - (0.0011f * cb) + (1.7924f * cr);
		float g = (1.1639f * y) - (0.2131f * cb) - (0.5342f * cr);
		float b = (1.1666f * y) + (2.1131f * cb) - (0.0001f * cr);

		int rInt = Math.round(r);
		int gInt = Math.round(g);
		int bInt = Math.round(b);

		// Clamp before rgb(), whose 8-bit mask would otherwise wrap out-of-range channels, e.g.
		// 256 to 0.
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}

		return rgb(rInt, gInt, bInt);
	}

	/**
	 * Conversions from YCbCr to sRGB.<br>
	 * Limited swing.<br>
	 * @param y Y or luma component.
	 * @param cb Cb component.
	 * @param cr Cr component.
	 * @return {@code int} The RGB color
	 */
	public static int ycbcr601LimitedToRgb(float y, float cb, float cr) {
		// Same offsets as ycbcr709LimitedToRgb; luma is scaled once here and shared by all three
		// channels.
		cb = cb - 128;
		cr = cr - 128;
		y = y - 16;
		y *= 1.1641f;
		float r = (y - (0.0018f * cb) + (1.5958f * cr));
		float g = (y - (0.3914f * cb) - (0.8135f * cr));
		float b = (y + (2.0178f * cb) - (0.0012f * cr));
		int rInt = Math.round(r);
		int gInt = Math.round(g);
		int bInt = Math.round(b);
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	public static int yiqToRgb(float y, float i, float q) {
		float r = (y + (0.9563f * i) + (0.6210f * q));
		float g = (y - (0.2721f * i) - (0.6474f * q));
		float b = (y - (1.1070f * i) + (1.7046f * q));
		// Inputs are on the 0 to 1 scale of rgbToYiq, hence the factor 255.
		int rInt = Math.round((r * 255));
		int gInt = Math.round((g * 255));
		int bInt = Math.round((b * 255));
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	/**
	 * Works on the 0 to 255 scale with no factor 255, unlike yuv601ToRgb and yuv709ToRgb, which
	 * take the 0 to 1 values of rgbToYuv601 and rgbToYuv709.
	 */
	public static int yuvToRgb(float y, float u, float v) {
		float r = (y + (0.0008f * u) + (1.5742f * v));
		float g = (y - (0.1872f * u) - (0.4690f * v));
		float b = (y + (1.8561f * u) + (0.0009f * v));
		int rInt = Math.round(r);
		int gInt = Math.round(g);
		int bInt = Math.round(b);
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	public static void rgbToLab(int r, int g, int b, float[] lab) {
		float[] xyz = new float[3];
		rgbToXyz(r, g, b, xyz);

		// The divisors 0.95045, 0.99999 and 1.08882 are the row sums of the matrix in rgbToXyz, so
		// white maps to exactly 1 on each axis and comes out as L 100, a 0, b 0.
		float xRatio = xyz[0] / 0.95045f;
		float yRatio = xyz[1] / 0.99999f;
		float zRatio = xyz[2] / 1.08882f;
		float fx, fy, fz;
		if (xRatio > 0.008856f) {
			fx = (float) Math.pow(xRatio, 0.33333334f);
		} else {
			fx = 7.787f * xRatio + 0.13793103f;
		}
		if (yRatio > 0.008856f) {
			fy = (float) Math.pow(yRatio, 0.33333334f);
		} else {
			fy = 7.787f * yRatio + 0.13793103f;
		}
		if (zRatio > 0.008856f) {
			fz = (float) Math.pow(zRatio, 0.33333334f);
		} else {
			fz = 7.787f * zRatio + 0.13793103f;
		}

		float l = 116 * fy - 16;
		float aa = 500 * (fx - fy);
		float bb = 200 * (fy - fz);

		lab[0] = l;
		lab[1] = aa;
		lab[2] = bb;
	}

	/**
	 * Expects cb and cr centered on 0, as rgbToYcbcr returns them, all on the 0 to 255 scale.
	 */
	public static int ycbcrFullToRgb(float y, float cb, float cr) {
		float r = (y - (0.0009f * cb) + (1.4017f * cr));
		float g = (y - (0.3437f * cb) - (0.7142f * cr));
		float b = (y + (1.7722f * cb) + (0.0010f * cr));
		int rInt = Math.round(r);
		int gInt = Math.round(g);
		int bInt = Math.round(b);
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	public static void rgbToLuv(int r, int g, int b, float[] luv) {
		float[] xyz = new float[3];
		rgbToXyz(r, g, b, xyz);
		float x = xyz[0];
		float y = xyz[1];
		float z = xyz[2];
		float d = x + (15 * y) + (3 * z);
		// Black has no chromaticity of its own; it takes the white point's, so u and v are 0.
		float u1 = d == 0 ? 0.19783981f : 4 * x / d;
		float v1 = d == 0 ? 0.46833628f : 9 * y / d;
		float yy = y / 1.000000f;
		if (yy > 0.008856f) {
			yy = (float) Math.pow(yy, 0.33333334f);
		} else {
			yy = (7.787f * yy + 0.13793103f);
		}
		float l = (116 * yy) - 16;
		// Subtracting the white point's u' and v' (see luvToRgb) puts white at u and v near 0.
		float u = 13 * l * (u1 - 0.19783981f);
		float v = 13 * l * (v1 - 0.46833628f);
		luv[0] = l;
		luv[1] = u;
		luv[2] = v;
	}

	public static int yuv709ToRgb(float y, float u, float v) {
		float r = (y + (0.0000f * u) + (1.28033f * v));
		float g = (y - (0.21482f * u) - (0.38059f * v));
		float b = (y + (2.12798f * u) + (0.0000f * v));
		int rInt = Math.round((r * 255));
		int gInt = Math.round((g * 255));
		int bInt = Math.round((b * 255));
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	/**
	 * Alpha is dropped; hsv receives hue in 0 to 360 and saturation and value in 0 to 1.
	 */
	public static void colorToHSV(int color, float[] hsv) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		Color.RGBToHSV(r, g, b, hsv);
	}

	public static void rgbToXyz(int r, int g, int b, float[] xyz) {
		float sR = ((float) r / 255);
		float sG = ((float) g / 255);
		float sB = ((float) b / 255);

		float rl, gl, bl;

		// sRGB decoding: the 2.4 power curve above 0.04045, the linear 1/12.92 segment below.
		// Example: 0.5 becomes about 0.214.
		if (sR > 0.04045f) {
			rl = (float) Math.pow(((sR + 0.055f) / 1.055f), 2.4f);
		} else {
			rl = sR / 12.92f;
		}
		if (sG > 0.04045f) {
			gl = (float) Math.pow(((sG + 0.055f) / 1.055f), 2.4f);
		} else {
			gl = sG / 12.92f;
		}
		if (sB > 0.04045f) {
			bl = (float) Math.pow(((sB + 0.055f) / 1.055f), 2.4f);
		} else {
			bl = sB / 12.92f;
		}

		// The Y row 0.21267 + 0.71515 + 0.07217 sums to 0.99999, the luminance of white.
		float x = (rl * 0.41245f) + (gl * 0.35757f) + (bl * 0.18043f);
		float y = (rl * 0.21267f) + (gl * 0.71515f) + (bl * 0.07217f);
		float z = (rl * 0.01933f) + (gl * 0.11919f) + (bl * 0.9503f);

		xyz[0] = x;
		xyz[1] = y;
		xyz[2] = z;
	}

	public static int yuv601ToRgb(float y, float u, float v) {
		float r = (y + (0.0000f * u) + (1.13983f * v));
		float g = (y - (0.39465f * u) - (0.5806f * v));
		float b = (y + (2.03211f * u) + (0.0000f * v));
		int rInt = Math.round((r * 255));
		int gInt = Math.round((g * 255));
		int bInt = Math.round((b * 255));
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	public static void rgbToHsl(int r, int g, int b, float[] hsl) {
		float h = 0, s;
		float vMin, vMax, delta;
		float l;
		float sR = (float) r / 255;
		float sG = (float) g / 255;
		float sB = (float) b / 255;

		vMax = sR > sG ? sR : sG;
		vMax = sB > vMax ? sB : vMax;
		vMin = sR < sG ? sR : sG;
		vMin = sB < vMin ? sB : vMin;

		delta = vMax - vMin;
		l = (vMax + vMin) / 2;
		// Gray has no hue, and this also avoids dividing by a delta of 0.
		if (delta == 0) {
			h = 0;
			s = 0;
		} else {
			// Saturation divides by the smaller side of the lightness range; pure red gives l 0.5
			// and s 1.
			if (l < 0.5f) {
				s = delta / (vMax + vMin);
			} else {
				s = delta / (2 - vMax - vMin);
			}
			// Distances from the maximum in sixths of a turn; their difference is the hue offset
			// within the dominant channel's sector. Pure red gives delB = delG = 2/3 and hue 0.
			float delR = ((vMax - sR) / 6 + delta / 2) / delta;
			float delG = ((vMax - sG) / 6 + delta / 2) / delta;
			float delB = ((vMax - sB) / 6 + delta / 2) / delta;

			// When two channels share the maximum, the first match in red, green, blue order wins.
			if (sR == vMax) {
				h = delB - delG;
			} else if (sG == vMax) {
				h = (0.333333333f) + delR - delB;
			} else if (sB == vMax) {
				h = (0.666666666667f) + delG - delR;
			}
			if (h < 0) {
				h += 1;
			}
			if (h > 1) {
				h -= 1;
			}
		}

		hsl[0] = h * 360;
		hsl[1] = s;
		hsl[2] = l;
	}

	/**
	 * Blends two colors, alpha included.<br>
	 * @param color1 First color.
	 * @param color2 Second color.
	 * @param value1 Weight of the first color, 0 to 1; values outside are treated as 1.
	 * @return Blended color
	 */
	public static int blend(int color1, int color2, float value1) {
		// Weights outside 0 to 1 fall back to 1 and return color1 unchanged. Weight 0.25 blends
		// red 200 with red 0 into 50.
		if (value1 < 0 || value1 > 1.0f) {
			value1 = 1.0f;
		}

		int r1 = red(color1);
		int g1 = green(color1);
		int b1 = blue(color1);
		int a1 = alpha(color1);

		int r2 = red(color2);
		int g2 = green(color2);
		int b2 = blue(color2);
		int a2 = alpha(color2);

		float value2 = 1.0f - value1;

		int r = Math.round((r1 * value1) + (r2 * value2));
		int g = Math.round((g1 * value1) + (g2 * value2));
		int b = Math.round((b1 * value1) + (b2 * value2));
		int a = Math.round((a1 * value1) + (a2 * value2));

		if (a < 0) {
			a = 0;
		}
		if (a > 255) {
			a = 255;
		}
		if (r < 0) {
			r = 0;
		}
		if (r > 255) {
			r = 255;
		}
		if (g < 0) {
			g = 0;
		}
		if (g > 255) {
			g = 255;
		}
		if (b < 0) {
			b = 0;
		}
		if (b > 255) {
			b = 255;
		}
		return Color.argb(a, r, g, b);
	}

	public static int labToRgb(float l, float a, float b) {
		float var_Y = (l + 16) / 116;
		float var_X = (a / 500) + var_Y;
		float var_Z = var_Y - (b / 200);

		// Each branch is tested on the cube so it matches the threshold used in rgbToLab. L 100
		// with a and b 0 gives white.
		if (Math.pow(var_Y, 3) > 0.008856f) {
			var_Y = (float) Math.pow(var_Y, 3);
		} else {
			var_Y = (var_Y - 0.13793103f) / 7.787f;
		}
		if (Math.pow(var_X, 3) > 0.008856f) {
			var_X = (float) Math.pow(var_X, 3);
		} else {
			var_X = (var_X - 0.13793103f) / 7.787f;
		}
		if (Math.pow(var_Z, 3) > 0.008856f) {
			var_Z = (float) Math.pow(var_Z, 3);
		} else {
			var_Z = (var_Z - 0.13793103f) / 7.787f;
		}
		float var_x = var_X * 0.95047f;
		float var_y = var_Y * 1.0000000f;
		float var_z = var_Z * 1.08883f;
		return xyzToRgb(var_x, var_y, var_z);
	}

	/**
	 * Returns an int like Color which is ready for TextPaint.setColor().<br>
	 * a and b of LAB are derived from the polar coordinates c and h.<br>
	 * @param l Luminance.
	 * @param c Chrominance.
	 * @param h Hue in degrees.
	 * @return {@code int}
	 */
	public static int lchToRgb(float l, float c, float h) {
		// Hue 0 points along +a, hue 90 along +b.
		double hue = h * Math.PI / 180.0;

		double a = c * Math.cos(hue);
		double b = c * Math.sin(hue);
		return labToRgb(l, (float) a, (float) b);
	}
	public static int lchuvToRgb(float l, float c, float h) {
		double hue = h * Math.PI / 180.0;

		double a = c * Math.cos(hue);
		double b = c * Math.sin(hue);
		return luvToRgb(l, (float) a, (float) b);
	}
	public static int luvToRgb(float l, float u, float v) {
		float var_Y = (l + 16) / 116;
		// Inverse of the lightness curve in rgbToLab: cube above the threshold, undo the 7.787 * t
		// + 16/116 line below it.
		if (Math.pow(var_Y, 3) > 0.008856f) {
			var_Y = (float) Math.pow(var_Y, 3);
		} else {
			var_Y = (var_Y - 0.13793103f) / 7.787f;
		}

		float y = var_Y;
		// 0.19783981 and 0.46833628 are u' and v' of the white point used in labToRgb: 4 * 0.95047
		// / 19.21696 and 9 / 19.21696, where 19.21696 = 0.95047 + 15 + 3 * 1.08883.
		float u1 = (u / (13 * l)) + 0.19783981f;
		float v1 = (v / (13 * l)) + 0.46833628f;
		// Solves u' = 4X/(X+15Y+3Z) and v' = 9Y/(X+15Y+3Z) for X and Z with Y known.
		float x = (-(9 * y * u1) / ((u1 - 4) * v1 - u1 * v1));
		float z = ((9 * y - (15 * v1 * y) - (v1 * x)) / (3 * v1));

		return xyzToRgb(x, y, z);
	}

	/**
	 * Converts chromaticity coordinates x, y and luminance Y (xyY) to an RGB color.<br>
	 * x is clamped to [0, 1], y to [0.01, 1 - x].
	 * @param x Chromaticity x.
	 * @param y Chromaticity y.
	 * @param luminance Luminance Y.
	 * @return The RGB color.
	 */
	public static int chromaticityToRgb(float x, float y, float luminance) {
		float bigX = 0f;
		if (x < 0) {
			x = 0;
		}
		if (x > 1) {
			x = 1;
		}
		// y is first held at most 1 - x, then raised to at least 0.01.
		float rest = 1 - x;
		if (y > rest) {
			y = rest;
		}
		if (y < 0.01f) {
			y = 0.01f;
		}
		float bigZ;
		if (y > 0) {
			// X = x * Y / y and Z = (1 - x - y) * Y / y.
			float scale = luminance / y;
			bigX = x * scale;
			bigZ = scale * (rest - y);
		} else {
			bigZ = 0f;
			luminance = 0f;
		}

		return xyzToRgb(bigX, luminance, bigZ);
	}

	public static int xyzToRgb(float x, float y, float z) {
		// Inverse of the rgbToXyz matrix; the linear RGB can fall below 0 or above 1 for colors
		// outside sRGB.
		float var_R = (x * 3.24045f) + (y * -1.53713f) + (z * -0.49853f);
		float var_G = (x * -0.96926f) + (y * 1.87601f) + (z * 0.04155f);
		float var_B = (x * 0.05564f) + (y * -0.20402f) + (z * 1.05722f);

		// sRGB encoding: 0.4166666667 is 1/2.4. Values at or below 0.0031308, negatives included,
		// take the linear 12.92 branch and are clamped to 0 later.
		if (var_R > 0.0031308f) {
			var_R = (float) (1.055f * (Math.pow(var_R, 0.4166666667f)) - 0.055f);
		} else {
			var_R = 12.92f * (var_R);
		}
		if (var_G > 0.0031308f) {
			var_G = (float) (1.055f * (Math.pow(var_G, 0.4166666667f)) - 0.055f);
		} else {
			var_G = 12.92f * (var_G);
		}
		if (var_B > 0.0031308f) {
			var_B = (float) (1.055f * (Math.pow(var_B, 0.4166666667f)) - 0.055f);
		} else {
			var_B = 12.92f * (var_B);
		}
		int rInt = Math.round(var_R * 255);
		int gInt = Math.round(var_G * 255);
		int bInt = Math.round(var_B * 255);
		if (rInt < 0) {
			rInt = 0;
		}
		if (rInt > 255) {
			rInt = 255;
		}
		if (gInt < 0) {
			gInt = 0;
		}
		if (gInt > 255) {
			gInt = 255;
		}
		if (bInt < 0) {
			bInt = 0;
		}
		if (bInt > 255) {
			bInt = 255;
		}
		return rgb(rInt, gInt, bInt);
	}

	/**
	 * Convert a color to a six digit hexadecimal string without alpha (FFFF00).
	 * @param color Color to convert.
	 * @return Hex string.
	 */
	public static String toHex(int color) {
		return toHexString(color, false);
	}

	public static String toHexString(int color, boolean withAlpha) {
        // Upper-case digits padded with zeros; without alpha the top byte is masked off, so
        // 0xFF00FF00 gives "00FF00".
        if (withAlpha)
            return String.format("%08X", (0xFFFFFFFF & color));
        else
                return String.format("%06X", (0xFFFFFF & color));
	}

	/**
	 * Creates an opaque color, each component is masked to its lowest 8 bits.
	 */
	public static int rgb(int r, int g, int b) {
		// Only the low 8 bits of each channel survive, so 256 becomes 0 and -1 becomes 255;
		// callers clamp first.
		return Color.rgb(r & 0xff, g & 0xff, b & 0xff);
	}

	public static void colorToLab(int color, float[] lab) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		rgbToLab(r, g, b, lab);
	}

	/**
	 * Converts a color to LCH.<br>
	 * @param color To convert to LCH.
	 * @param lchab Receives the [l, c, h] values.
	 */
	public static void colorToLchab(int color, float[] lchab) {
		float cieL, cieHab, cieCab;
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		float[] lab = new float[3];
		rgbToLab(r, g, b, lab);
		// atan2 gives radians in -pi to pi; 57.2958 is about 180/pi and negatives get 360 added,
		// so hue lies in 0 to 360. A gray has a and b 0 and gets hue 0.
		cieHab = ((float) (Math.atan2(lab[2], lab[1])));
		if (cieHab < 0) {
			cieHab = (cieHab * 57.2958f + 360);
		} else {
			cieHab = cieHab * 57.2958f;
		}
		cieCab = (float) (Math.sqrt(lab[1] * lab[1] + lab[2] * lab[2]));
		cieL = lab[0];

		lchab[0] = cieL;
		lchab[1] = cieCab;
		lchab[2] = cieHab;
	}
	public static void colorToLchuv(int color, float[] lchuv) {
		float cieL, cieHuv, cieCuv;
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		float[] luv = new float[3];
		rgbToLuv(r, g, b, luv);
		// Same angle handling as colorToLchab.
		cieHuv = ((float) (Math.atan2(luv[2], luv[1])));
		if (cieHuv < 0) {
			cieHuv = (cieHuv * 57.2958f + 360);
		} else {
			cieHuv = cieHuv * 57.2958f;
		}
		cieCuv = (float) (Math.sqrt(luv[1] * luv[1] + luv[2] * luv[2]));
		cieL = luv[0];

		lchuv[0] = cieL;
		lchuv[1] = cieCuv;
		lchuv[2] = cieHuv;
	}

	public static void colorToLuv(int color, float[] luv) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		rgbToLuv(r, g, b, luv);
	}

	/**
	 * Converts an RGB int to CIE XYZ.<br>
	 * @param color The RGB int color.
	 * @param xyz Receives the [x, y, z] values.
	 */
	public static void colorToXyz(int color, float[] xyz) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		rgbToXyz(r, g, b, xyz);
	}

	/**
	 * Translate an RGB color into chromaticity space.<br>
	 * @param color The color to convert.
	 * @param colorXYZ Receives the chromaticity [x, y] and the luminance Y, all zero for black.
	 */
	public static void colorToChromaticity(int color, float[] colorXYZ) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		float[] xyz = new float[3];
		rgbToXyz(r, g, b, xyz);
		float norm = (xyz[0] + xyz[1] + xyz[2]);
		// Black sums to 0, so all outputs are set to 0 instead of dividing. Otherwise the layout
		// is [x, y, Y].
		if (norm == 0.0f) {
			colorXYZ[0] = colorXYZ[1] = colorXYZ[2] = 0;
		} else {
			colorXYZ[2] = xyz[1];
			colorXYZ[0] = xyz[0] / norm;
			colorXYZ[1] = xyz[1] / norm;

		}
	}

	/**
	 * RGB to CMYK conversion where each value is a float.
	 * @param color Color to convert
	 * @param colorCMYK Receives the [c, m, y, k] values
	 */
	public static void colorToCmyk(int color, float[] colorCMYK) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		// Black is handled apart because k would be 1 and 1 - k a zero divisor. Pure red gives c
		// 0, m 1, y 1, k 0.
		if (r == 0 && g == 0 && b == 0) {
			colorCMYK[0] = colorCMYK[1] = colorCMYK[2] = 0.0f;
			colorCMYK[3] = 1.0f;
		} else {
			float rf = 1.0f - r / 255.0f;
			float gf = 1.0f - g / 255.0f;
			float bf = 1.0f - b / 255.0f;

			float rgb_k = Math.min(rf, (Math.min(gf, bf)));

			float rgb_c = (rf - rgb_k) / (1 - rgb_k);
			float rgb_m = (gf - rgb_k) / (1 - rgb_k);
			float rgb_y = (bf - rgb_k) / (1 - rgb_k);

			colorCMYK[0] = rgb_c;
			colorCMYK[1] = rgb_m;
			colorCMYK[2] = rgb_y;
			colorCMYK[3] = rgb_k;
		}
	}

	/**
	 * Get the Luma of a color as a percent.<br>
	 * @param color Input color.
	 * @return The percent of Luma a color has.
	 */
	public static float lumaPercent(int color) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);

		// BT.601 weights summing to 1, so white gives 100 and black 0.
		return 100 * ((0.299f * r + 0.587f * g + 0.114f * b) / 255);
	}

	/**
	 * Converts a color to HSL.<br>
	 * @param color The color to convert.
	 * @param hsl Receives the [h, s, l] values.
	 */
	public static void colorToHsl(int color, float[] hsl) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		rgbToHsl(r, g, b, hsl);
	}

	/**
	 * Translate an RGB color into CAM UCS space.<br>
	 * All values are zero if the luminance is not positive.<br>
	 * @param color The color to convert.
	 * @param camUcs Receives the [J, K1, K2] values.
	 */
	public static void colorToCamUcs(int color, float[] camUcs) {
		int r = red(color);
		int g = green(color);
		int b = blue(color);
		float[] xyz = new float[3];
		rgbToXyz(r, g, b, xyz);
		float x = xyz[0];
		float y = xyz[1];
		float z = xyz[2];

		float J = 0f;
		float K1 = 0f;
		float K2 = 0f;

		// sqrt(y) is a divisor, so a luminance of 0 leaves all three at 0.
		if (y > 0) {
			J = (float) ((100.0 * Math.sqrt(y)));
			K1 = (float) (((1.02f * x - y) / (Math.sqrt(y))) * 175.0);
			K2 = (float) (((y - 0.847f * z) / (Math.sqrt(y))) * 70.0);
		}

		camUcs[0] = J;
		camUcs[1] = K1;
		camUcs[2] = K2;
	}

	/**
	 * Reduce a color to a smaller color gamut.<br>
	 * You only get values of 0, 51, 102, 153, 204, and 255<br>
	 * @param color - The color to reduce.
	 * @param quantizedColor - Receives the quantized [r, g, b] values.
	 */
	public static void quantize(int color, int[] quantizedColor) {
		int red = red(color);
		int green = green(color);
		int blue = blue(color);

		// round to the nearest multiple of 51
		int redValue = (red + 25) / 51;
		int greenValue = (green + 25) / 51;
		int blueValue = (blue + 25) / 51;

		// 25 maps to 0, 26 to 51 and 255 to 255.
		redValue = redValue * 51;
		greenValue = greenValue * 51;
		blueValue = blueValue * 51;

		quantizedColor[0] = redValue;
		quantizedColor[1] = greenValue;
		quantizedColor[2] = blueValue;
	}

	/**
	 * Converts RGB colors to limited range YUV.<br>
	 * Luma is offset by 16, U and V by 128.<br>
	 * @param color Color to convert.
	 * @param yuv Receives the [y, u, v] values.
	 */
	public static void rgbToYuvLimited(int color, int[] yuv) {
		int rValue = red(color);
		int gValue = green(color);
		int bValue = blue(color);

		float r = (float) rValue / 1.0f;
		float g = (float) gValue / 1.0f;
		float b = (float) bValue / 1.0f;

		// Luma weights sum to 0.859, mapping 0 to 255 onto 16 to 235; the u and v rows sum to 0 or
		// nearly, so grays round to 128.
		float y = (0.183f * r) + (0.614f * g) + (0.062f * b) + 16;
		float u = (-0.101f * r) - (0.339f * g) + (0.439f * b) + 128;
		float v = (0.439f * r) - (0.399f * g) - (0.04f * b) + 128;

		y = Math.round(y);
		u = Math.round(u);
		v = Math.round(v);

		yuv[0] = (int) y;
		yuv[1] = (int) u;
		yuv[2] = (int) v;
	}

	// helper methods

	/**
	 * Apply restriction to hue so that cyclic rollover can be handled.<br>
	 * Given an angle normalize this value to fit to the bounds of [0 , 360).<br>
	 * @param colorHue Input hue.
	 * @return Angle normalized to bounds [0 , 360).
	 */
	public static float normalizeHue(float colorHue) {
		// Java's % keeps the dividend's sign, so -30 stays -30 and needs 360 added; 360 and 720
		// give 0.
		float normalized = colorHue % 360.0f;
		if (normalized < 0.0f) {
			normalized += 360.0f;
		}
		return normalized;
	}

	/**
	 * Adds a value and clamps the result to [lowerLimit, upperLimit].<br>
	 * @param value Current value.
	 * @param increaseValue Value to add.
	 * @param lowerLimit The lowest value.
	 * @param upperLimit The highest value.
	 * @return The shifted value.
	 */
	public static float shiftClamped(float value, float increaseValue, float lowerLimit, float upperLimit) {
		float result = 0f;

		float workingValue = value + increaseValue;

		// The upper limit is applied last, so it wins if lowerLimit exceeds it. Example: 0.98 plus
		// 0.05 with limits 0.1 and 1 gives 1.
		if (workingValue < lowerLimit) {
			result = lowerLimit;
		} else {
			result = workingValue;
		}

		if (result > upperLimit) {
			result = upperLimit;
		}

		return result;
	}

	/**
	 * Increases a value, if not below the midpoint, decrease instead, stop at bounds.<br>
	 * @param value Initial value
	 * @param increaseValue Value to add
	 * @param midPoint Midpoint to switch to subtracting.
	 * @param lowerLimit Lowest value accepted.
	 * @param upperLimit Highest value accepted.
	 * @return The shifted value.
	 */
	public static float shiftWithThreshold(float value, float increaseValue, float midPoint, float lowerLimit, float upperLimit) {
		float workingValue = 0f;
		float result = 0f;

		// The side is chosen from the value before the shift. With increase 0.09 and midpoint
		// 0.91, 0.5 becomes 0.59 and 0.95 becomes 0.86.
		if (value < midPoint) {
			// add
			workingValue = value + increaseValue;

			if (workingValue < lowerLimit) {
				result = lowerLimit;
			} else {
				result = workingValue;
			}
		} else {
			// subtract
			workingValue = value - increaseValue;

			if (workingValue < lowerLimit) {
				result = lowerLimit;
			} else {
				result = workingValue;
			}
		}

		// second check
		if (result > upperLimit) {
			result = upperLimit;
		}

		return result;
	}

	/**
	 * Shifts a hue, wrapping it around when it leaves the bounds, then clamps it to [low, high].<br>
	 * Below low the hue wraps to wrapPoint minus the overshoot, above high to wrapPoint plus the overshoot.<br>
	 * @param hue Initial hue.
	 * @param value Amount to shift the hue, negative or positive.
	 * @param wrapPoint Point the hue wraps around to.
	 * @param low Lower bound.
	 * @param high Upper bound.
	 * @return Shifted hue within [low, high].
	 */
	public static float shiftHueWrapped(float hue, float value, float wrapPoint, float low, float high) {
		float workingHue = hue;
		float result = 0f;

		// Example with low 0, high 360, wrapPoint 360: hue 10 shifted by -20 gives 350. Only one
		// wrap happens; a larger overshoot ends at the clamp below.
		if (value < 0) {
			// negative change
			workingHue += value;

			if (workingHue < low) {
				// rollover below the lower bound
				result = wrapPoint - (low - workingHue);
			} else {
				result = workingHue;
			}
		} else {
			// positive change
			workingHue += value;

			// Example with wrapPoint 0 and high 360: hue 350 shifted by 20 gives 10.
			if (workingHue > high) {
				// rollover above the upper bound
				result = workingHue - high + wrapPoint;
			} else {
				// rollover not yet occurred
				result = workingHue;
			}
		}

		if (result < low) {
			result = low;
		}

		if (result > high) {
			result = high;
		}

		return result;
	}

	/**
	 * Channel curve over one turn: rises from low to high below 1/6, stays high up to 1/2, falls
	 * back to low by 2/3, then stays low. Only one turn is added or removed, so hueFraction must lie
	 * within -1 to 2.
	 */
	public static float hslComponent(float low, float high, float hueFraction) {
		float v;

		if (hueFraction < 0) {
			hueFraction += 1;
		}
		if (hueFraction > 1) {
			hueFraction -= 1;
		}
		if ((6 * hueFraction) < 1) {
			v = low + (high - low) * 6 * hueFraction;
		} else if ((2 * hueFraction) < 1) {
			v = high;
		} else if ((3 * hueFraction) < 2) {
			v = low + ((0.6666666667f) - hueFraction) * (high - low) * 6;
		} else {
			v = low;
		}
		if (v < 0) {
			v = 0;
		}
		if (v > 1) {
			v = 1;
		}

		return v;
	}


}
