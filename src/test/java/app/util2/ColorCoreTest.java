/*
 * Tests the colour core in app.util2: English and localised colour names from ColorName, round
 * trips through the models in ColorUtils, CIEDE2000 distances, and catalogue lookup by exact code
 * and by nearest colour. Each round trip runs a forward conversion into a reused array and
 * straight back through its inverse, so every inverse reads only what its own forward call wrote.
 * Catalogue tests go through AppUtils.findColorName and createColorSystem and order matches with
 * ColorDeltaEComparator, lowest delta E first.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.palette.ColorDeltaEComparator;
import app.util.AppUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import paint.catalog.ColourPalette;

/** The colour core: names, conversions between the dialogs' models, and catalogue matching. */
@RunWith(RobolectricTestRunner.class)
public class ColorCoreTest {

    /**
     * The samples span black, white, mid grey, the three primaries and six mixed colours, so both
     * gamut corners and in-between values take every round trip.
     */
    private static final int[] SAMPLES = {
            0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF,
            0xFF3366CC, 0xFFF83A2F, 0xFF1E4147, 0xFFFAE3B4, 0xFF8C262A, 0xFF04BFBF};

    @Test
    public void namesAColourInEnglishAndInTheChosenLanguage() {
        Context ctx = RuntimeEnvironment.getApplication();
        ColorName en = ColorName.fromColor(0xFF00A000, ctx, AppUtils.languageCode("English"));
        assertEquals("Dark Green", en.fullName);
        assertEquals("Green", en.name);
        assertEquals("#00A000", en.hex.toUpperCase());

        ColorName de = ColorName.fromColor(0xFF00A000, ctx, AppUtils.languageCode("German"));
        assertEquals("Dunkelgrün", de.localName);
        // fullName stays in English whichever language is chosen and only localName changes; for
        // Spanish, name is the English full name in sentence case.
        ColorName es = ColorName.fromColor(0xFFC8C8C8, ctx, AppUtils.languageCode("Spanish"));
        assertEquals("Light Grey", es.fullName);
        assertEquals("Gris claro", es.localName);
        assertEquals("Light grey", es.name);
        // Right to left: the arrow points left in the local name only.
        ColorName ar = ColorName.fromColor(0xFFFFF5C0, ctx, AppUtils.languageCode("Arabic"));
        assertEquals("White \u2192 Yellow", ar.fullName);
        assertEquals("أبيض \u2190 أصفر", ar.localName);
    }

    @Test
    public void everyModelOfTheDialogsConvertsBackToTheSameColour() {
        for (int c : SAMPLES) {
            float[] f = new float[3];
            int[] n = new int[3];
            ColorUtils.colorToHSV(c, f);
            near(c, ColorUtils.hsvToColor(f[0], f[1], f[2]), "HSV");
            ColorUtils.colorToHsl(c, f);
            near(c, ColorUtils.hslToColor(f[0], f[1], f[2]), "HSL");
            ColorUtils.colorToLab(c, f);
            near(c, ColorUtils.labToRgb(f[0], f[1], f[2]), "Lab");
            ColorUtils.colorToLchab(c, f);
            near(c, ColorUtils.lchToRgb(f[0], f[1], f[2]), "LCH(ab)");
            ColorUtils.colorToLuv(c, f);
            near(c, ColorUtils.luvToRgb(f[0], f[1], f[2]), "Luv");
            ColorUtils.colorToLchuv(c, f);
            near(c, ColorUtils.lchuvToRgb(f[0], f[1], f[2]), "LCH(uv)");
            ColorUtils.colorToXyz(c, f);
            near(c, ColorUtils.xyzToRgb(f[0], f[1], f[2]), "XYZ");
            ColorUtils.colorToChromaticity(c, f);
            near(c, ColorUtils.chromaticityToRgb(f[0], f[1], f[2]), "xyY");
            ColorUtils.rgbToYiq(c, f);
            near(c, ColorUtils.yiqToRgb(f[0], f[1], f[2]), "YIQ");
            ColorUtils.rgbToYuv601(c, f);
            near(c, ColorUtils.yuv601ToRgb(f[0], f[1], f[2]), "YUV-SD");
            ColorUtils.rgbToYuv709(c, f);
            near(c, ColorUtils.yuv709ToRgb(f[0], f[1], f[2]), "YUV-HD");
            // The YCbCr and YPbPr variants give whole numbers, so they use the int array n, and
            // the one-step tolerance in near has to absorb that rounding.
            ColorUtils.rgbToYcbcrLimited(c, n);
            near(c, ColorUtils.ycbcr601LimitedToRgb(n[0], n[1], n[2]), "YCbCr-SD");
            ColorUtils.rgbToYuvLimited(c, n);
            near(c, ColorUtils.ycbcr709LimitedToRgb(n[0], n[1], n[2]), "YCbCr-HD");
            ColorUtils.rgbToYcbcr(c, n);
            near(c, ColorUtils.ycbcrFullToRgb(n[0], n[1], n[2]), "YPbPr-SD");
            ColorUtils.rgbToYpbpr(c, n);
            near(c, ColorUtils.yuvToRgb(n[0], n[1], n[2]), "YPbPr-HD");
        }
    }

    @Test
    public void luvAndLchUvOfBlackAreZeroNotNaN() {
        float[] luv = new float[3];
        // Black has X = Y = Z = 0, so the u′ and v′ chromaticities of CIE Luv have a zero
        // denominator; the results must still come out as finite zeros.
        ColorUtils.colorToLuv(0xFF000000, luv);
        ColorUtils.colorToLchuv(0xFF000000, luv);
        for (float v : luv) {
            assertFalse(Float.isNaN(v));
            assertEquals(0f, v, 1e-3f);
        }
    }

    @Test
    public void ciede2000GivesTheSharmaValues() {
        // Sharma, Wu and Dalal's pair 25, (22.7233, 20.0904, -46.6940) against
        // (23.0331, 14.9730, -42.5619): 2.0373, on the nearest sRGB colours.
        int c1 = ColorUtils.labToRgb(22.7233f, 20.0904f, -46.6940f);
        int c2 = ColorUtils.labToRgb(23.0331f, 14.9730f, -42.5619f);
        // Swapping the arguments must give the same value; the 0.05 tolerance covers the shift
        // from snapping each Lab value to the nearest sRGB colour.
        assertEquals(2.04f, ColorUtils.ciede2000(c1, c2), 0.05f);
        assertEquals(2.04f, ColorUtils.ciede2000(c2, c1), 0.05f);
        // Pair 19 against a Lab catalogue entry (56, -27, -3): 31.9030 from (50, 2.5, 0); from its
        // nearest sRGB grey #7C7677, Lab (50.19, 2.49, 0.27), the formula gives 32.17. The
        // rotation term takes the mean of the adjusted chromas.
        ColourPalette lab = new ColourPalette("Sharma", 1);
        lab.colourCodes = new String[]{"19"};
        lab.colourNames = new String[]{""};
        lab.firstChannel = new float[]{56f};
        lab.secondChannel = new float[]{-27f};
        lab.thirdChannel = new float[]{-3f};
        // The limit of 100 keeps the single entry in the result, and its sortKey carries the
        // CIEDE2000 distance.
        assertEquals(32.17f, lab.findColours(0xFF7C7677, 100f, false).get(0).sortKey, 0.1f);
    }

    @Test
    public void aCatalogueColourMatchesItsOwnCodeAndANearColourFindsIt() {
        // Federal Std. 595 (id 35) FS 38905, fluorescent red.
        ColorSample own = AppUtils.findColorName(0xFFF83A2F, 35);
        assertEquals("FS 38905", own.group);
        assertEquals("Fluorescent red", own.name);
        assertEquals("Federal Std. 595", own.category);
        // position equals the queried colour and sortKey is its delta E, 0 for an exact match.
        assertEquals(0xFFF83A2F, own.position);
        assertEquals(0f, own.sortKey, 1e-4f);

        // A near colour: best of the matches under 11, sorted as the info dialog sorts them.
        List<ColorSample> matches = AppUtils.createColorSystem(35).findColours(0xFFF63C30, 11f, true);
        Collections.sort(matches, new ColorDeltaEComparator());
        assertEquals("FS 38905", matches.get(0).group);
        assertTrue(matches.get(0).sortKey > 0f && matches.get(0).sortKey < 3.5f);
    }

    @Test
    public void matchesCloserThanAThousandthStillSortByDeltaE() {
        List<ColorSample> matches = new ArrayList<>();
        // All three distances lie within 0.001 of each other; the sort must still give 0, 0.0004,
        // 0.0008.
        for (float deltaE : new float[]{0.0004f, 0.0008f, 0f}) {
            ColorSample sample = new ColorSample(0xFF000000, "", "", "");
            sample.sortKey = deltaE;
            matches.add(sample);
        }
        Collections.sort(matches, new ColorDeltaEComparator());
        assertEquals(0f, matches.get(0).sortKey, 0f);
        assertEquals(0.0008f, matches.get(2).sortKey, 0f);
    }

    @Test
    public void federal595NamesStayWithTheirCodes() {
        String[][] expected = {
                {"0xFF4D4E49", "FS 24052", "Marine green #23"},
                {"0xFF3B495D", "FS 25048", "Insignia blue"},
                {"0xFF575B5F", "FS 26008", "Exterior deck gray"},
                {"0xFF363738", "FS 37030", "Black camouflage"},
                {"0xFF00A13D", "FS 38901", "Fluorescent green"}};
        for (String[] e : expected) {
            // Long.decode is needed because these literals exceed Integer.MAX_VALUE, which
            // Integer.decode would reject; intValue keeps the low 32 bits, the ARGB colour.
            ColorSample s = AppUtils.findColorName(Long.decode(e[0]).intValue(), 35);
            assertEquals(e[1], s.group);
            // The code is the assertion message, so a failure names the entry whose name went
            // astray.
            assertEquals(e[1], e[2], s.name);
        }
    }

    private static void near(int expected, int actual, String model) {
        String msg = model + " " + Integer.toHexString(expected) + " -> " + Integer.toHexString(actual);
        // Only red, green and blue are compared, each to within one step of 255; alpha in the top
        // byte is not checked. Example: 0xFF3366CC against 0xFF3467CC passes.
        assertTrue(msg, Math.abs(((expected >> 16) & 255) - ((actual >> 16) & 255)) <= 1);
        assertTrue(msg, Math.abs(((expected >> 8) & 255) - ((actual >> 8) & 255)) <= 1);
        assertTrue(msg, Math.abs((expected & 255) - (actual & 255)) <= 1);
    }
}
