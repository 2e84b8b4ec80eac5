/*
 * Defines one fixed paint palette, the Australian Standard AS2700 colour list, as a subclass of
 * ColourPalette. Its constructor fills the palette's parallel name, code and packed-colour arrays
 * and sets the code prefix. Colour space 0 makes the inherited findColours read colours from
 * packedColours and compare them directly, so the three channel arrays are never assigned here.
 * Entry i of every array describes the same colour.
 */
package paint.catalog;

/**
 * Adds no methods or fields; all matching behaviour comes from ColourPalette.findColours.
 */
public class As2700Palette extends ColourPalette {

    /**
     * Takes no arguments, so each instance holds the same fixed list.
     */
    public As2700Palette() {
        // Colour space 0 selects packedColours in both switches of findColours; any other value
        // there would send it to the unset channel arrays instead.
        super("Australian Std. AS2700", 0);

        // Names are not unique: "Light grey" sits at B44 and again among the N codes, and "Dark
        // grey" likewise, so a colour must be identified by its code rather than its name.
        this.colourNames = new String[]{
                "Rich blue", "Royal blue", "Navy blue", "Sapphire", "Mid blue", "Ultramarine", "Homebush blue", "Bright blue", "Harbour blue", "Aqua", "Powder blue", "Mist blue", "Paradise blue", "Pale blue", "Bluebell", "Purple blue", "Grey blue", "Light grey", "Sky blue", "Periwinkle", "Dark grey", "Storm blue", "Coral sea", "Midnight blue", "Charcoal", "Bottle green", "Holly", "Emerald", "Moss green", "Rainforest green", "Traffic green", "Mint green", "Jade", "Serpentine", "Shamrock", "Fern green", "Olive", "Apple green", "Homebush green", "Verdigris", "Opaline", "Lettuce", "Avocado", "Lime green", "Kikuyu", "Beanstalk", "Lawn green", "Glacier", "Surf green", "Palm green", "Chartreuse", "Citronella", "Crystal green", "Spruce", "Eucalyptus", "Banksia", "Mist green", "Lichen", "Sage green", "Dark green", "Rivergum", "Deep bronze", "Slate", "Ti-tree", "Environment green", "Zucchini", "Pearl grey", "Pastel grey", "White", "Homebush grey", "Cloud grey", "Neutral grey", "Silver grey", "Birch grey", "Green grey", "Lightbox grey", "Light grey", "Oyster", "Storm grey", "Pipeline grey", "Bridge grey", "Koala grey", "Mid grey", "Blue grey", "Basalt", "Lead grey", "Black", "Pewter", "Dark grey", "Graphite grey", "Magenta", "Purple", "Violet", "Blueberry", "Sunset pink", "Cyclamen", "Lilac", "Jacaranda", "Dusty pink", "Ribbon pink", "Erica pink", "Mulberry", "Wisteria", "Plum", "International orange", "Scarlett", "Signal red", "Waratah", "Crimson", "Tangerine", "Homebush red", "Lollipop", "Strawberry", "Rose pink", "Apple blossom", "Ghost gum", "Mushroom pink", "Deep rose", "Shell pink", "Salmon pink", "Red dust", "Possum", "Ruby", "Burnt pink", "Terracotta", "Red gum", "Raspberry", "Claret", "Venetian red", "Red oxide", "Deep indian", "Maroon", "Tropical blue", "Diamantina", "Malachite", "Turquoise", "Oriental blue", "Blue jade", "Huon green", "Smoke blue", "Green ice", "Blue gum", "Cootamundra", "Mountain blue", "Peacock blue", "Teal", "Butterscotch", "Pumpkin", "Marigold", "Mandarin", "Orange", "Pale ochre", "Saffron", "Apricot", "Rockmelon", "Raffia", "Magnolia", "Warm white", "Driftwood", "Buff", "Biscuit", "Beige", "Cinnamon", "Tan", "Coffee", "Golden tan", "Brown", "Nut brown", "Wombat", "Dark earth", "Ironbark", "Chocolate", "Dark brown", "Canary", "Wattle", "Vivid yellow", "Golden yellow", "Sunflower", "Inca gold", "Primrose", "Custard", "Buttercup", "Straw", "Deep cream", "Homebush gold", "Lily green", "Flummery", "Pale primrose", "Cream", "Off white", "Olive yellow", "Mustard", "Parchment", "Sand", "Manilla", "Bronze olive", "Chamois", "Sandstone", "Oatmeal", "Deep stone", "Merino", "Black olive", "Sugar cane", "Khaki", "Mushroom", "Mudstone"
        };

        // Codes must stay in the same order as colourNames and packedColours, because findColours
        // reads colourCodes[n], colourNames[n] and packedColours[n] with one index. A code
        // inserted or removed here without the matching name and colour shifts every later entry
        // onto the wrong name. No code here is empty, so each one gets the prefix when it is
        // reported.
        this.colourCodes = new String[]{
                "B11", "B12", "B13", "B14", "B15", "B21", "B22", "B23", "B24", "B25", "B32", "B33", "B34", "B35", "B41", "B42", "B43", "B44", "B45", "B51", "B53", "B55", "B61", "B62", "B64", "G11", "G12", "G13", "G14", "G15", "G16", "G17", "G21", "G22", "G23", "G24", "G25", "G26", "G27", "G31", "G32", "G33", "G34", "G35", "G36", "G37", "G41", "G42", "G43", "G44", "G45", "G46", "G47", "G51", "G52", "G53", "G54", "G55", "G56", "G61", "G62", "G63", "G64", "G65", "G66", "G67", "N11", "N12", "N14", "N15", "N22", "N23", "N24", "N25", "N32", "N33", "N35", "N41", "N42", "N43", "N44", "N45", "N52", "N53", "N54", "N55", "N61", "N63", "N64", "N65", "P11", "P12", "P13", "P14", "P21", "P22", "P23", "P24", "P31", "P33", "P41", "P42", "P43", "P52", "R11", "R12", "R13", "R14", "R15", "R21", "R22", "R23", "R24", "R25", "R32", "R33", "R34", "R35", "R41", "R42", "R43", "R44", "R45", "R51", "R52", "R53", "R54", "R55", "R62", "R63", "R64", "R65", "T11", "T12", "T14", "T15", "T22", "T24", "T32", "T33", "T35", "T44", "T45", "T51", "T53", "T63", "X11", "X12", "X13", "X14", "X15", "X21", "X22", "X23", "X24", "X31", "X32", "X33", "X34", "X41", "X42", "X43", "X45", "X51", "X52", "X53", "X54", "X55", "X61", "X62", "X63", "X64", "X65", "Y11", "Y12", "Y13", "Y14", "Y15", "Y16", "Y21", "Y22", "Y23", "Y24", "Y25", "Y26", "Y31", "Y32", "Y33", "Y34", "Y35", "Y41", "Y42", "Y43", "Y44", "Y45", "Y51", "Y52", "Y53", "Y54", "Y55", "Y56", "Y61", "Y62", "Y63", "Y65", "Y66"
        };

        // Each int is passed unchanged to ColorUtils.ciede2000 and returned as the sample's
        // colour. The array length sets the loop bound in findColours, so it must not exceed the
        // length of colourNames or colourCodes, or those lookups would index past their ends.
        this.packedColours = new int[]{
                -12628618, -12629136, -12958629, -12888201, -14065543, -12425056, -13015648, -13736046, -13338726,
                -10050383, -4272163, -1840667, -11622722, -2824479, -9460013, -9533279, -9270376, -6507590, -7422007,
                -11631692, -10390146, -11236452, -12825471, -12960699, -12103852, -13088191, -13151681, -16742848,
                -12033218, -11578050, -12492211, -15173810, -13467298, -7688822, -11964346, -10781885, -9935300,
                -10183092, -16414120, -10513552, -4534338, -7692192, -8288934, -6974146, -6506942, -10704014, -13856410,
                -2432045, -3289938, -5917309, -3355754, -3815610, -4731218, -14912679, -9076632, -6447997, -7828101,
                -5263210, -9143469, -12892606, -9339793, -12236738, -9605535, -9671588, -10986932, -12693176, -2369588,
                -2829620, -855063, -5593957, -3487810, -3354931, -3879478, -5001821, -6710132, -4934219, -5263448,
                -6121341, -7169390, -6513509, -8158076, -6514284, -8354173, -7695980, -9999504, -9606296, -13027014,
                -9867405, -10722713, -11249831, -8306854, -7513719, -9810318, -10857855, -2047549, -7705975, -5398855,
                -8097635, -2308671, -2964532, -4035695, -5802107, -8356708, -8958117, -3582148, -3583940, -4766660,
                -5817541, -6342342, -2001820, -3126722, -3645337, -5357233, -1991514, -924709, -1516074, -2570819,
                -3573124, -599615, -2646395, -3378849, -5663860, -7188646, -2251879, -6071480, -7187640, -7716287,
                -9487297, -8501443, -9484738, -10469316, -11715522, -16745824, -15500163, -14195872, -13855345,
                -11692391, -11039351, -8078409, -5652809, -7817816, -8743279, -8018024, -12752781, -13080208, -14068645,
                -3041712, -2915794, -1801176, -2334667, -2198212, -2512531, -938659, -542855, -1142695, -1324642,
                -991292, -857898, -2569803, -3895213, -2179428, -3362667, -5141127, -6919357, -5209769, -6856390,
                -9350338, -8366782, -8819872, -10462895, -11318715, -11056575, -10729922, -1655524, -1528576, -480000,
                -1006065, -416228, -2125790, -1978778, -1127574, -865462, -1848949, -932233, -539872, -1776432,
                -1581405, -790064, -1121598, -922922, -6849737, -3561924, -2700117, -2178412, -1650259, -9148083,
                -4018818, -2702696, -3296372, -4153484, -3425114, -11184821, -4151194, -7638449, -5596277, -10134446
        };
        // Set after super() because the base constructor resets codePrefix to an empty string.
        // With it, findColours reports code "B11" as "AS B11" while the sample's label stays
        // "B11".
        this.codePrefix = "AS ";
    }


}
