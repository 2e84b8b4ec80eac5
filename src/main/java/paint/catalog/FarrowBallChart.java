/*
 * Builds one fixed colour chart as a ColourPalette subclass. Its no-argument constructor passes a
 * display name and the value 1 to the superclass constructor, then fills five inherited arrays and
 * a code prefix with literal data. The arrays line up by position, so the entries at one index
 * describe one colour: its name, its catalogue code and three numeric channel values. Nothing is
 * read from outside, and the class adds no state of its own beyond these assignments.
 */
package paint.catalog;

/**
 * Declares no methods or fields; everything it contributes is assigned inside the constructor,
 * after the superclass constructor has finished.
 */
public class FarrowBallChart extends ColourPalette {

    public FarrowBallChart() {
        super("Farrow & Ball\u00AE", 1);
        // The superclass constructor runs before this assignment, so it cannot see any of this
        // chart's arrays. Names follow the same order as the codes and channel values below, so
        // index 0 is "All White". Adding or removing a colour means changing the same position in
        // all five arrays.
        colourNames = new String[] { "All White", "White Tie", "Wevet", "New White", "Wimborne White", "House White",
                "Pointing", "Matchstick", "James White", "String", "Clunch", "Cord", "Shadow White", "Dimity",
                "Shaded White", "Joa's White", "Drop Cloth", "Archive", "Tallow", "Oxford Stone", "Savage Ground",
                "Smoked Trout", "Salon Drab", "London Stone", "Slipper Satin", "Strong White", "Lime White", "Ammonite",
                "Off-White", "Cornforth White", "Old White", "Purbeck Stone", "Light Gray", "Worsted", "Mouse's Back",
                "Mole's Breath", "Stony Ground", "Blackened", "Bone", "Dimpse", "Crimarty", "Pavillion Gray", "Mizzle",
                "French Gray", "Blue Gray", "Hardwick White", "Pigeon", "Lamp Room Grey", "Skimming Stone",
                "Great White", "Elephant's Breath", "Peignoir", "Dove Tale", "Cinder Rose", "Charleston Gray",
                "Pink Ground", "London Clay", "Setting Plaster", "Brinjal", "Dead Salmon", "Middleton Pink",
                "Rectory Red", "Calamine", "Eating Room Red", "Nancy's Blushes", "Radicchio", "Red Earth",
                "Book Room Red", "Picture Gallery Red", "Charlotte's Locks", "Incarnadine", "Blazer", "Pale Hound",
                "Ringwold Ground", "Dayroom Yellow", "Farrow's Cream", "Yellowcake", "Dorset Cream", "Citron", "Hay",
                "Yellow Ground", "Sudbury Yellow", "Babouche", "India Yellow", "Tunsgate", "Churlish Green",
                "Green Ground", "Yearbridge Green", "Cooking Apple Green", "Breakfast Room Green", "Ball Green",
                "Calke Green", "Card Room Green", "Arsenic", "Green Smoke", "Studio Green", "Vert De Terre ",
                "Cabbage White", "Lichen", "Pavillion Blue", "Teresa's Green", "Pale Powder", "Dix Blue", "Green Blue",
                "Vardo", "Oval Room Blue", "Stone Blue", "Inchyra Blue", "Borrowed Light", "Blue Ground", "Skylight",
                "St Giles Blue", "Light Blue", "Pitch Blue", "Parma Gray", "Drawing Room Blue", "Lulworth Blue",
                "Stiffkey Blue", "Cook's Blue", "Hague Blue", "Calluna", "Mahogany", "Brassica", "Tanner's Brown",
                "Pelt", "Railings", "Manor House Gray", "Black Blue", "Plummett", "Off-Black", "Down Pipe", "Pitch Black" };
        // Codes are strings rather than numbers so that leading zeros survive, as in "0008" and
        // "0059". The order is not numeric and only serves to line up with the names, so sorting
        // this array alone would pair codes with the wrong colours.
        colourCodes = new String[] { "2005", "2002", "0273", "0059", "0239", "2012", "2003", "2013", "2010", "0008",
                "2009", "0016", "0282", "2008", "0201", "0226", "0283", "0227", "0203", "0264", "0213", "0060", "0290",
                "0006", "2004", "2001", "0001", "0274", "0003", "0228", "0004", "0275", "0017", "0284", "0040", "0276",
                "0211", "2011", "0015", "0277", "0285", "0242", "0266", "0018", "0091", "0005", "0025", "0088", "0241",
                "2006", "0229", "0286", "0267", "0246", "0243", "0202", "0244", "0231", "0222", "0028", "0245", "0217",
                "0230", "0043", "0278", "0096", "0064", "0050", "0042", "0268", "0248", "0212", "0071", "0208", "0233",
                "0067", "0279", "0068", "0074", "0037", "0218", "0051", "0223", "0066", "0150", "0251", "0206", "0287",
                "0032", "0081", "0075", "0034", "0079", "0214", "0047", "0093", "0234", "0269", "0019", "0252", "0236",
                "0204", "0082", "0084", "0288", "0085", "0086", "0289", "0235", "0210", "0205", "0280", "0022", "0220",
                "0027", "0253", "0089", "0281", "0237", "0030", "0270", "0036", "0271", "0255", "0254", "0031", "0265",
                "0095", "0272", "0057", "0026", "0256" };
        // Holds the first channel value for each colour, in the same order as the names. Every
        // value here is positive and below 100, running from 99.2 at index 0 down to 22.6 at the
        // last entry. The f suffix is required because Java will not place a double literal into a
        // float array without a cast.
        firstChannel = new float[] { 99.2f, 93.8f, 95.1f, 92.7f, 97.3f, 92.2f, 96.1f, 86.8f, 92.6f, 82.9f, 88.9f,
                80.0f, 86.6f, 90.5f, 83.7f, 83.8f, 76.8f, 81.5f, 94.8f, 78.1f, 80.4f, 68.7f, 40.4f, 66.9f, 90.5f, 91.5f,
                88.8f, 86.2f, 86.3f, 81.6f, 77.7f, 76.7f, 67.6f, 64.3f, 55.5f, 53.9f, 78.8f, 90.0f, 78.8f, 86.3f, 82.6f,
                78.4f, 77.9f, 70.7f, 72.5f, 71.1f, 64.4f, 71.7f, 85.1f, 90.4f, 77.1f, 80.8f, 72.3f, 69.2f, 59.0f, 87.8f,
                42.1f, 80.3f, 31.1f, 65.6f, 94.4f, 45.2f, 85.9f, 41.3f, 79.9f, 43.2f, 58.3f, 50.4f, 46.0f, 56.2f, 43.6f,
                49.1f, 88.4f, 91.5f, 90.8f, 89.1f, 89.8f, 86.8f, 86.5f, 81.7f, 85.3f, 75.1f, 82.0f, 66.9f, 92.6f, 78.0f,
                87.3f, 63.1f, 78.5f, 64.8f, 73.6f, 53.0f, 57.2f, 69.6f, 48.1f, 30.0f, 75.9f, 95.1f, 65.2f, 91.7f, 80.8f,
                87.8f, 69.0f, 75.8f, 47.5f, 62.2f, 57.2f, 39.7f, 88.0f, 76.4f, 83.1f, 59.9f, 75.6f, 43.7f, 76.9f, 33.1f,
                72.4f, 33.7f, 55.4f, 28.8f, 80.9f, 30.0f, 55.4f, 30.3f, 29.1f, 28.3f, 64.5f, 25.1f, 58.7f, 27.1f, 41.3f,
                22.6f };
        // Second channel values take both signs, ranging from -22.43 to 43.92. The same index rule
        // applies, so "All White" gets -0.43.
        secondChannel = new float[] { -0.43f, 0.94f, 0.58f, 2.11f, 0.07f, 1.26f, 0.38f, 3.19f, -1.13f, 2.47f, 0.35f,
                3.79f, 0.8f, 1.97f, 0.72f, 3.16f, 1.75f, 4.5f, 2.16f, 4.0f, 4.29f, 7.44f, 4.22f, 4.73f, 0.0f, -0.27f,
                0.1f, 0.25f, 0.01f, 1.04f, 1.04f, 1.16f, 2.16f, 1.05f, 3.29f, 0.73f, 2.47f, 5.56f, 0.62f, -0.35f,
                -1.5f, 0.28f, -2.35f, -1.15f, -2.73f, 0.68f, -2.19f, -0.42f, 1.95f, 2.33f, 2.96f, 3.99f, 2.77f, 13.33f,
                3.78f, 7.19f, 5.21f, 8.51f, 15.09f, 7.76f, 6.63f, 43.92f, 6.08f, 28.55f, 19.49f, 34.4f, 28.79f, 27.06f,
                27.4f, 43.62f, 38.51f, 41.51f, -2.03f, 2.32f, 2.67f, 4.28f, -6.46f, 6.49f, 5.8f, 4.96f, 7.32f, 9.44f,
                7.53f, 11.52f, -3.12f, -3.03f, -2.83f, -10.03f, -5.24f, -11.89f, -0.05f, -13.85f, -5.28f, -20.63f,
                -6.05f, -2.55f, -3.76f, -2.83f, -3.99f, -3.77f, -7.07f, -3.39f, -10.01f, -8.29f, -22.43f, -7.65f,
                -12.43f, -7.24f, -2.72f, -13.57f, -2.96f, -19.38f, -3.23f, -0.65f, -5.2f, 0.96f, -5.94f, -6.07f,
                -8.64f, -5.77f, 1.4f, 4.34f, 5.75f, 2.82f, 9.42f, -1.32f, -0.52f, -2.23f, -0.7f, -0.49f, -2.17f, 0.82f };
        // Holds third channel values, which are also signed. A complete entry is read across all
        // five arrays at one index. For example, index 0 gives "All White", "2005", 99.2, -0.43
        // and 1.62, and the last index gives "Pitch Black", "0256", 22.6, 0.82 and 1.48.
        thirdChannel = new float[] { 1.62f, 8.81f, 0.41f, 12.61f, 5.48f, 16.05f, 6.32f, 15.3f, 7.02f, 17.41f, 10.4f,
                21.72f, 7.74f, 7.95f, 8.59f, 12.45f, 10.14f, 13.77f, 12.51f, 13.42f, 16.8f, 14.05f, 12.1f, 13.61f,
                8.14f, 3.16f, 12.36f, 3.25f, 13.26f, 3.82f, 11.17f, 4.79f, 12.96f, 4.47f, 14.58f, 4.07f, 12.91f, 2.1f,
                12.75f, 1.01f, 5.83f, 3.29f, 6.9f, 11.72f, 7.59f, 9.02f, 5.28f, 3.76f, 6.3f, 0.83f, 7.76f, 3.51f, 5.09f,
                3.82f, 7.42f, 11.4f, 7.9f, 13.84f, 6.14f, 12.34f, 2.18f, 27.8f, 5.14f, 18.55f, 5.67f, 19.7f, 25.55f,
                22.81f, 22.01f, 48.39f, 28.65f, 29.87f, 21.13f, 17.31f, 36.91f, 23.09f, 72.71f, 28.94f, 49.32f, 27.99f,
                41.83f, 40.86f, 61.81f, 46.7f, 13.19f, 33.71f, 17.06f, 25.06f, 17.09f, 13.24f, 16.54f, 16.9f, 6.46f,
                6.43f, 4.69f, 0.86f, 11.15f, -1.33f, 12.41f, 2.22f, 3.19f, 2.93f, -1.96f, 3.26f, -10.01f, -2.21f,
                -12.58f, -3.36f, -2.44f, -8.71f, 0.58f, -29.73f, 2.99f, -22.54f, -7.16f, -20.95f, -13.88f, -14.8f,
                -26.89f, -7.98f, -3.83f, 4.42f, -2.7f, 2.25f, -4.22f, -1.28f, 1.96f, -1.72f, 1.18f, 0.2f, -0.13f, 1.48f };
        // Assigned last. The prefix carries the same escaped registered sign as the display name
        // and ends with a space, which is part of the stored string.
        codePrefix = "F&B\u00AE ";
    }
}
