/*
 * Checks the persistent colour store against its files in the app's private storage and the
 * exports it writes to external storage. Each test builds a store through open() with the same
 * three file names and the same limit of 2000, so a second open() reads what the first one saved.
 * Stores list colours newest first with 1-based indices, so three adds of Red, Green and Blue give
 * Blue, Green, Red at 1, 2 and 3. Input files for the migration and the archive import are written
 * before the store is opened, because opening is when they are read. The export tests read the
 * written files back with JSON, DOM and bitmap decoders.
 */
package app.palette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** As ColorGrabActivity and the image tool open it. */
    private PaletteStore open() {
        // The 2000 is the cap that keepsAtMost2000ColoursInBothLists checks.
        return new PaletteStore(ctx, null, "colors.bin", "archive.bin", "palette.bin", 2000, 0);
    }

    @Test
    public void savedColoursAreReadBackInOrderWithNames() {
        PaletteStore store = open();
        store.addNewColor(0xFFFF0000, "Red one", null);
        store.addNewColor(0xFF00FF00, "Green two", null);
        store.addNewColor(0xFF0000FF, "Blue three", null); // top: Blue, Green, Red
        // 1 and 3 are the two ends of the list, so the middle colour stays where it is; the call
        // reports success with true.
        assertTrue(store.swapColors(1, 3));                 // Red, Green, Blue
        // Changes Green's colour but keeps its name, which the reload checks at index 2.
        store.setColor(2, 0xFF123456);
        assertTrue(store.save());

        // A fresh store reads colors.bin again, so these checks see only what save() wrote, names
        // included.
        PaletteStore again = open();
        assertEquals(3, again.getCount());
        // The count and the swatch list are checked separately because both must be rebuilt in
        // step.
        assertEquals(3, again.swatches.size());
        assertEquals("Red one", again.getColor(1).getName());
        assertEquals("Green two", again.getColor(2).getName());
        assertEquals(0xFF123456, (int) again.getColor(2).getColor());
        assertEquals("Blue three", again.copyColor(3).getName());
        assertEquals(0xFF0000FF, (int) again.getColor(3).getColor());
    }

    @Test
    public void keepsAtMost2000ColoursInBothLists() {
        PaletteStore store = open();
        // i runs from 0 to 2000 inclusive, which is 2001 colours and one over the cap, so the
        // oldest (0xFF000000) must go while the newest, 2000, sits at index 1.
        for (int i = 0; i <= 2000; i++) {
            store.addNewColor(0xFF000000 | i, null, null);
        }
        assertEquals(2000, store.getCount());
        assertEquals(2000, store.swatches.size());
        assertEquals(0xFF000000 | 2000, (int) store.getColor(1).getColor());
    }

    @Test
    public void firstStartMigratesPaletteBinOfInt32Colours() throws Exception {
        // DataOutputStream writes each colour as a big-endian 32-bit int, three of them back to
        // back.
        try (DataOutputStream out = new DataOutputStream(ctx.openFileOutput("palette.bin", 0))) {
            out.writeInt(0xFF112233);
            out.writeInt(0xFF445566);
            out.writeInt(0xFF778899);
        }
        PaletteStore store = open();
        assertEquals(3, store.getCount());
        assertEquals(3, store.swatches.size());
        // File order is kept: the first int written ends up at index 1 and the last at index 3.
        assertEquals(0xFF112233, (int) store.getColor(1).getColor());
        assertEquals(0xFF778899, (int) store.getColor(3).getColor());
        // Migration also writes the store's own file.
        assertTrue(new File(ctx.getFilesDir(), "colors.bin").exists());
    }

    @Test
    public void archiveImportStepsOverAnEntryWithoutName() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The archive is built byte by byte: a header, then an entry with no name, then a named
        // entry.
        bytes(b, 'C', 'G', 'A', 'F', 0, 1, 0, 0, 0, 0, 0, 2);
        // Entry without a name: block size 26, name size 1.
        bytes(b, 0, 1, 0, 26, 0, 1, 0, 0, 0, 1, 0, 0);
        b.write(new byte[16], 0, 16);
        bytes(b, 0, 0);
        // "Red", RGB 255/0/0: block size 26 + 6, name size 4.
        bytes(b, 0, 1, 0, 32, 0, 4, 0, 'R', 0, 'e', 0, 'd', 0, 0, 0, 1, 0, 0);
        bytes(b, 0, 0, 0, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        try (FileOutputStream out = ctx.openFileOutput("archive.bin", 0)) {
            out.write(b.toByteArray());
        }
        // Only the named entry is imported, so the reader has to step over the nameless entry to
        // reach the second one.
        PaletteStore store = open();
        assertEquals(1, store.getCount());
        assertEquals("Red", store.getColor(1).getName());
        assertEquals(0xFFFF0000, (int) store.getColor(1).getColor());
    }

    @Test
    public void exportWritesEachFormat() throws Exception {
        // Exports are written under the external storage directory, which is reported here as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaletteStore store = open();
        // Added in the order Blue, Green, Red, so the store and every export list Red first and
        // Blue last; Green's name holds a comma for the CSV quoting check.
        store.addNewColor(0xFF0000FF, "Blue", null);
        store.addNewColor(0xFF00FF00, "Green, fresh", null);
        store.addNewColor(0xFFFF0000, "Red", null);
        File dir = new File(Environment.getExternalStorageDirectory(), "ColorGrab");

        // Format 12 is the JSON export; the file keeps the given name and goes into the ColorGrab
        // folder.
        File jsonFile = store.export("pal.json", "ColorGrab", 12);
        assertEquals(new File(dir, "pal.json"), jsonFile);
        JSONArray colors = new JSONObject(text(jsonFile)).getJSONArray("Colors");
        assertEquals(3, colors.length());
        assertEquals("Red", colors.getJSONObject(0).getString("Name"));
        assertEquals("#0000FF", colors.getJSONObject(2).getString("Hex"));

        // For format 1, the file has a four-byte head followed by three 10-byte records, so the
        // second head starts at 4 + 30 = 34; both heads end in 3, the colour count.
        byte[] aco = Files.readAllBytes(store.export("pal", "ColorGrab", 1).toPath());
        assertArrayEquals(new byte[] {0, 1, 0, 3}, Arrays.copyOf(aco, 4));
        assertArrayEquals(new byte[] {0, 2, 0, 3}, Arrays.copyOfRange(aco, 34, 38)); // after 3 x 10 bytes

        // For format 2, the int at offset 8 equals the colour count.
        byte[] ase = Files.readAllBytes(store.export("pal", "ColorGrab", 2).toPath());
        assertEquals("ASEF", new String(ase, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(3, ByteBuffer.wrap(ase, 8, 4).getInt());

        List<String> csv = lines(store.export("comma", "ColorGrab", 8));
        assertEquals(4, csv.size());
        assertEquals(17, csv.get(0).split(",").length);
        // Green's name holds a comma, so it is quoted in the comma file; in the semicolon file Red
        // needs no quotes.
        assertTrue(csv.get(2).contains(",#00FF00,\"Green, fresh\",no note,0,255,0,"));
        List<String> semi = lines(store.export("semi", "ColorGrab", 9));
        assertEquals(17, semi.get(1).split(";").length);
        assertTrue(semi.get(1).contains(";#FF0000;Red;no note;255;0;0;"));

        List<String> txt = lines(store.export("pal", "ColorGrab", 0));
        assertEquals("#FF0000 , Red , R = 255 , G = 0 , B = 0 , Note = no note", txt.get(0));
        // Format 3 is a GIMP palette whose components are right-aligned in three-character
        // columns, with Blue last.
        List<String> gpl = lines(store.export("pal", "ColorGrab", 3));
        assertEquals("GIMP Palette", gpl.get(0));
        assertEquals("  0   0 255 Blue", gpl.get(gpl.size() - 1));
        // Formats 4 and 7 are XML; the number of split pieces minus one counts the entry elements,
        // one per colour.
        String acb = text(store.export("pal", "ColorGrab", 4));
        assertEquals(3, acb.split("<colorEntry>").length - 1);
        String xml = text(store.export("pal", "ColorGrab", 7));
        assertEquals(3, xml.split("<color cs=\"RGB\"").length - 1);

        byte[] pngBytes = Files.readAllBytes(store.export("pal", "ColorGrab", 11).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
        assertEquals(360, png.getWidth()); // 5 columns of 60 px and 6 gaps of 10 px
        assertEquals(110, png.getHeight());
        // Swatch columns start at x 10, 80 and 150 and are each 60 wide, so x 40 falls in the
        // first swatch (Red) and x 180 in the third (Blue).
        assertEquals(0xFFFF0000, png.getPixel(40, 40));
        assertEquals(0xFF0000FF, png.getPixel(180, 40));
    }

    @Test
    public void jsonAndXmlExportsKeepNamesWithQuotesAndAmpersands() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaletteStore store = open();
        // Quotes and an ampersand appear in both the colour name and the palette name; reading
        // them back through the JSON and DOM parsers checks that the exports escape them.
        String colour = "Salt & \"Pepper\"";
        store.addNewColor(0xFF0000FF, colour, null);
        String palette = "Tom & \"Jerry\"";

        JSONObject json = new JSONObject(text(store.export(palette, "ColorGrab", 12)));
        assertEquals("Color Grab (" + palette + ")", json.getString("Name"));
        assertEquals(colour, json.getJSONArray("Colors").getJSONObject(0).getString("Name"));

        DocumentBuilder xml = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document acb = xml.parse(store.export(palette, "ColorGrab", 4));
        assertEquals("Color Grab (" + palette + ")", acb.getElementsByTagName("bookName").item(0).getTextContent());
        assertEquals(colour, acb.getElementsByTagName("colorName").item(0).getTextContent());
        Document page = xml.parse(store.export(palette, "ColorGrab", 7));
        assertEquals("Color Grab (" + palette + ")", ((Element) page.getElementsByTagName("palette").item(0)).getAttribute("name"));
        assertEquals(colour, ((Element) page.getElementsByTagName("color").item(0)).getAttribute("name"));
    }

    /**
     * ByteArrayOutputStream.write keeps only each int's low byte, so chars and values from 0 to
     * 255 go in as single bytes.
     */
    private static void bytes(ByteArrayOutputStream b, int... values) {
        for (int v : values) {
            b.write(v);
        }
    }

    private static String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }
}
