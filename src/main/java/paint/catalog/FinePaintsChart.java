/*
 * Defines a second fixed chart in the same shape as the other charts in this package. The
 * constructor hands a display name and 1 to ColourPalette, then fills the name, code and three
 * channel arrays, plus a code prefix, with literals. Entries line up by index across the arrays,
 * and this chart lists 96 codes.
 */
package paint.catalog;

public class FinePaintsChart extends ColourPalette {

    public FinePaintsChart() {
        super("Fine Paints of Europe\u00AE", 1);
        // Every name here is an empty string. The list is still written out in full so that it
        // keeps one slot per code and its positions match the other arrays.
        colourNames = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Codes run in order from WC-01 to WC-96 with two-digit zero padding, so code WC-n sits at
        // index n-1; for example, WC-10 is at index 9.
        colourCodes = new String[] { "WC-01", "WC-02", "WC-03", "WC-04", "WC-05", "WC-06", "WC-07", "WC-08", "WC-09",
                "WC-10", "WC-11", "WC-12", "WC-13", "WC-14", "WC-15", "WC-16", "WC-17", "WC-18", "WC-19", "WC-20",
                "WC-21", "WC-22", "WC-23", "WC-24", "WC-25", "WC-26", "WC-27", "WC-28", "WC-29", "WC-30", "WC-31",
                "WC-32", "WC-33", "WC-34", "WC-35", "WC-36", "WC-37", "WC-38", "WC-39", "WC-40", "WC-41", "WC-42",
                "WC-43", "WC-44", "WC-45", "WC-46", "WC-47", "WC-48", "WC-49", "WC-50", "WC-51", "WC-52", "WC-53",
                "WC-54", "WC-55", "WC-56", "WC-57", "WC-58", "WC-59", "WC-60", "WC-61", "WC-62", "WC-63", "WC-64",
                "WC-65", "WC-66", "WC-67", "WC-68", "WC-69", "WC-70", "WC-71", "WC-72", "WC-73", "WC-74", "WC-75",
                "WC-76", "WC-77", "WC-78", "WC-79", "WC-80", "WC-81", "WC-82", "WC-83", "WC-84", "WC-85", "WC-86",
                "WC-87", "WC-88", "WC-89", "WC-90", "WC-91", "WC-92", "WC-93", "WC-94", "WC-95", "WC-96" };
        // Holds first channel values in code order: WC-01 has 94.9 and WC-96 has 51.7. Every value
        // lies between 20.9 and 96.0.
        firstChannel = new float[] { 94.9f, 95.2f, 93.1f, 92.4f, 94.4f, 89.0f, 94.3f, 91.7f, 89.0f, 93.4f, 92.6f, 93.3f,
                87.2f, 87.6f, 92.3f, 83.3f, 78.7f, 81.8f, 86.4f, 83.0f, 79.6f, 82.1f, 87.8f, 87.6f, 80.1f, 78.7f, 87.5f,
                93.2f, 68.3f, 59.1f, 81.6f, 65.1f, 43.9f, 41.9f, 53.0f, 54.2f, 34.2f, 27.8f, 30.0f, 38.2f, 48.2f, 30.5f,
                33.3f, 41.4f, 53.3f, 45.8f, 33.2f, 45.1f, 92.5f, 94.3f, 96.0f, 94.6f, 92.7f, 91.8f, 89.0f, 60.4f, 76.0f,
                81.7f, 86.5f, 43.5f, 86.2f, 61.6f, 50.4f, 26.3f, 84.4f, 74.9f, 54.0f, 61.5f, 88.7f, 77.8f, 67.2f, 86.5f,
                92.8f, 90.8f, 86.5f, 82.6f, 89.5f, 82.3f, 80.6f, 73.4f, 61.8f, 70.5f, 73.7f, 51.9f, 27.8f, 25.4f, 20.9f,
                28.1f, 41.5f, 31.6f, 29.3f, 60.5f, 79.7f, 50.3f, 62.9f, 51.7f };
        // Second channel values are positive and negative; index 0 (WC-01) gets 3.1.
        secondChannel = new float[] { 3.1f, 1.93f, 2.78f, 2.33f, 0.51f, 1.08f, 1.03f, 3.44f, 1.36f, -0.58f, 0.48f, 0.87f,
                6.65f, 2.22f, 1.1f, 2.79f, 7.21f, 4.53f, 3.8f, 3.13f, 8.17f, 4.4f, 4.2f, 2.38f, 1.9f, 4.74f, 9.06f, 3.8f,
                2.89f, 3.24f, 17.07f, 27.33f, 4.1f, 3.71f, 30.36f, 40.59f, 0.29f, 1.81f, 16.87f, 30.42f, 2.81f, 6.4f,
                27.57f, 42.91f, 3.74f, 2.16f, 27.92f, 49.12f, 5.31f, 1.56f, -4.74f, -1.67f, 2.45f, -0.44f, -2.57f,
                -17.45f, 15.23f, 5.66f, -7.25f, -15.65f, 10.38f, 11.79f, -4.78f, -10.34f, 5.17f, 10.6f, -1.07f, -7.47f,
                0.06f, 1.04f, -1.87f, -7.02f, -1.84f, 0.83f, 2.4f, 2.48f, -0.3f, -1.89f, 2.98f, 6.44f, -10.52f, -2.67f,
                2.48f, 11.28f, -2.66f, 1.41f, 1.45f, 9.04f, -6.33f, -1.03f, -0.36f, 7.89f, -3.44f, -2.57f, 0.62f, 8.4f };
        // Reading index 0 across the arrays gives WC-01 with 94.9, 3.1 and 4.5, and the last index
        // gives WC-96 with 51.7, 8.4 and 2.56.
        thirdChannel = new float[] { 4.5f, 7.1f, 9.09f, 10.4f, 4.38f, 7.7f, 7.61f, 14.31f, -1.26f, 7.29f, 12.09f,
                10.87f, 19.42f, 14.13f, 18.56f, 7.85f, 18.63f, 18.7f, 19.59f, 8.31f, 13.08f, 17.6f, 19.29f, 12.18f,
                12.6f, 13.2f, 20.54f, 11.2f, 11.89f, 9.87f, 30.06f, 38.28f, 12.17f, 8.56f, 25.0f, 35.93f, 3.52f, 6.28f,
                9.08f, 23.05f, 7.41f, 7.2f, 16.91f, 30.47f, 12.5f, 5.19f, 17.46f, 40.56f, 15.14f, 25.38f, 15.23f, 11.66f,
                22.97f, 27.03f, 20.54f, 24.91f, 49.13f, 43.32f, 23.12f, 20.51f, 55.93f, 43.27f, 16.38f, 0.68f, 53.18f,
                55.64f, 19.57f, 6.18f, 36.34f, 58.39f, 13.01f, 4.82f, 0.93f, -6.16f, 2.18f, -6.24f, -3.66f, -11.0f,
                2.15f, 5.68f, -11.55f, -14.11f, 1.5f, -4.88f, -13.41f, -11.44f, 0.87f, -3.5f, -9.32f, -14.09f, 2.17f,
                -5.63f, -4.06f, -8.15f, 3.01f, 2.56f };
        // Set after all the arrays. Unlike the display name, this prefix carries no registered
        // sign, and it ends in a space.
        codePrefix = "FPOE ";
    }
}
