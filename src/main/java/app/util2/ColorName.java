/*
 * Gives a packed color an English name, a name in a chosen language, a palette name, a hex string
 * and a "close to" phrase. fromColor sends near-gray, very dark and very light colors to
 * fromNeutral, which matches an averaged gray against Palette.NEUTRAL. Other colors are matched
 * against Palette.NAMED, and their text names are built from hueName or brownName plus adjectives
 * such as Dark, Light or Faded. getColorName supplies each word, from a fixed English table or
 * from string resources whose names end in the language code, falling back to English. Integer
 * resources read by getTranslateRtl and getTranslateAdj choose the arrow direction and where
 * combineAdjective places an adjective.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;

/*
 *
 * Algorithmically identify the name of a color.
 *
 *
 */

public class ColorName {

    // for conversion to color name

    public String fullName;     // English name like Red → Orange
    /**
     * Built with the same layout as fullName but from getColorName words for the requested
     * language, with the arrow chosen by arrowFor from the language's rtl flag.
     */
    public String localName;    // translated equivalent name
    /**
     * Set from Palette.nameFor, with kind 1 and an index into Palette.NAMED for palette matches,
     * or kind 2 and an index into Palette.NEUTRAL for neutral matches.
     */
    public String name;         // color names like Red, Orange, etc.
    /**
     * A "#" prefix followed by ColorUtils.toHexString(color, false) of the input color.
     */
    public String hex;
    /**
     * English only: neighbouring hues are joined with "&" and shades with "close to", never with
     * arrows.
     */
    public String closeTo;

    /**
     * Checks run in a fixed order: pure gray, then saturation below 0.07, then value outside 0.08
     * to 0.94. Each of these returns fromNeutral. Any remaining color gets a palette match and
     * then a shade name chosen by value and saturation. A null ctx or language gives English words
     * in both fullName and localName.
     */
    public static ColorName fromColor(int color, Context ctx, String language) {

        float hue;
        float sat;          // saturation 0 is gray, 1 is vivid
        float value;        // value is lightness 0 is black, 1 is white

        float[] hsv = new float[3];
        // These hue, saturation and value readings drive every threshold below. Palette matching
        // reads its own triple from Color.colorToHSV, so the two sets of readings may differ.
        ColorUtils.colorToHsl(color, hsv);
        hue = hsv[0];
        sat = hsv[1];
        value = hsv[2];

        // Both helpers return 0 when ctx or language is null, and 0 means left-to-right.
        int rtl = getTranslateRtl(ctx, language);
        String englishName;
        String translatedName;
        String closeToText;

        // The English name is built separately because later steps compare englishName against
        // English words such as "Yellow". The local name only ever ends up in localName.
        englishName = hueName(hue, null, null);
        // With a null ctx or a null or "en" language, getColorName takes its English branch, so
        // this equals englishName.
        translatedName = hueName(hue, ctx, language);

        // the "close to" text joins neighbouring hues with & instead of :

        closeToText = englishName.replace(":", "&");

        // pure gray? all channels lie within a small tolerance of each other

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Example: (100, 104, 98) gives pair differences of 4, 6 and 2, all within 6, so the color
        // counts as pure gray.
        int tol = 6;

        boolean puregray =
                        Math.abs(red - green) <= tol
                        && Math.abs(blue - green) <= tol
                        && Math.abs(blue - red) <= tol;

        if (puregray) {
            return fromNeutral(color, ctx, language);  // includes translation
        }

        // look for near-neutral

        if (sat < 0.07f) {

            // Low saturation also counts as neutral, even when the channels differ by more than
            // tol.
            return fromNeutral(color, ctx, language);   // includes translation

        }

        // find the closest named color in the palette

        if (value >= 0.08f && value <= 0.94f) {

            // fullName and localName are cleared below and then filled by the shade branch taken,
            // unless that branch replaces cn.
            ColorName cn = new ColorName();

            int[] palette = Palette.NAMED;

            // Any score is below the start value, so the first palette entry always sets minIndex.
            // With an empty palette minIndex stays 0.
            float minDistance = 1000000f;
            // The strict comparison below means a tie keeps the earlier palette index.
            int minIndex = 0;

            float results = 0;

            float[] colorHsv = {0, 0, 0};
            // This reads the input color's HSV for the distance score only.
            Color.colorToHSV(color, colorHsv);
            float hue1 = colorHsv[0];
            float sat1 = colorHsv[1];
            float bright1 = colorHsv[2];

            float[] hsvCompare = {0, 0, 0};
            float hue2 = 0;
            float sat2 = 0;
            float bright2 = 0;

            for (int i = 0; i < palette.length; i++) {

                Color.colorToHSV(palette[i], hsvCompare);

                hue2 = hsvCompare[0];
                sat2 = hsvCompare[1];
                bright2 = hsvCompare[2];

                // Dividing by 360 scales the hue gap to roughly -1..1. The gap is taken directly,
                // so hues 359 and 1 give a dhue near 0.99.
                float dhue = (hue1 - hue2) / 360f;
                float dsat = sat1 - sat2;
                float dbright = bright1 - bright2;

                // Each channel difference is scaled by 255 into the range -1..1.
                float dRed = (red - Color.red(palette[i])) / 255f;
                float dGreen = (green - Color.green(palette[i])) / 255f;
                float dBlue = (blue - Color.blue(palette[i])) / 255f;

                // weighted HSV distance

                results = 0.65f * dhue * dhue;
                // Hue carries the most weight. Example: dhue 0.1, dsat 0.2 and dbright 0.1 give
                // 0.0065 + 0.0072 + 0.0015 = 0.0152.
                results += 0.18f * dsat * dsat;
                results += 0.15f * dbright * dbright;

                // With the example above, 0.0152 times 3 gives a score of 0.0456.
                results *= 3;

                // close in RGB wins over the HSV distance

                float rgbDistance = dBlue * dBlue + (dGreen * dGreen + dRed * dRed);

                // When the squared RGB gap is below 0.23, it replaces the HSV score. Example:
                // every channel off by 0.2 gives 0.12, so that entry scores 0.12.
                if (rgbDistance < 0.23) {
                    results = rgbDistance;
                }

                // Keeps the lowest score seen so far.
                if (results < minDistance) {
                    minDistance = results;
                    minIndex = i;
                }

            }

            cn.fullName = null;
                        cn.localName = null;
            // minIndex indexes Palette.NAMED here, while fromNeutral passes 2 with an index into
            // Palette.NEUTRAL.
            cn.name = Palette.nameFor(1, minIndex);
            // The hex string always comes from the input color, not from the palette entry.
            cn.hex = "#" + ColorUtils.toHexString(color, false);

            // . . . . . . . . . . . . . . . . . . .
            // qualify shades: insert light or dark
            // . . . . . . . . . . . . . . . . . . .

            // shades of black ...

            if (value < 0.18f) {
                // A dark color with little saturation is handed to fromNeutral, and the cn built
                // above, including its palette name, is dropped.
                if (sat < 0.2f) {
                    cn = fromNeutral(color, ctx, language);
                } else {
                    // The English call with null ctx returns Red, Orange or Yellow for hues in the
                    // brown bands, and null for other hues, which leaves the hue name unchanged.
                    String br = brownName(hue, null, null);         // en
                    String brl = brownName(hue, ctx, language);     // local
                    if (br != null) {
                        // For hue 20 this gives englishName "Brown:Orange" and closeToText "Brown
                        // & Orange", replacing the plain hue name.
                        englishName = "Brown:" + br;
                        translatedName = join(getColorName(9, ctx, language), brl, ":");
                        closeToText = "Brown" + " & " + br;
                    }
                    // Example result: "Black → Brown:Orange".
                    cn.fullName = "Black" + " \u2192" + " " + englishName;
                    // getColorName(11) is the black word. arrowFor points left when the language's
                    // rtl flag is nonzero.
                    cn.localName = join(getColorName(11, ctx, language), translatedName, arrowFor(rtl));
                    cn.closeTo = "Black" + " close to " + closeToText;
                }
            }

            // shades of white ...

            else if (value > 0.87f) {
                // This branch covers value from just above 0.87 up to the outer limit of 0.94.
                if (sat < 0.2f) {
                    cn = fromNeutral(color, ctx, language);     // greys
                } else {
                    // Saturated light colors keep their hue name after the White arrow, with no
                    // brown check.
                    cn.fullName = "White" + " \u2192" + " " + englishName;
                    cn.localName = join(getColorName(12, ctx, language), translatedName, arrowFor(rtl));
                    cn.closeTo = "White" + " close to " + closeToText;
                }
            }

            // other colors ...

            else {

                // adjstr selects the combineAdjective position: 0 puts the word before with a
                // space, 1 puts it after with a space, and 2 glues them together. It defaults to 0
                // when there is no resource.
                int adjstr = getTranslateAdj(ctx, language);

                // shades of gray ...

                if (sat < 0.17f) {
                    // Only the darker greys, below 0.55, can be renamed as brown.
                    if (value < 0.55f) {
                        String br = brownName(hue, null, null);         // en
                        String brl = brownName(hue, ctx, language);     // local
                        if (br != null) {
                            englishName = "Brown:" + br;
                            translatedName = join(getColorName(9, ctx, language), brl, ":");
                            closeToText = "Brown" + " & " + br;
                        }
                    }
                    cn.fullName = "Grey" + " \u2192" + " " + englishName;
                    // getColorName(10) is the grey word, placed before the arrow and the hue name.
                    cn.localName = join(getColorName(10, ctx, language), translatedName, arrowFor(rtl));
                    cn.closeTo = "Grey" + " close to " + closeToText;

                    // Value here lies between 0.08 and 0.87, so at most one of Dark (below 0.35)
                    // and Light (above 0.68) applies.
                    if (value < 0.35f) {
                        cn.fullName = "Dark " + cn.fullName;
                        cn.localName = combineAdjective(cn.localName, getColorName(100, ctx, language), rtl, adjstr);
                        cn.closeTo = "Dark " + cn.closeTo;
                    }

                    if (value > 0.68f) {
                        cn.fullName = "Light " + cn.fullName;
                        cn.localName = combineAdjective(cn.localName, getColorName(101, ctx, language), rtl, adjstr);
                        cn.closeTo = "Light " + cn.closeTo;
                    }
                }

                // low saturation levels indicate faded levels

                else if (sat < 0.225f) {

                    // Saturation from 0.17 up to 0.225 counts as faded. Brown is checked only
                    // below value 0.75.
                    if (value < 0.75f) {
                        String br = brownName(hue, null, null);         // en
                        String brl = brownName(hue, ctx, language);     // local
                        if (br != null) {
                            englishName = "Brown:" + br;
                            translatedName = join(getColorName(9, ctx, language), brl, ":");
                            closeToText = "Brown" + " & " + br;
                        }
                    }

                    cn.fullName = "Faded " + englishName;
                    // Position 2 is mapped to 0 here and in the two steps below, so faded names
                    // always use the spaced form and are never glued.
                    cn.localName = combineAdjective(translatedName, getColorName(102, ctx, language), rtl, adjstr == 2 ? 0 : adjstr);
                    cn.closeTo = "Faded " + closeToText;

                    if (value < 0.35f) {
                        // English rebuilds from englishName while the local name stacks on the
                        // faded one. In English a dark faded blue becomes "Dark faded Blue", with
                        // localName "Dark Faded Blue".
                        cn.fullName = "Dark faded " + englishName;
                        cn.localName = combineAdjective(cn.localName, getColorName(100, ctx, language), rtl, adjstr == 2 ? 0 : adjstr);
                        cn.closeTo = "Dark faded " + closeToText;
                    }
                    // Light faded applies above 0.68. The dark test above applies below 0.35, so
                    // they never both run.
                    if (value > 0.68f) {
                        cn.fullName = "Light faded " + englishName;
                        cn.localName = combineAdjective(cn.localName, getColorName(101, ctx, language), rtl, adjstr == 2 ? 0 : adjstr);
                        cn.closeTo = "Light faded " + closeToText;
                    }

                    // colors other than greys or faded colors

                } else {

                    // look for brown

                    String brown = null;
                    // brownBase is null for hues outside the red, orange and yellow brown bands,
                    // and then brown stays null whatever the ladder decides.
                    String brownBase = brownName(hue, null, null);

                    // The ladder lets more saturated colors count as brown only at lower value.
                    // Example: sat 0.5 and value 0.6 fails the first two tiers, then passes 0.5 <
                    // 0.55 with 0.6 < 0.65, so brown is set.
                    if (sat < 0.35f && value < 0.875f) {
                        brown = brownBase;
                    } else {
                        if (sat < 0.45f && value < 0.8f) {
                            brown = brownBase;
                        } else {
                            if (sat < 0.55f && value < 0.65f) {
                                brown = brownBase;
                            } else {
                                if (sat < 0.65f && value < 0.52f) {
                                    brown = brownBase;
                                } else {
                                    if (sat < 0.85f && value < 0.45f) {
                                        brown = brownBase;
                                    } else {
                                        // For saturations up to 1, any value below 0.4 qualifies
                                        // at this last tier.
                                        if (sat <= 1.0f && value < 0.4f) {
                                            brown = brownBase;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // if so, use the brown color name

                    if (brown != null) {

                        // The local brown qualifier is taken from the same hue with ctx and
                        // language.
                        String brl = brownName(hue,ctx, language);
                                                    // This overwrites the hue name, so a brown color no
                                                    // longer uses its hueName text in fullName.
                                                    englishName = "Brown";

                        if (!brown.equals("Brown")) {
                            // Example: hue 30 gives brown "Orange", so englishName becomes
                            // "Brown:Orange".
                            englishName = "Brown:" + brown;
                            translatedName = join(getColorName(9, ctx, language), brl, ":");
                            closeToText = "Brown" + " & " + brown;
                        } else {
                            translatedName = getColorName(9, ctx, language);
                            closeToText = "Brown";
                        }
                    }

                    // dull yellow reads as yellow to green

                    if (englishName.equals("Yellow") && sat + value < 1.2f) {

                        // Only an exact "Yellow" qualifies, which means hue 50 to 57 with no brown
                        // override. Example: sat 0.5 and value 0.6 sum to 1.1, below 1.2, so the
                        // name becomes "Yellow → Green".
                        englishName = "Yellow" + " \u2192" + " " + "Green";
                        // Words 3 and 4 are the yellow and green words, joined by the
                        // direction-aware arrow.
                        translatedName = join(getColorName(3, ctx, language),  // yellow
                                        getColorName(4, ctx, language),   // green
                                        arrowFor(rtl));
                        closeToText = "Yellow close to " + "Green";
                    }

                    // set in object

                    cn.fullName = englishName;
                    // The plain names stand when value is between 0.35 and 0.7 inclusive.
                    cn.localName = translatedName;
                    cn.closeTo = closeToText;

                    // Each adjective step below rebuilds from the plain names rather than
                    // stacking. At most one applies, because value below 0.35 and value above 0.7
                    // cannot both hold.
                    if (value < 0.35f) {
                        cn.fullName = "Dark " + englishName;
                        cn.localName = combineAdjective(translatedName, getColorName(100, ctx, language), rtl, adjstr);
                        cn.closeTo = "Dark " + closeToText;
                    }

                    // "Very light" has no word of its own, so localName uses the Light word (101)
                    // just as the Light step does.
                    if (value > 0.78f) {
                        cn.fullName = "Very light " + englishName;
                        cn.localName = combineAdjective(translatedName, getColorName(101, ctx, language), rtl, adjstr);
                        cn.closeTo = "Very light " + closeToText;
                    }
                     else {
                        // Covers value above 0.7 up to 0.78.
                        if (value > 0.7) {
                            cn.fullName = "Light " + englishName;
                            cn.localName = combineAdjective(translatedName, getColorName(101, ctx, language), rtl, adjstr);
                            cn.closeTo = "Light " + closeToText;
                        }
                    }

                }

            }

            // The returned cn keeps the palette name set earlier in every branch that does not
            // replace it with fromNeutral.
            return cn;

        } else {
            // Reached when value is below 0.08 or above 0.94.
            return fromNeutral(color, ctx, language);
        }

    }

    /**
     * Names a color as black, grey or white. The channels are averaged to an exact gray, which is
     * matched by squared RGB distance against Palette.NEUTRAL. minIndex also indexes the fixed
     * 11-label table below, so that palette must not have more than 11 entries.
     */
    public static ColorName fromNeutral(int color, Context ctx, String language) {

        // Every field is filled below, so the caller gets no nulls apart from a null word coming
        // from getColorName.
        ColorName cn = new ColorName();

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Integer division truncates. Example: (1, 1, 2) averages 4 / 3 = 1.
        int gray = (red + green + blue) / 3;

        // Only the averaged gray is compared against the palette, so hue plays no part here.
        int neutral = ColorUtils.rgb(gray, gray, gray);    // exactly neutral

        // find the closest color by euclidean distance

        int minIndex = 0;
        // The label table below has 11 entries.
        int[] palette = Palette.NEUTRAL;

        // The largest possible distance is 3 × 255² = 195075, below the start value, so the first
        // entry always sets minIndex.
        int minDistance = 1000000, d;

        // extract RGB values

        red = Color.red(neutral);
        green = Color.green(neutral);
        blue = Color.blue(neutral);

        // Plain squared RGB distance. A tie keeps the earlier index because the comparison is
        // strict.
        for (int i = 0; i < palette.length; i++) {

            int paletteRed = Color.red(palette[i]);
            int paletteGreen = Color.green(palette[i]);
            int paletteBlue = Color.blue(palette[i]);

            int rd = red - paletteRed;
            int gd = green - paletteGreen;
            int bd = blue - paletteBlue;

            // The largest possible sum is 195075, which fits easily in an int.
            d = rd * rd + gd * gd + bd * bd;
            if (d < minDistance) {
                minDistance = d;
                minIndex = i;
            }

        }

        String translatedName = null;
        // Adjacent palette indices share a label, so two neighbouring neutral entries can both map
        // to "Grey".
        String minName = new String[]{
                "Black", "Black", "Dark Grey", "Dark Grey", "Grey", "Grey", "Grey", "Light Grey", "Light Grey", "White", "White"}[minIndex];
        String englishName = minName;

        // Every label in the table has a case here, so translatedName is always set.
        switch (minName) {

            case "Black":
                translatedName = getColorName(11, ctx, language);
                break;

            case "White":
                translatedName = getColorName(12, ctx, language);
                break;

            case "Grey":
                translatedName = getColorName(10, ctx, language);
                break;

            case "Dark Grey":

                // The dark adjective is placed using this language's own rtl and position flags.
                translatedName = combineAdjective(getColorName(10, ctx, language),
                        getColorName(100, ctx, language),
                        getTranslateRtl(ctx, language), getTranslateAdj(ctx, language));

                break;

            case "Light Grey":

                translatedName = combineAdjective(getColorName(10, ctx, language),
                        getColorName(101, ctx, language),
                        getTranslateRtl(ctx, language), getTranslateAdj(ctx, language));
                break;
        }

        cn.fullName = englishName;
        cn.localName = translatedName;
        // Kind 2 makes nameFor read minIndex as a Palette.NEUTRAL index.
        cn.name = Palette.nameFor(2, minIndex);
        cn.hex = "#" + ColorUtils.toHexString(color, false);

        // Neutral names have no "close to" wording, so closeTo repeats the English name.
        cn.closeTo = englishName;

        return cn;

    }

    /***
     * names the hue band, joining two neighbouring hue names with a colon
     * for hues between the main bands
     */

    public static String hueName(float hue, Context ctx, String language) {

        String colorName;

        // Hues below 5 and from 351 upward are both Red, which covers the wrap at 360.
        if (hue < 5) {
            colorName = getColorName(1, ctx, language);        // red
        } else {
            // For hue 5 to 15 the name is "Red:Orange". The first word is always the hue band the
            // hue is nearer to.
            if (hue < 15) {
                colorName = getColorName(1, ctx, language);    // red
                String with = getColorName(2, ctx, language);
                colorName = join(colorName, with, ":");
            } else {
                if (hue < 34) {
                    colorName = getColorName(2, ctx, language);    // orange
                } else {
                    if (hue < 46) {
                        colorName = getColorName(2, ctx, language);    // orange
                        String with = getColorName(3, ctx, language);
                        colorName = join(colorName, with, ":");
                    } else {
                        // Hue 46 to 50 gives "Yellow:Orange", while 34 to 46 gives
                        // "Orange:Yellow".
                        if (hue < 50) {
                            colorName = getColorName(3, ctx, language);    // yellow
                            String with = getColorName(2, ctx, language);
                            colorName = join(colorName, with, ":");
                        } else {
                            if (hue < 57) {
                                colorName = getColorName(3, ctx, language);    // yellow
                            } else {
                                if (hue < 63) {
                                    colorName = getColorName(3, ctx, language);    // yellow
                                    String with = getColorName(4, ctx, language);
                                    colorName = join(colorName, with, ":");
                                } else {
                                    // Hue 63 to 78 gives "Green:Yellow", while 57 to 63 gives
                                    // "Yellow:Green".
                                    if (hue < 78) {
                                        colorName = getColorName(4, ctx, language);    // green
                                        String with = getColorName(3, ctx, language);
                                        colorName = join(colorName, with, ":");
                                    } else {
                                        // The widest single band: hue 78 to 166 is plain Green.
                                        if (hue < 166) {
                                            colorName = getColorName(4, ctx, language);    // green
                                        } else {
                                            if (hue < 178) {
                                                colorName = getColorName(4, ctx, language);    // green
                                                String with = getColorName(5, ctx, language);
                                                colorName = join(colorName, with, ":");
                                            } else {
                                                if (hue < 188) {
                                                    colorName = getColorName(5, ctx, language);    // cyan
                                                } else {
                                                    if (hue < 200) {
                                                        colorName = getColorName(5, ctx, language);    // cyan
                                                        String with = getColorName(6, ctx, language);
                                                        colorName = join(colorName, with, ":");
                                                    } else {
                                                        if (hue < 230) {
                                                            colorName = getColorName(6, ctx, language);    // blue
                                                        } else {
                                                            // Hue 230 to 260 gives "Blue:Violet".
                                                            if (hue < 260) {
                                                                colorName = getColorName(6, ctx, language);    // blue
                                                                String with = getColorName(7, ctx, language);
                                                                colorName = join(colorName, with, ":");
                                                            } else {
                                                                if (hue < 295) {
                                                                    colorName = getColorName(7, ctx, language);    // violet
                                                                } else {
                                                                    if (hue < 335) {
                                                                        colorName = getColorName(7, ctx, language);    // violet
                                                                        String with = getColorName(8, ctx, language);
                                                                        colorName = join(colorName, with, ":");
                                                                    } else {
                                                                        // Hue 335 to 351 gives "Pink:Red". There is no plain
                                                                        // Pink band.
                                                                        if (hue < 351) {
                                                                            colorName = getColorName(8, ctx, language);    // pink
                                                                            String with = getColorName(1, ctx, language);
                                                                            colorName = join(colorName, with, ":");
                                                                        } else {
                                                                            colorName = getColorName(1, ctx, language);    // red
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With a ctx and language, the parts are translated words still joined by ":".
        return colorName;

    }

    /*
     * returns name with a blank space between words or joined for light and dark
     * like GreenDark depending on translation for the language
     */

    public static String combineAdjective(String noun,
                                           String descriptor,
                                           int rtl,
                                           int position)
    {
        String name;
        // The return value depends on both position and rtl, as traced in the branches below.
        if (position == 0) { // prepend regardless of locale
            name = join(descriptor, noun, " ");
        } else if (position == 1) { // append regardless of locale
            name = join(noun, descriptor, " ");
        } else if (position == 2 && rtl == 0) { // LTR prepend and join
            // Example: "Dark" and "Grey" give "Darkgrey".
            name = join(descriptor, noun.toLowerCase(), "");
        } else if (position == 2 && rtl == 1) { // RTL prepend and join
            // Example: "Dark" and "Grey" give "darkGrey".
            name = join(descriptor.toLowerCase(), noun, "");
        } else {
            // Any other position, or position 2 with an rtl other than 0 or 1, yields null, and
            // callers store that null as the local name.
            name = null;
        }
        return name;
    }



    public static String join(String a, String b, String joiner) {
        // Plain concatenation, so a null part appears as the text "null".
        return  a + joiner + b;
    }
    /***
     * red, orange or yellow name for hues that can read as brown, else null
     */

    public static String brownName(float hue, Context ctx, String language) {

        String colorName;

        colorName = null;
        // The three ranges do not overlap, so at most one assignment runs. Example: hue 45 gives
        // Yellow and hue 47 gives null.
        if (hue > 350 || hue <= 14) colorName = getColorName(1, ctx, language);        // red
        if (hue > 14 && hue <= 40) colorName = getColorName(2, ctx, language);         // orange
        if (hue > 40 && hue <= 46) colorName = getColorName(3, ctx, language);         // yellow
        return colorName;

    }

    /**
     * return the string resource color name locale string
     * or English default if not found
     */

    public static String getColorName(int nameId, Context ctx, String language) {
        // Stays null for any nameId outside 1 to 12 and 100 to 102.
        String strName = null;

        // English path. An unknown nameId returns null.
        if (ctx == null || language == null || language.equals("en")) {
            // The English table is used whenever there is no context or language, or when the
            // language is "en".
            switch (nameId) {
                case 1: strName = "Red"; break;
                case 2: strName = "Orange"; break;
                case 3: strName = "Yellow"; break;
                case 4: strName = "Green"; break;
                case 5: strName = "Cyan"; break;
                case 6: strName = "Blue"; break;
                case 7: strName = "Violet"; break;
                case 8: strName = "Pink"; break;
                case 9: strName = "Brown"; break;
                case 10: strName = "Grey"; break;
                case 11: strName = "Black"; break;
                case 12: strName = "White"; break;

                case 100: strName = "Dark"; break;
                case 101: strName = "Light"; break;
                case 102: strName = "Faded"; break;
            }
            return strName;
        } else  {
            // Resource names join a fixed prefix and the language code. Example: language "fr"
            // gives "color_name_red_fr".
            switch (nameId) {
                case 1: strName = getResourceString(ctx, "color_name_red_" + language); break;
                case 2: strName = getResourceString(ctx, "color_name_orange_" + language); break;
                case 3: strName = getResourceString(ctx, "color_name_yellow_" + language); break;
                case 4: strName = getResourceString(ctx, "color_name_green_" + language); break;
                case 5: strName = getResourceString(ctx, "color_name_cyan_" + language); break;
                case 6: strName = getResourceString(ctx, "color_name_blue_" + language); break;
                case 7: strName = getResourceString(ctx, "color_name_violet_" + language); break;
                case 8: strName = getResourceString(ctx, "color_name_pink_" + language); break;
                case 9: strName = getResourceString(ctx, "color_name_brown_" + language); break;
                case 10: strName = getResourceString(ctx, "color_name_grey_" + language); break;
                case 11: strName = getResourceString(ctx, "color_name_black_" + language); break;
                case 12: strName = getResourceString(ctx, "color_name_white_" + language); break;

                case 100: strName = getResourceString(ctx, "color_name_dark_" + language); break;
                case 101: strName = getResourceString(ctx, "color_name_light_" + language); break;
                case 102: strName = getResourceString(ctx, "color_name_faded_" + language); break;
            }

            if (strName==null) {
                // The recursive call takes the English branch, so it cannot loop, and it still
                // returns null for an unknown nameId.
                return getColorName(nameId, ctx, "en");  // language not available so default to English
            }
            // Reached only when the resource exists.
            return strName;
        }

    }

    public static String getResourceString(Context ctx, String nameTag) {
        // getIdentifier returns 0 when no resource matches, and the null returned then makes
        // getColorName fall back to English. ctx must not be null here, and getColorName calls
        // this only on its branch where ctx is non-null.
        int stringId = ctx.getResources().getIdentifier(nameTag,
                "string", ctx.getPackageName());
        if (stringId != 0) return ctx.getString(stringId);
        else return null;
    }

    public static int getTranslateAdj(Context ctx, String language) {
        // A null ctx or language means position 0, the spaced prefix form.
        if (ctx == null || language == null) return 0;
        int resId = ctx.getResources().getIdentifier("color_translate_adj_" + language,
                "integer", ctx.getPackageName());
        // The integer resource is passed straight on as the combineAdjective position.
        if (resId!=0) return ctx.getResources().getInteger(resId);
        else return 0;
    }

    public static int getTranslateRtl(Context ctx, String language) {
        // Without a context or language the direction is left-to-right (0).
        if (ctx == null || language == null) return 0;
        int resId = ctx.getResources().getIdentifier("color_translate_rtl_" + language,
                "integer", ctx.getPackageName());
        // Only the value 0 selects the right arrow in arrowFor; any other value stored here
        // selects the left arrow.
        if (resId!=0) return ctx.getResources().getInteger(resId);
        else return 0;
    }

    public static String arrowFor(int rtl) {
        // Both arrows carry a leading and a trailing space, so join adds no extra spacing.
        if (rtl==0) return " \u2192" + " ";
        else return " \u2190" + " ";
    }


}
