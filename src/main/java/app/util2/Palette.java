package app.util2;

/**
 * The colours that ColorName matches against, each with its everyday English name.
 * NAMED holds chromatic colours (table 1); NEUTRAL holds 11 greys from black to white in even
 * steps (table 2), in the order of the 11 labels in ColorName.fromNeutral.
 */
public class Palette {

    public static final int[] NAMED = {
            0xFFFF0000, 0xFF8B0000, 0xFFDC143C, 0xFF800000, 0xFFB22222, 0xFF800020,
            0xFFFA8072, 0xFFFF7F50, 0xFFFF4500, 0xFFFFA500, 0xFFFF8C00, 0xFFFFE5B4,
            0xFFFFBF00, 0xFFFFD700, 0xFFE1AD01, 0xFFFFFF00, 0xFFFFF44F, 0xFFFFFDD0,
            0xFFF5F5DC, 0xFF964B00, 0xFF654321, 0xFF7B3F00, 0xFFB7410E, 0xFFCC7722,
            0xFFC19A6B, 0xFFD2B48C, 0xFFC3B091, 0xFF808000, 0xFF556B2F, 0xFFBFFF00,
            0xFF7FFF00, 0xFF00FF00, 0xFF008000, 0xFF006400, 0xFF228B22, 0xFF2E8B57,
            0xFF98FF98, 0xFF008080, 0xFF40E0D0, 0xFF00FFFF, 0xFF87CEEB, 0xFF007FFF,
            0xFF4682B4, 0xFF708090, 0xFF4169E1, 0xFF0000FF, 0xFF000080, 0xFF4B0082,
            0xFF8F00FF, 0xFFB57EDC, 0xFF800080, 0xFF8E4585, 0xFFFF00FF, 0xFFFF69B4,
            0xFFFFC0CB, 0xFF36454F
    };

    private static final String[] NAMED_NAMES = {
            "Red", "Dark red", "Crimson", "Maroon", "Brick red", "Burgundy",
            "Salmon", "Coral", "Orange red", "Orange", "Dark orange", "Peach",
            "Amber", "Gold", "Mustard", "Yellow", "Lemon", "Cream",
            "Beige", "Brown", "Dark brown", "Chocolate", "Rust", "Ochre",
            "Camel", "Tan", "Khaki", "Olive", "Dark olive", "Lime",
            "Chartreuse", "Bright green", "Green", "Dark green", "Forest green", "Sea green",
            "Mint", "Teal", "Turquoise", "Cyan", "Sky blue", "Azure",
            "Steel blue", "Slate grey", "Royal blue", "Blue", "Navy", "Indigo",
            "Violet", "Lavender", "Purple", "Plum", "Magenta", "Hot pink",
            "Pink", "Charcoal"
    };

    public static final int[] NEUTRAL = {
            0xFF000000, 0xFF1A1A1A, 0xFF333333, 0xFF4D4D4D, 0xFF666666, 0xFF808080,
            0xFF999999, 0xFFB3B3B3, 0xFFCCCCCC, 0xFFE6E6E6, 0xFFFFFFFF
    };

    private static final String[] NEUTRAL_NAMES = {
            "Black", "Near black", "Charcoal grey", "Dark grey", "Dim grey", "Grey",
            "Medium grey", "Silver", "Light grey", "Off-white", "White"
    };

    /**
     * The name of entry i of table 1 (NAMED) or table 2 (NEUTRAL).
     */
    public static String nameFor(int table, int i) {
        return table == 2 ? NEUTRAL_NAMES[i] : NAMED_NAMES[i];
    }
}
