/*
 * Stores a named list of reference colours and finds the entries nearest to a given RGB colour by
 * CIEDE2000 colour difference. A list may hold colours as packed ints or as three float channels
 * in L*a*b*, RGB or LCH, and colourSpace chooses which arrays findColours reads. Subclasses fill
 * the parallel arrays in their constructors. findColours first scores every entry against the
 * input, then turns the chosen indices into ColorSample results carrying the colour, palette name,
 * prefixed code and name.
 */
package paint.catalog;

import app.util2.ColorSample;
import app.util2.ColorUtils;
import app.common.MathUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its data in public parallel arrays with no checks, so their lengths and order are the
 * caller's responsibility.
 */
public class ColourPalette {

    public String paletteName; // name of the colour palette/list

    // the following arrays are all iterated in parallel

    public int[] packedColours;

    /**
     * Indexed by the same n as the colour arrays, and must not be null or hold null elements,
     * since findColours calls isEmpty on the entry of each match.
     */
    public String[] colourCodes;
    public String[] colourNames;

    // colour coordinates/values in chosen colour space
    public float[] firstChannel;
    public float[] secondChannel;
    public float[] thirdChannel;
    /**
     * Only values 0 to 3 have a scoring branch; any other value leaves deltaE unchanged and
     * reports matches as opaque black.
     */
    public int colourSpace; // 0 = packed colours, 1 = L*a*b* vals, 2 = RGB vals, 3 = LCH vals

    public String codePrefix; // prepended to non-empty colour codes

    /**
     * Only the name and colour space are set; the colour, code and name arrays stay null until a
     * subclass assigns them.
     */
    public ColourPalette(String name, int colourSpaceIn) {
        paletteName = name;
        colourSpace = colourSpaceIn;

        // Defaults to empty so that codes are reported unchanged unless a subclass sets a prefix.
        codePrefix = "";
    }

    /**
     * In single-match mode this returns at most one sample: the first entry with the lowest
     * difference below tolerance plus 0.0001, or an empty list if none qualifies. In multi-match
     * mode it returns every entry whose difference is strictly below the tolerance, in array
     * order, each with sortKey set so callers can order them by difference.
     */
    public List<ColorSample> findColours(int importedRgb, float colourMatchTolerance, boolean listMultipleIn) {
        List<ColorSample> returnedColours = new ArrayList<>();
        // Acts as the running best in single-match mode, so the first candidate must beat this
        // ceiling. With tolerance 2.0, a difference of 2.00005 still qualifies but 2.0002 does
        // not.
        float lastDeltaE = colourMatchTolerance + 0.0001f; // small buffer
        // Only survives to the tests when colourSpace has no branch. For a tolerance above 0.0001,
        // twice the tolerance fails both tests, so such entries never match.
        float deltaE = colourMatchTolerance * 2.f;

        int closestIndex = -1;
        int arrayLen;

        if (colourSpace == 0) arrayLen = packedColours.length;
        else arrayLen = firstChannel.length;

        // force full opacity for matching
        int opaqueRgb = importedRgb | 0xff << 24;

        float[] lab1 = new float[3];
        float[] lab2 = new float[3];
        // Only the L*a*b* branch reads lab1; the other branches pass opaqueRgb to ciede2000
        // instead.
        ColorUtils.colorToLab(opaqueRgb, lab1);

        var matchIndices = new ArrayList<Integer>();

        for (int n = 0; n < arrayLen; n++) {
            switch (colourSpace) {
                case 0: // packed colours
                    deltaE = ColorUtils.ciede2000(opaqueRgb, packedColours[n]);
                    break;
                // Standard CIEDE2000 with all weighting factors 1, worked in radians; 6.1035156E09
                // is 25 to the seventh power, and the angle constants are 30, 6, 63, 275, 25 and
                // 60 degrees.
                case 1: // L*a*b* vals, CIEDE2000 worked out inline
                    lab2[0] = firstChannel[n];
                    lab2[1] = secondChannel[n];
                    lab2[2] = thirdChannel[n];
                    float deltaL = lab1[0] - lab2[0];
                    float a1Sq = lab1[1] * lab1[1];
                    float c1 = (float) Math.sqrt(lab1[2] * lab1[2] + a1Sq);
                    float a2Sq = lab2[1] * lab2[1];
                    float c2 = (float) Math.sqrt(lab2[2] * lab2[2] + a2Sq);
                    float meanL = (lab1[0] + lab2[0]) / 2.0f;
                    float meanC7 = (float) Math.pow((c1 + c2) / 2.0f, 7.0);
                    double cRatio = meanC7 / (6.1035156E09f + meanC7);
                    float a1Prime = MathUtils.blend(1.0f, (float) Math.sqrt(cRatio), lab1[1] * 0.5f, lab1[1]);
                    float a2Prime = MathUtils.blend(1.0f, (float) Math.sqrt(cRatio), lab2[1] * 0.5f, lab2[1]);
                    float c1Prime = (float) Math.sqrt(lab1[2] * lab1[2] + a1Prime * a1Prime);
                    float c2Prime = (float) Math.sqrt(lab2[2] * lab2[2] + a2Prime * a2Prime);
                    float deltaCPrime = c2Prime - c1Prime;
                    float meanCPrime = (c1Prime + c2Prime) / 2.0f;
                    float h1Prime;
                    if (lab1[2] != 0.0f || a1Prime != 0.0f) {
                        // Adding 2π before the modulo maps the atan2 result from (-π, π] into [0,
                        // 2π).
                        h1Prime = (float) (Math.atan2(lab1[2], a1Prime) + 6.2831855f) % 6.2831855f;
                    } else {
                        h1Prime = 0.0f;
                    }
                    float h2Prime;
                    if (lab2[2] != 0.0f || a2Prime != 0.0f) {
                        h2Prime = (float) (Math.atan2(lab2[2], a2Prime) + 6.2831855f) % 6.2831855f;
                    } else {
                        h2Prime = 0.0f;
                    }
                    float deltaHPrime;
                    if (c1Prime != 0.0f && c2Prime != 0.0f) {
                        deltaHPrime = h2Prime - h1Prime;
                        float hDiff = h1Prime - h2Prime;
                        // When the hues are more than π apart, the difference is wrapped the short
                        // way round the circle, keeping it within ±π.
                        if (Math.abs(hDiff) > 3.1415927f && h2Prime <= h1Prime) {
                            deltaHPrime += 6.2831855f;
                        } else if (Math.abs(hDiff) > 3.1415927f && h2Prime > h1Prime) {
                            deltaHPrime -= 6.2831855f;
                        }
                    } else {
                        deltaHPrime = 0.0f;
                    }
                    float deltaBigH = (float) Math.sqrt(c1Prime * c2Prime) * 2.0f * (float) Math.sin(deltaHPrime / 2.0f);
                    float meanHPrime;
                    if (c1Prime != 0.0f && c2Prime != 0.0f) {
                        float hSum = h1Prime + h2Prime;
                        meanHPrime = hSum / 2.0f;
                        float hDiff = h1Prime - h2Prime;
                        if (Math.abs(hDiff) > 3.1415927f && hSum < 6.2831855f) {
                            meanHPrime = (hSum + 6.2831855f) / 2.0f;
                        } else if (Math.abs(hDiff) > 3.1415927f && hSum >= 6.2831855f) {
                            meanHPrime = (hSum - 6.2831855f) / 2.0f;
                        }
                    } else {
                        // With a zero chroma the hue is undefined, so the sum is used as the
                        // standard requires; the other hue is 0 in practice.
                        meanHPrime = h1Prime + h2Prime;
                    }
                    float t1 = 1.0f - (float) Math.cos(meanHPrime - 0.5235988f) * 0.17f;
                    float t2 = (float) Math.cos(2.0f * meanHPrime) * 0.24f + t1;
                    float t = (float) Math.cos(3.0f * meanHPrime + 0.104719765f) * 0.32f + t2
                            - (float) Math.cos(4.0f * meanHPrime - 1.0995574f) * 0.2f;
                    float lOffset = meanL - 50.0f;
                    float sL = lOffset * 0.015f * lOffset / (float) Math.sqrt(lOffset * lOffset + 20.0f) + 1.0f;
                    float hueTerm = (meanHPrime - 4.7996554f) / 0.43633235f;
                    float meanCPrime7 = (float) Math.pow(meanCPrime, 7.0);
                    float rC = (float) Math.sqrt(meanCPrime7 / (6.1035156E09f + meanCPrime7)) * -2.0f;
                    float rT = rC * (float) Math.sin(Math.exp(-hueTerm * hueTerm) * 1.0471976f);
                    float lTerm = deltaL / sL;
                    float cTerm = deltaCPrime / (0.045f * meanCPrime + 1.0f);
                    float hTerm = deltaBigH / (meanCPrime * 0.015f * t + 1.0f);
                    deltaE = (float) Math.sqrt(hTerm * hTerm + (cTerm * cTerm + lTerm * lTerm) + rT * cTerm * hTerm);
                    break;
                case 2: // RGB vals
                    deltaE = ColorUtils.ciede2000(opaqueRgb, ColorUtils.rgb((int) firstChannel[n], (int) secondChannel[n], (int) thirdChannel[n]));
                    break;
                case 3: // LCH vals
                    deltaE = ColorUtils.ciede2000(opaqueRgb, ColorUtils.lchToRgb(firstChannel[n], secondChannel[n], thirdChannel[n]));
                    break;
                default: // other colour spaces keep the previous difference
                    break;
            }

            if (!listMultipleIn) { // single-match
                // Strict less-than keeps the earliest of several equal differences.
                if (deltaE < lastDeltaE) {
                    lastDeltaE = deltaE; // keep track of closest match
                    closestIndex = n;
                }
                continue;
            }
            if (deltaE < colourMatchTolerance) {
                matchIndices.add(n);
            }
        }

        // Without this, single-match mode would return nothing, because its loop skips the
        // tolerance list.
        if (closestIndex > -1 && !listMultipleIn) matchIndices.add(closestIndex);


        matchIndices.forEach(n -> {
            int rgb;

            switch (colourSpace) {
                case 0 -> rgb = packedColours[n];
                case 1 -> rgb = ColorUtils.labToRgb(firstChannel[n], secondChannel[n], thirdChannel[n]);
                case 2 ->
                        rgb = ColorUtils.rgb((int) firstChannel[n], (int) secondChannel[n], (int) thirdChannel[n]);
                case 3 -> rgb = ColorUtils.lchToRgb(firstChannel[n], secondChannel[n], thirdChannel[n]);
                default -> rgb = 0xff000000; // alpha channel = 255
            }

            // An empty code stays empty instead of becoming the bare prefix.
            String code = colourCodes[n].isEmpty() ? "" : codePrefix + colourCodes[n];

            var match = new ColorSample(rgb, paletteName, code, colourNames[n]);
            // Measured against the rebuilt rgb, so for channel spaces this can differ slightly
            // from the deltaE used in selection.
            match.sortKey = ColorUtils.ciede2000(opaqueRgb, rgb);
            // Keeps the raw code without the prefix.
            match.label = colourCodes[n];
            returnedColours.add(match);
        });

        return returnedColours;
    }

}
