/*
 * Defines a third fixed chart. The constructor passes a display name and 1 to ColourPalette, then
 * fills 47 entries across matching name, code and three channel arrays, plus a code prefix.
 */
package paint.catalog;

public class KansaiPaintChart extends ColourPalette {

    public KansaiPaintChart() {
        super("Kansai Paint\u00AE", 1);
        // All 47 names are empty strings, kept so that this array matches the length of the code
        // and channel arrays.
        colourNames = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Codes are not sorted and do not all share one letter prefix: SP-341 and DP-346 sit at
        // indices 39 and 41. The position in this list, not the code text, is what links a code to
        // its channel values.
        colourCodes = new String[] { "KP-111", "KP-110", "KP-112", "KP-223", "KP-310", "KP-121", "KP-133", "KP-221",
                "KP-120", "KP-127", "KP-131", "KP-80", "KP-337", "KP-336", "KP-141", "KP-247", "KP-330", "KP-147",
                "KP-350", "KP-75", "KP-347", "KP-150", "KP-352", "KP-70", "KP-356", "KP-357", "KP-368", "KP-50",
                "KP-367", "KP-167", "KP-376", "KP-379", "KP-170", "KP-385", "KP-185", "KP-093", "KP-117", "KP-326",
                "KP-320", "SP-341", "KP-393", "DP-346", "KP-166", "KP-396", "KP-140", "KP-226", "KP-516" };
        firstChannel = new float[] { 89.1f, 93.0f, 91.6f, 87.8f, 92.0f, 89.0f, 83.2f, 88.9f, 83.7f, 86.9f, 81.0f,
                82.7f, 83.4f, 82.2f, 78.8f, 78.0f, 82.7f, 77.8f, 72.5f, 77.8f, 78.1f, 73.3f, 73.6f, 72.2f, 72.5f,
                71.7f, 62.5f, 53.1f, 63.7f, 63.9f, 52.8f, 53.2f, 54.1f, 37.3f, 29.2f, 93.8f, 90.8f, 82.1f, 86.9f,
                75.2f, 71.0f, 69.8f, 68.4f, 59.9f, 75.7f, 64.2f, 22.3f };
        secondChannel = new float[] { 1.68f, 0.84f, 0.45f, -1.02f, 1.64f, 0.61f, -0.99f, 0.47f, 1.74f, 3.01f, 0.91f,
                -0.56f, 5.93f, 5.58f, 0.51f, 0.7f, 5.99f, 2.47f, 2.76f, -0.75f, 11.86f, 0.72f, -0.95f, -0.33f, 12.89f,
                5.09f, -8.07f, -0.36f, 8.73f, 3.14f, 5.47f, -4.09f, 2.19f, 9.64f, 3.25f, -0.58f, 1.11f, 3.99f, 2.14f,
                4.05f, 7.0f, 6.56f, 3.36f, 5.65f, 2.24f, 2.04f, 1.31f };
        // Index 0 reads as KP-111 with 89.1, 1.68 and 8.95; the last index reads as KP-516 with
        // 22.3, 1.31 and 2.45.
        thirdChannel = new float[] { 8.95f, 7.93f, 9.23f, 5.07f, 13.77f, 7.92f, 7.45f, 3.84f, 6.69f, 9.24f, 9.75f,
                -1.14f, 15.79f, 10.67f, 5.57f, 1.46f, 28.27f, 7.29f, 12.47f, -1.46f, 32.72f, 5.58f, 15.54f, -1.24f,
                21.63f, 12.77f, 5.75f, -1.35f, 20.94f, 6.21f, 7.76f, -7.62f, 5.46f, 10.76f, 1.85f, 2.55f, 8.84f,
                15.67f, 17.64f, 24.76f, 14.63f, 22.17f, 11.69f, 15.99f, 8.29f, 5.07f, 2.45f };
        // Like the display name, the prefix includes the escaped registered sign, and it ends with
        // a space.
        codePrefix = "Kansai\u00AE ";
    }
}
