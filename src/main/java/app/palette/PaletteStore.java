/*
 * Holds a palette in memory as two parallel lists: colour entries and the name samples looked up
 * for them. It persists the palette to a colors.bin record stream and converts it into a dozen
 * export formats. The constructor builds the store. When colors.bin is absent, it first imports a
 * legacy binary archive or a plain value list, saves that, clears both lists, and then load()
 * rebuilds them from colors.bin. Within this class, entries are added only through addColor, which
 * keeps both lists aligned, gives each entry a unique stamp and caps both at 2000. Positions are
 * one-based in getColor, copyColor, setColor and swapColors.
 */
package app.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.common.MathUtils;
import app.util.AppUtils;
import app.util2.ColorSample;
import app.util2.ColorSpec;
import app.util2.ColorUtils;
import app.util2.IntFileReader;
import app.util2.Record;
import app.util2.StreamHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Storage, import, and export engine for palette collections.
 */
public class PaletteStore {
    /**
     * Used by AppUtils for file access, date formatting and writing exports. The constructor sets
     * it first because the import, save and load steps it runs all need it.
     */
    public Context context;
    /**
     * Palette entries in display order; one-based position p maps to element p - 1. Element i here
     * and element i of swatches describe the same colour, so every add, remove, swap or replace
     * must touch both lists at the same position.
     */
    public List<ColorSpec> colors;
    /**
     * Name samples built by addColor and setColor from each entry's colour and referenceSystemId.
     * This list is kept the same length and order as colors.
     */
    public List<ColorSample> swatches;
    /**
     * Passed to AppUtils.findColorName whenever a sample is built. Changing it affects only
     * samples made afterwards; samples already in the list keep what they were built with.
     */
    public int referenceSystemId;

    /**
     * Empties both lists together so they stay aligned. Nothing on disk changes until save() is
     * called.
     */
    public void clear() {
        this.colors.clear();
        this.swatches.clear();
    }

    /**
     * Exports the current palette in the requested format and returns the created file reference.
     */
    public File export(String nameNoExt, String dir, int mode) {
        // A null from the sanitizer aborts the export before any file is touched. Callers must
        // therefore expect null here as well as the null each format branch returns for an empty
        // palette.
        String name = AppUtils.sanitizeFileName(nameNoExt, false);
        if (name == null) {
            return null;
        }
        // Strips one known extension the caller may have typed, so it is not doubled when the
        // branch appends its own. For example, spring.gpl becomes spring and is saved again as
        // spring.gpl, not spring.gpl.gpl. Every suffix listed is four characters including the
        // dot, hence the fixed cut of 4.
        if ((name.toLowerCase(Locale.US).endsWith(".cga") || name.toLowerCase(Locale.US).endsWith(".ase") || name.toLowerCase(Locale.US).endsWith(".aco") || name.toLowerCase(Locale.US).endsWith(".gpl") || name.toLowerCase(Locale.US).endsWith(".cpl") || name.toLowerCase(Locale.US).endsWith(".xml") || name.toLowerCase(Locale.US).endsWith(".acb") || name.toLowerCase(Locale.US).endsWith(".csv") || name.toLowerCase(Locale.US).endsWith(".xls") || name.toLowerCase(Locale.US).endsWith(".png")) || name.toLowerCase(Locale.US).endsWith(".txt")) {
            name = name.substring(0, name.length() - 4);
        }
        // Runs after the four-character check because .json is five characters long. Only one
        // suffix is ever removed: a.txt.json matches none of the four-character ones and becomes
        // a.txt.
        if (name.toLowerCase(Locale.US).endsWith(".json")) {
            name = name.substring(0, name.length() - 5);
        }
        // The mode value picks the format, and the trailing comments on each branch are the only
        // mapping. Any mode not handled below falls through to the final return null.
        if (mode == 6) { // CGA file
            byte[] content = null;
            // Unlike the other binary branches, this one counts and writes every entry through
            // getColor, with no test of each entry's mode.
            int count = getCount();
            if (count != 0) {
                // 30 bytes per entry is only the starting capacity. The stream grows as needed for
                // longer names.
                ByteArrayOutputStream out = new ByteArrayOutputStream(count * 30);
                // The constructor's archive importer checks these signature and version bytes at
                // offsets 0 to 9, so writer and reader must change together.
                MathUtils.write4(out, 67, 71, 65, 70);
                MathUtils.write4(out, 0, 1, 0, 0); // Version number
                out.write(0); // Global flags
                out.write(0); // Global flags
                // Entry count as a big-endian 16-bit value, read back by the importer from bytes
                // 10 and 11. For example, 300 gives (300 & 0xFF00) >> 8 = 1, then 300 & 0xFF = 44.
                out.write((count & 0xFF00) >> 8); // Number of entries
                out.write(count & 0xFF); // Number of entries
                // Runs from 1 because getColor takes one-based positions.
                for (int i = 1; i <= count; i++) {
                    ColorSpec cs = getColor(i);
                    String colorName = cs.getName();
                    // Unnamed entries get a placeholder name, so every block carries a name. The
                    // same placeholder rule appears in each format below.
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    out.write(0); // Record type - color
                    out.write(1); // Record type - color
                    // The importer inverts this as (size - 26) / 2 + 1 to get the name length
                    // including a terminator, and rejects the block if it differs from the stored
                    // name size. For a three-character name like Red, 26 + 6 = 32, and (32 - 26) /
                    // 2 + 1 = 4.
                    int blockSize = 26 + colorName.length() * 2;
                    out.write((blockSize & 0xFF00) >> 8); // Block size
                    out.write(blockSize & 0xFF); // Block size
                    byte[] nameBuffer = null;
                    try {
                        // UTF-16BE uses two bytes per char, which is why the size fields use
                        // length() * 2 and length() + 1.
                        nameBuffer = colorName.getBytes("UTF-16BE");
                        if (nameBuffer != null) {
                            out.write(0); // Name size
                            // The name-size field counts characters plus one, matching the
                            // importer's terminator-inclusive length. No terminator character
                            // follows the name here: the importer expects the flag byte right
                            // after the last name character.
                            out.write((colorName.length() + 1)); // Name size
                            try {
                                out.write(nameBuffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The importer reads this flag back: 1 means the name was generated,
                            // so import leaves the custom name unset. Any value other than 0 or 1
                            // makes the importer reject the whole file.
                            if (cs.autoName)
                                out.write(1); // Name auto generated flag
                            else
                                out.write(0); // Name auto generated flag
                            out.write(0); // Filler
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Both paths write colour type bytes 0 then 1. The importer requires the first
                    // byte to be 0.
                    if (cs.mode == 0) { // Color type
                        out.write(0); // Color type
                        out.write(1); // Color type
                    }
                    else {
                        out.write(0); // Color type
                        out.write(1); // Color type
                    }
                    // These two single bytes are the flags the importer reads into cs.index and
                    // cs.count. Each is written as 0, which addColor requires when the entry is
                    // imported.
                    if (cs.index == 0)
                        out.write(0); // Color mode
                    else
                        out.write(0); // Color mode
                    if (cs.count == 0)
                        out.write(0); // Color mode
                    else
                        out.write(0); // Color mode
                    // The importer reads four groups of four bytes here. Each group must start
                    // with three zero bytes and takes its fourth byte as the value for components
                    // 1, 2, 3 and 4 in turn. The fourth group must be entirely zero.
                    if (cs.mode == 0) {
                        out.write(0);
                        out.write(0);
                        out.write(0);
                        MathUtils.write4(out, (int) cs.getComponent(1) & 0xff, 0, 0, 0); // Red color value
                        MathUtils.write4(out, (int) cs.getComponent(2) & 0xff, 0, 0, 0); // Green color value
                        MathUtils.write4(out, (int) cs.getComponent(3) & 0xff, 0, 0, 0); // Blue color value
                        out.write((int) cs.getComponent(4) & 0xff);
                    }
                    // Two zero bytes close every block. The importer checks them, which catches a
                    // block whose size field or layout is out of step.
                    out.write(0); // End of block
                    out.write(0); // End of block
                }
                // When the palette has no entries, content stays null, so no file is created and
                // null is returned.
                content = out.toByteArray();
            }

            String fileName = MathUtils.concat(name, ".cga");
            if (content == null)
                return null;
            return AppUtils.saveBytes(context, content, content.length, dir, fileName);
        }
        else if (mode == 2) { // ASE file
            byte[] content = null;
            // The header block count uses only mode-0 entries, while totalCount bounds the loop.
            // Because the loop skips other modes, the count always matches the blocks written.
            int count = countActive();
            int totalCount = getCount();
            if (count != 0) {
                // Same starting-capacity heuristic as the CGA branch.
                ByteArrayOutputStream out = new ByteArrayOutputStream(count * 30);
                // After the signature and version, the block count is written as four big-endian
                // bytes with the top two fixed at zero.
                MathUtils.write4(out, 65, 83, 69, 70);
                MathUtils.write4(out, 0, 1, 0, 0); // Version number
                out.write(0); // Number of blocks
                out.write(0); // Number of blocks
                out.write((count & 0xFF00) >> 8); // Number of blocks
                out.write(count & 0xFF); // Number of blocks
                for (int i = 1; i <= totalCount; i++) {
                    int blockSize = 0;
                    // copyColor returns a separate ColorSpec, so reading components here cannot
                    // alter stored entries.
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;
                    String colorName = cs.getName();
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    // The three components are packed into one int and unpacked again with
                    // Color.red, green and blue below. The written values come from the packed
                    // colour rather than the raw float components.
                    int color = ColorUtils.rgb((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3));
                    // Counts the bytes after the size field: 2 for the name length, 2 per
                    // character, 2 for the terminator, 4 for the model tag, 12 for three floats
                    // and 2 for the colour type. A name like Red gives 22 + 6 = 28.
                    blockSize = 22 + colorName.length() * 2;
                    // These four bytes plus the two size bytes below make six bytes ahead of each
                    // colour block. Those six are not counted in blockSize.
                    out.write(0); // Block type
                    out.write(1); // Block type
                    out.write(0); // Block type
                    out.write(0); // Block type
                    out.write((blockSize & 0xFF00) >> 8); // Block size (in bytes)
                    out.write(blockSize & 0xFF); // Block size (in bytes)
                    byte[] nameBuffer = null;
                    try {
                        nameBuffer = colorName.getBytes("UTF-16BE");
                        if (nameBuffer != null) {
                            out.write(0); // size of name (includes null terminator)
                            // Length in characters including the two-byte terminator written after
                            // the name; a name like Red gives 4.
                            out.write((colorName.length() + 1)); // size of name (includes null terminator)
                            try {
                                out.write(nameBuffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            out.write(0); // Name terminator
                            out.write(0); // Name terminator
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MathUtils.write4(out, 82, 71, 66, 32); // Color model "RGB "
                    try {
                        // ByteBuffer is big-endian by default, so each channel becomes a 4-byte
                        // IEEE float in 0..1. For example, red 128 gives 128 / 255, about 0.502,
                        // and 255 gives exactly 1.0.
                        ByteBuffer buffer = ByteBuffer.allocate(4);
                        float f = (float) Color.red(color) / 255;
                        buffer.putFloat(f);
                        out.write(buffer.array());
                        buffer = ByteBuffer.allocate(4);
                        f = (float) Color.green(color) / 255;
                        buffer.putFloat(f);
                        out.write(buffer.array());
                        buffer = ByteBuffer.allocate(4);
                        f = (float) Color.blue(color) / 255;
                        buffer.putFloat(f);
                        out.write(buffer.array());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // These two closing bytes are included in the 22 of the block size.
                    out.write(0); // Color type
                    out.write(0); // Color type
                }
                content = out.toByteArray();
            }

            String fileName = MathUtils.concat(name, ".ase");
            if (content == null)
                return null;
            return AppUtils.saveBytes(context, content, content.length, dir, fileName);
        }
        else if (mode == 1) { // ACO file
            byte[] content = null;
            // As with ASE, the header count uses mode-0 entries only and the loops skip the rest,
            // so both sections carry the same count.
            int count = countActive();
            int totalCount = getCount();

            // Decides whether the second, named section is written. The trial encoding only checks
            // that UTF-16BE can be used, before any output depends on it.
            boolean utf16Available = true;
            ByteArrayOutputStream out = null;
            if (count != 0) {
                out = new ByteArrayOutputStream(count * 30);
                try {
                    "bla bla".getBytes("UTF-16BE");
                    utf16Available = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    utf16Available = false;
                }
            }

            // out is non-null only when there is at least one type 0 entry. Otherwise content
            // stays null and the method returns null.
            if (out != null) {
                // First section: version 1, holding colours only. A 16-bit big-endian count
                // follows, then one 10-byte record per colour.
                out.write(0); // Version number
                out.write(1); // Version number
                out.write((count & 0xFF00) >> 8); // Number of entries
                out.write(count & 0xFF); // Number of entries

                // Color values (8-bit)
                for (int i = 1; i <= totalCount; i++) {
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;
                    out.write(0); // Color space
                    out.write(0); // Color space
                    int color = ColorUtils.rgb((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3));
                    // Each 8-bit channel is widened to 16 bits as 256 * v + 128 and written high
                    // byte first. Red 200 gives 51328 = 0xC880, written as 0xC8 then 0x80. The top
                    // value, 255, gives 65408, which still fits in 16 bits.
                    out.write((byte) (((256 * Color.red(color) + 128) & 0xFF00) >> 8)); // Red color value
                    out.write((byte) ((256 * Color.red(color) + 128) & 0x00FF)); // Red color value
                    out.write((byte) (((256 * Color.green(color) + 128) & 0xFF00) >> 8)); // Green color value
                    out.write((byte) ((256 * Color.green(color) + 128) & 0x00FF)); // Green color value
                    out.write((byte) (((256 * Color.blue(color) + 128) & 0xFF00) >> 8)); // Blue color value
                    out.write((byte) ((256 * Color.blue(color) + 128) & 0x00FF)); // Blue color value
                    // The record totals 10 bytes: colour space 2, three channels 6, filler 2.
                    out.write(0); // Filler
                    out.write(0); // Filler
                }

                // Color names
                if (utf16Available) {
                    // Second section, version 2. It repeats every colour in the same order and
                    // same 10-byte layout, and follows each record with its name.
                    out.write(0); // Version number
                    out.write(2); // Version number
                    out.write((count & 0xFF00) >> 8); // Number of entries
                    out.write(count & 0xFF); // Number of entries
                    for (int i = 1; i <= totalCount; i++) {
                        ColorSpec cs = copyColor(i);
                        if (cs.mode != 0)
                            continue;
                        out.write(0); // Color space
                        out.write(0); // Color space
                        int color = ColorUtils.rgb((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3));
                        out.write((byte) (((256 * Color.red(color) + 128) & 0xFF00) >> 8)); // Red color value
                        out.write((byte) ((256 * Color.red(color) + 128) & 0x00FF)); // Red color value
                        out.write((byte) (((256 * Color.green(color) + 128) & 0xFF00) >> 8)); // Green color value
                        out.write((byte) ((256 * Color.green(color) + 128) & 0x00FF)); // Green color value
                        out.write((byte) (((256 * Color.blue(color) + 128) & 0xFF00) >> 8)); // Blue color value
                        out.write((byte) ((256 * Color.blue(color) + 128) & 0x00FF)); // Blue color value
                        out.write(0); // Filler
                        out.write(0); // Filler
                        String colorName = cs.getName();
                        if (colorName == null || colorName.isEmpty())
                            colorName = "no name";
                        byte[] nameBuffer = null;
                        try {
                            nameBuffer = colorName.getBytes("UTF-16BE");
                            if (nameBuffer != null) {
                                // Name length goes out as three zero bytes and then characters
                                // plus one. A name like Red gives 0, 0, 0, 4, counting the
                                // terminator written after the characters.
                                out.write(0); // color name length
                                out.write(0); // color name length
                                out.write(0); // color name length
                                out.write((colorName.length() + 1)); // color name length
                                try {
                                    out.write(nameBuffer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // These two zero bytes are the UTF-16 terminator counted in the
                                // length above.
                                out.write(0); // color name terminator
                                out.write(0); // color name terminator
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                content = out.toByteArray();
            }

            String fileName = MathUtils.concat(name, ".aco");
            if (content == null)
                return null;
            return AppUtils.saveBytes(context, content, content.length, dir, fileName);
        }
        else if (mode == 0) { // TXT file
            ArrayList<String> content = null;
            int count = countActive();
            int totalCount = getCount();
            if (count != 0) {
                content = new ArrayList<String>();

                for (int i = 1; i <= totalCount; i++) {
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;
                    // Each line holds the hex code, name, three channels and note, separated by
                    // space-comma-space. For example, 255, 128, 0 named Orange with no note
                    // becomes #<hex> , Orange , R = 255 , G = 128 , B = 0 , Note = no note.
                    String colorName = cs.getName();
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    String colorNote = cs.note;
                    if (colorNote == null || colorNote.isEmpty())
                        colorNote = "no note";
                    // The digits come from ColorUtils.toHexString with the same false argument
                    // used in every export, prefixed with a literal #.
                    String hex = MathUtils.createBuilder("#").append(ColorUtils.toHexString(ColorUtils.rgb((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3)), false)).toString();
                    content.add(hex + " , " + colorName + " , R = " + (int) cs.getComponent(1) + " , G = " + (int) cs.getComponent(2) + " , B = " + (int) cs.getComponent(3) + " , Note = " + colorNote);
                }
            }

            String fileName = MathUtils.concat(name, ".txt");
            if (content == null)
                return null;
            return AppUtils.saveLines(context, content, content.size(), dir, fileName);
        }
        else if (mode == 8) { // CSV file (comma)
            // buildCsvLines returns null for an empty palette, which turns into the same null
            // result as the other branches.
            List<String> lines = buildCsvLines(",");
            String fileName = MathUtils.concat(name, ".csv");
            if (lines == null)
                return null;
            return AppUtils.saveLines(context, lines, lines.size(), dir, fileName);
        }
        else if (mode == 12) { // JSON file
            ArrayList<String> content = null;
            int count = countActive();
            int totalCount = getCount();
            if (count != 0) {
                content = new ArrayList<String>();

                // The JSON is built line by line with tab indentation. Names, notes and the
                // caption go through escapeJson, while numeric fields are written bare.
                content.add("{");
                // The export name sits inside a fixed caption and is escaped, so a quote or
                // backslash in the file name keeps the string valid.
                content.add("\t\"Name\": \"Color Grab (" + escapeJson(name) + ")\",");
                content.add("\t\"Colors\": [");
                for (int i = 1; i <= totalCount; i++) {
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;

                    content.add("\t\t{");

                    String colorName = cs.getName();
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    content.add("\t\t\t\"Name\": \"" + escapeJson(colorName) + "\",");

                    String colorNote = cs.note;
                    if (colorNote == null || colorNote.isEmpty())
                        colorNote = "no note";
                    content.add("\t\t\t\"Note\": \"" + escapeJson(colorNote) + "\",");
                    // Dates use the same formatDate code as the CSV export, so both formats show
                    // the same timestamps for an entry.
                    content.add("\t\t\t\"Created\": \"" + AppUtils.formatDate(context, cs.created, 5) + "\",");
                    content.add("\t\t\t\"Modified\": \"" + AppUtils.formatDate(context, cs.modified, 5) + "\",");
                    String hex = "#" + ColorUtils.toHexString(ColorUtils.rgb((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3)), false);
                    content.add("\t\t\t\"Hex\": \"" + hex + "\",");
                    content.add("\t\t\t\"RGB_R\": " + (int) cs.getComponent(1) + ",");
                    content.add("\t\t\t\"RGB_G\": " + (int) cs.getComponent(2) + ",");
                    content.add("\t\t\t\"RGB_B\": " + (int) cs.getComponent(3) + ",");

                    // One three-element array is reused for HSV, HSL and Lab. Each conversion
                    // overwrites it, so every triple is appended before the next call. Android's
                    // RGBToHSV gives hue in degrees from 0 to 360 and saturation and value from 0
                    // to 1.
                    float data[] = new float[3];
                    Color.RGBToHSV((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3), data);
                    content.add("\t\t\t\"HSV_H\": " + data[0] + ",");
                    content.add("\t\t\t\"HSV_S\": " + data[1] + ",");
                    content.add("\t\t\t\"HSV_V\": " + data[2] + ",");

                    ColorUtils.rgbToHsl((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3), data);
                    content.add("\t\t\t\"HSL_H\": " + data[0] + ",");
                    content.add("\t\t\t\"HSL_S\": " + data[1] + ",");
                    content.add("\t\t\t\"HSL_L\": " + data[2] + ",");

                    ColorUtils.rgbToLab((int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3), data);
                    content.add("\t\t\t\"LAB_L\": " + data[0] + ",");
                    content.add("\t\t\t\"LAB_a\": " + data[1] + ",");
                    content.add("\t\t\t\"LAB_b\": " + data[2]);

                    // The closing-brace comma is chosen by comparing the position i with
                    // totalCount, the count of all entries.
                    if (i < totalCount)
                        content.add("\t\t},");
                    else
                        content.add("\t\t}");
                }
                content.add("\t]");
                content.add("}");
            }

            String fileName = MathUtils.concat(name, ".json");
            if (content == null)
                return null;
            return AppUtils.saveLines(context, content, content.size(), dir, fileName);
        }
        else if (mode == 9) { // CSV file (semicolon)
            List<String> lines = buildCsvLines(";");
            String fileName = MathUtils.concat(name, ".csv");
            if (lines == null)
                return null;
            return AppUtils.saveLines(context, lines, lines.size(), dir, fileName);
        }
        else if (mode == 5) { // CPL file
            byte[] content = null;
            int count = countActive();
            int totalCount = getCount();
            if (count != 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(count * 30);
                // Two identifier bytes come first, then the entry count with the low byte first.
                // 300 gives 44 then 1, the reverse order of the other binary formats.
                out.write(204); // File identifier
                out.write(188); // File identifier
                out.write(count & 0xFF); // Number of entries, starting at lowest significant byte
                out.write((count & 0xFF00) >> 8); // Number of entries
                for (int i = 1; i <= totalCount; i++) {
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;
                    // Eight fixed bytes and one zero filler precede each colour. The channels then
                    // follow in blue, green, red order, each masked to one byte.
                    MathUtils.write4(out, 5, 0, 5, 0);
                    MathUtils.write4(out, 0, 0, 0, 0);
                    out.write(0); // Filler
                    out.write((int) cs.getComponent(3) & 0x000000ff); // Blue color value
                    out.write((int) cs.getComponent(2) & 0x000000ff); // Green color value
                    out.write((int) cs.getComponent(1) & 0x000000ff); // Red color value
                    String colorName = cs.getName();
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    // The name is described by a one-byte character count and a two-byte count of
                    // characters plus one. The UTF-16BE characters follow with no terminator.
                    out.write(colorName.length()); // Color name size
                    byte[] nameBuffer = null;
                    try {
                        nameBuffer = colorName.getBytes("UTF-16BE");
                        if (nameBuffer != null) {
                            out.write(0); // color name length
                            out.write((colorName.length() + 1)); // color name length
                            try {
                                out.write(nameBuffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                content = out.toByteArray();
            }

            String fileName = MathUtils.concat(name, ".cpl");
            if (content == null)
                return null;
            return AppUtils.saveBytes(context, content, content.length, dir, fileName);
        }
        else if (mode == 3) { // GPL file
            ArrayList<String> content = null;
            int count = countActive();
            int totalCount = getCount();
            if (count != 0) {
                content = new ArrayList<String>();
                // Four header lines (format line, palette name, column hint and a lone #) come
                // before one row per colour.
                content.add("GIMP Palette");
                content.add("Name: Color Grab (" + name + ")");
                content.add("Columns: 3");
                content.add("#");

                for (int i = 1; i <= totalCount; i++) {
                    ColorSpec cs = copyColor(i);
                    if (cs.mode != 0)
                        continue;

                    String colorName = cs.getName();
                    if (colorName == null || colorName.isEmpty())
                        colorName = "no name";
                    // %3d right-aligns each channel in three columns, so 12, 200, 5 named Teal
                    // becomes " 12 200   5 Teal".
                    String row = String.format("%3d %3d %3d %s", (int) cs.getComponent(1), (int) cs.getComponent(2), (int) cs.getComponent(3), colorName);
                    content.add(row);
                }
            }

            String fileName = MathUtils.concat(name, ".gpl");
            if (content == null)
                return null;
            return AppUtils.saveLines(context, content, content.size(), dir, fileName);
        }
        else if (mode == 4) { // ACB file
            // The colour-book XML from buildColorBookXml is written as text lines under the .acb
            // extension.
            List<String> lines = buildColorBookXml(name);
            String fileName = MathUtils.concat(name, ".acb");
            if (lines == null)
                return null;
            return AppUtils.saveLines(context, lines, lines.size(), dir, fileName);
        }
        else if (mode == 7) { // XML file
            // buildPaletteXml creates a new GUID on every call, so two exports of the same palette
            // differ in that attribute.
            List<String> lines = buildPaletteXml(name);
            String fileName = MathUtils.concat(name, ".xml");
            if (lines == null)
                return null;
            return AppUtils.saveLines(context, lines, lines.size(), dir, fileName);
        }
        else if (mode == 11) { // PNG file
            Bitmap bmp;

            // Swatch size, spacing and columns depend on the number of colors
            int total = countActive();
            int gap = 6;
            int swatchSize = 46;
            int cols;
            // Swatch size, gap and column count step down as the active count grows. Up to 400
            // colours use 60 px swatches with 10 px gaps, up to 800 use 50 px with 8 px gaps, and
            // beyond that 46 px with 6 px gaps in 10 columns.
            if (total <= 200) {
                swatchSize = 60;
                gap = 10;
                cols = 5;
            } else if (total <= 400) {
                swatchSize = 60;
                gap = 10;
                cols = 10;
            } else if (total <= 600) {
                swatchSize = 50;
                gap = 8;
                cols = 5;
            } else if (total <= 800) {
                swatchSize = 50;
                gap = 8;
                cols = 10;
            } else {
                cols = 10;
            }
            // Worked example with 12 colours: 5 columns, rows = ceil(12 / 5) = 3, width = 60 * 5 +
            // 10 * 6 = 360, height = 60 * 3 + 10 * 4 + 30 = 250. The extra 30 px leave a strip for
            // the footer. With no colours, rows is 0 and the image is 360 by 40.
            int rows = (int)Math.ceil((double)total / (double)cols);
            int width = swatchSize * cols + gap * (cols + 1);
            int height = swatchSize * rows + gap * (rows + 1) + 30;
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Clipping to the full bitmap keeps drawing inside its bounds; the background is then
            // filled with a dark grey from lightnessToGray.
            c.clipRect(0, 0, width, height);
            c.drawColor(ColorUtils.lightnessToGray(23));
            // k is the one-based entry position and advances only when copyColor finds an entry.
            // Once k passes the last entry, copyColor returns null, and the remaining grid cells
            // keep the background colour.
            int k = 1;
            Paint p = null;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    p = new Paint();
                    p.setStyle(Paint.Style.FILL);
                    ColorSpec cs = copyColor(k);
                    if (cs != null) {
                        p.setColor(cs.getColor());
                        // Every swatch is one gap away from its neighbours and from the border.
                        // Column j starts at size * j + gap * (j + 1), so j = 2 gives 60 * 2 + 10
                        // * 3 = 150.
                        int swatchLeft = swatchSize * j + gap * (j + 1);
                        int swatchTop = swatchSize * i + gap * (i + 1);
                        c.drawRect(swatchLeft, swatchTop, swatchLeft + swatchSize, swatchTop + swatchSize, p);
                        k++;
                    }
                }
            }
            p = new Paint();
            p.setColor(ColorUtils.lightnessToGray(80));
            p.setTextSize(15);
            p.setTextAlign(Paint.Align.CENTER);
            p.setAntiAlias(true);
            // The footer text is centred horizontally with its baseline 15 px above the bottom,
            // inside the 30 px strip added to the height.
            c.drawText("Color Grab (Google Play)", width / 2, height - 15, p);

            // The bitmap is saved with quality 100. This branch has no empty-palette null check,
            // so it always attempts to write an image.
            return AppUtils.saveBitmap(context, bmp, dir, MathUtils.concat(name, ".png"), 100);
        }
        // Reached only for mode values that no branch above handles.
        return null;
    }

    /**
     * Persists the palette collection to default storage.
     */
    public synchronized boolean save() {
        // Writes a Header record, a version object, then a ColorItem record before each entry,
        // then an EOF record. load() reads exactly this sequence, so record names, counts and
        // order must stay in step with it.
        StreamHolder stream = new StreamHolder();
        int rc = AppUtils.openStreams(stream, context, null, "colors.bin", 1, false);
        // Every failing step below also closes the streams before returning false, so no exit
        // leaves them open.
        if (rc != 0)
            return false;
        VersionHolder version = new VersionHolder();
        // Version 1 is the only value load() accepts.
        version.version = 1;
        rc = AppUtils.writeRecord(stream, "Header", 1);
        if (rc != 0) {
            AppUtils.closeStreams(stream);
            return false;
        }
        rc = AppUtils.writeObject(stream, version);
        if (rc != 0) {
            AppUtils.closeStreams(stream);
            return false;
        }
        // Only colors is written. The samples are rebuilt on load, because addColor recomputes
        // each one from the entry's colour.
        for (ColorSpec entry : colors) {
            rc = AppUtils.writeRecord(stream, "ColorItem", 1);
            if (rc != 0) {
                AppUtils.closeStreams(stream);
                return false;
            }
            rc = AppUtils.writeObject(stream, entry);
            if (rc != 0) {
                AppUtils.closeStreams(stream);
                return false;
            }
        }
        rc = AppUtils.writeRecord(stream, "EOF", 0);
        if (rc != 0) {
            AppUtils.closeStreams(stream);
            return false;
        }
        // A failed close also counts as a failed save.
        rc = AppUtils.closeStreams(stream);
        if (rc != 0)
            return false;
        return true;
    }

    /**
     * Returns a defensive copy of the requested stored entry.
     */
    public ColorSpec copyColor(int index) {
        // Returns null for positions outside 1 to getCount(). If the stored element is itself
        // null, an empty ColorSpec is returned instead.
        if (index < 1 || index > getCount())
            return null;
        ColorSpec colorSpec = colors.get(index - 1);
        ColorSpec copy = new ColorSpec();
        if (colorSpec != null) {
            // Fields are copied one by one, so any field added to ColorSpec must also be added
            // here, or copies will leave it at its default.
            copy.mode = colorSpec.mode;
            copy.label = colorSpec.label;
            copy.customName = colorSpec.customName;
            copy.created = colorSpec.created;
            copy.modified = colorSpec.modified;
            copy.note = colorSpec.note;
            copy.source = colorSpec.source;
            copy.stamp = colorSpec.stamp;
            copy.tag = colorSpec.tag;
            copy.red = colorSpec.red;
            copy.green = colorSpec.green;
            copy.blue = colorSpec.blue;
            copy.alpha = colorSpec.alpha;
            copy.autoName = colorSpec.autoName;
            copy.index = colorSpec.index;
            copy.count = colorSpec.count;
        }
        return copy;
    }

    /**
     * Returns the live palette entry at the supplied one-based index.
     */
    public ColorSpec getColor(int index) {
        // Returns the stored object itself. A caller's changes go straight into the palette
        // without refreshing the matching sample, which setColor does as well.
        if (index < 1 || index > getCount())
            return null;
        return colors.get(index - 1);
    }

    /**
     * Counts entries whose mode is 0. Most exporters write only these, and use this count for
     * their headers and their empty-palette check.
     */
    public int countActive() {
        int i;
        int j = 0;
        for (i = 0; i < colors.size(); i++) {
            if (colors.get(i).mode == 0)
                j++;
        }
        return j;
    }

    /**
     * Replaces the color value of an existing entry and refreshes its cached swatch.
     */
    public void setColor(int index, int color) {
        // Channels are extracted from the packed int before the lookup. Positions outside the list
        // are ignored with no indication to the caller.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        ColorSpec cs = getColor(index);
        if (cs != null) {
            // The entry is set to mode 0 with alpha 0, and its modified time is set to the current
            // UTC milliseconds.
            cs.mode = 0;
            cs.red = red;
            cs.green = green;
            cs.blue = blue;
            cs.alpha = 0;
            cs.modified = AppUtils.getUtcTimeMillis();
            // The sample is replaced only when the parallel list has that position, so samples
            // stay aligned with the new colour.
            if (index >= 1 && index <= swatches.size()) {
                swatches.set(index - 1, AppUtils.findColorName(cs.getColor(), referenceSystemId));
            }
        }
    }

    /**
     * Builds the colour-book XML: one page whose page colour is fixed at 0, 0, 0, then one
     * colorEntry per mode-0 entry with its escaped name and 8-bit channels. Returns null when no
     * entry is active, which export passes on as its result.
     */
    public final List<String> buildColorBookXml(String name) {
        int activeCount = countActive();
        int totalCount = getCount();
        String colorName;
        if (activeCount != 0) {
            ArrayList<String> content = new ArrayList<String>();

            content.add("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>");
            content.add("<colorBook>");
            content.add("    <bookName>Color Grab (" + escapeXml(name) + ")</bookName>");
            content.add("    <colorPage>");
            content.add("        <pageColor>");
            content.add("            <RGB8>");
            content.add("                <red>" + 0 + "</red>");
            content.add("                <green>" + 0 + "</green>");
            content.add("                <blue>" + 0 + "</blue>");
            content.add("            </RGB8>");
            content.add("        </pageColor>");

            for (int i = 1; i <= totalCount; i++) {
                ColorSpec cs = copyColor(i);
                if (cs.mode != 0)
                    continue;

                colorName = cs.getName();
                if (colorName == null || colorName.isEmpty())
                    colorName = "no name";
                content.add("        <colorEntry>");
                content.add("            <colorName>" + escapeXml(colorName) + "</colorName>");
                content.add("            <RGB8>");
                content.add("                <red>" + (int) cs.getComponent(1) + "</red>");
                content.add("                <green>" + (int) cs.getComponent(2) + "</green>");
                content.add("                <blue>" + (int) cs.getComponent(3) + "</blue>");
                content.add("            </RGB8>");
                content.add("        </colorEntry>");
            }

            content.add("    </colorPage>");
            content.add("</colorBook>");
            return content;
        } else
            return null;
    }

    /**
     * Builds the palette XML: one page holding a color element per mode-0 entry, with tints set to
     * each channel divided by 255. Returns null when no entry is active.
     */
    public final List<String> buildPaletteXml(String name) {
        int activeCount = countActive();
        int totalCount = getCount();
        String colorName;
        String s2;
        if (activeCount != 0) {
            ArrayList<String> content = new ArrayList<String>();

            String guid = UUID.randomUUID().toString();
            content.add("<?xml version=\"1.0\"?>");
            content.add("<palette guid=\"" + guid + "\" name=\"Color Grab (" + escapeXml(name) + ")\">");

            content.add("<colors>");
            content.add("<page>");

            for (int i = 1; i <= totalCount; i++) {
                ColorSpec cs = copyColor(i);
                if (cs.mode != 0)
                    continue;

                colorName = cs.getName();
                if (colorName == null || colorName.isEmpty())
                    colorName = "no name";

                float red = cs.getComponent(1) / (float) 255;
                float green = cs.getComponent(2) / (float) 255;
                float blue = (int) cs.getComponent(3) / (float) 255;
                // The tints are the float fractions joined by commas. For example, 255, 128, 0
                // gives 1.0,0.5019608,0.0.
                s2 = "" + red + "," + green + "," + blue;
                content.add("   <color cs=\"RGB\" name=\"" + escapeXml(colorName) + "\" tints=\"" + s2 + "\"/>");
            }

            content.add("</page>");
            content.add("</colors>");
            content.add("</palette>");

            return content;
        } else
            return null;
    }

    /**
     * Returns a header row and one row per mode-0 entry, in the column order of the header, using
     * the given delimiter. Returns null when no entry is active.
     */
    public final List<String> buildCsvLines(String delimiter) {
        int activeCount = countActive();
        int totalCount = getCount();
        String colorName;
        String colorNote;
        String row;
        String s4;
        if (activeCount != 0) {
            ArrayList<String> content = new ArrayList<String>();

            // The header is written once with commas and every comma is then replaced, so the same
            // text serves both the comma and semicolon exports.
            content.add("Date Created,Date Modified,Color Hex,Color Name,Note,RGB-R,RGB-G,RGB-B,HSV-H,HSV-S,HSV-V,HSL-H,HSL-S,HSL-L,Lab-L,Lab-a,Lab-b".replace(",", delimiter));

            for (int i = 1; i <= totalCount; i++) {
                ColorSpec cs = copyColor(i);
                if (cs.mode != 0)
                    continue;

                colorName = cs.getName();
                if (colorName == null || colorName.isEmpty())
                    colorName = "no name";
                // Names and notes containing either delimiter are wrapped in double quotes, so
                // they stay one field whichever delimiter is used.
                if (colorName.contains(";") || colorName.contains(","))
                    colorName = MathUtils.concat3("\"", colorName, "\"");
                colorNote = cs.note;
                if (colorNote == null || colorNote.isEmpty())
                    colorNote = "no note";
                if (colorNote.contains(";") || colorNote.contains(","))
                    colorNote = MathUtils.concat3("\"", colorNote, "\"");
                // Each row starts with the created and modified dates joined by the delimiter,
                // using the same formatDate code as the JSON export.
                row = MathUtils.builderWith(MathUtils.createBuilder("").append(AppUtils.formatDate(context, cs.created, 5)).toString(), delimiter).append(AppUtils.formatDate(context, cs.modified, 5)).toString();

                float data[] = new float[3];
                int red = (int) cs.getComponent(1);
                int green = (int) cs.getComponent(2);
                int blue = (int) cs.getComponent(3);
                s4 = row + delimiter + "#" + ColorUtils.toHexString(ColorUtils.rgb(red, green, blue), false);
                row = MathUtils.builderWith(s4 + delimiter + colorName + delimiter + colorNote, delimiter).append((int) cs.getComponent(1)).append(delimiter).append((int) cs.getComponent(2)).append(delimiter).append((int) cs.getComponent(3)).toString();
                // The float array is overwritten by each conversion, so every triple is appended
                // to the row before the next conversion runs.
                Color.RGBToHSV(red, green, blue, data);
                row = row + delimiter + data[0] + delimiter + data[1] + delimiter + data[2];
                ColorUtils.rgbToHsl(red, green, blue, data);
                row = row + delimiter + data[0] + delimiter + data[1] + delimiter + data[2];
                ColorUtils.rgbToLab(red, green, blue, data);
                row = row + delimiter + data[0] + delimiter + data[1] + delimiter + data[2];

                content.add(row);
            }
            return content;
        } else
            return null;
    }

    /**
     * Seeds a Random with the current UTC time, adds 1000000 to each draw and draws again until no
     * stored entry has that stamp.
     */
    public final long newId() {
        long rnd;

        Random r = new Random(AppUtils.getUtcTimeMillis());
        do {
            rnd = r.nextLong() + 1000000L;
        } while (idExists(rnd)); // id already exists?
        return rnd;
    }

    /**
     * Linear scan by stamp. With the 2000-entry cap, each call makes at most 2000 comparisons.
     */
    public final boolean idExists(long id) {
        boolean found = false;
        for (ColorSpec item : colors) {
            if (item.stamp == id) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Reads the sequence save() writes and appends each entry through addColor, adding to whatever
     * the lists already hold. The constructor clears the lists after an import for that reason.
     */
    public final void load() {
        VersionHolder version = null;
        StreamHolder stream = new StreamHolder();
        Record rec = null;
        ColorSpec entry = null;
        int rc = 0;
        // A missing or unopenable file leaves the palette unchanged.
        rc = AppUtils.openStreams(stream, context, null, "colors.bin", 0, false);
        if (rc != 0)
            return;

        // Read &  validate header
        try {
            // Read failures are swallowed and leave rec null, which the check below treats as an
            // invalid header.
            rec = (Record) AppUtils.readObject(stream);
        }
        catch (Exception e) {
        }
        if (rec == null || !rec.text.equals("Header") || rec.count != 1) {
            rc = AppUtils.closeStreams(stream);
            return;
        }

        // Read & validate version
        try {
            version = (VersionHolder) AppUtils.readObject(stream);
        }
        catch (Exception e) {
        }
        if (version == null || version.version != 1) {
            rc = AppUtils.closeStreams(stream);
            return;
        }

        // Read color entries
        for (;;) {

            // Read the next record from the stream (or exit the loop if we've reached the end)
            rec = null;
            try {
                rec = (Record) AppUtils.readObject(stream);
            }
            catch (Exception e) {
            }
            // An unreadable or unexpected record ends loading but keeps entries already added.
            // Every exit from the loop closes the streams.
            if (rec == null) {
                rc = AppUtils.closeStreams(stream);
                break;
            }

            // End of file reached, close stream and exit
            if (rec.text.equals("EOF")) {
                rc = AppUtils.closeStreams(stream);
                break;
            }

            // Make sure this entry is version 1 of the color data type
            if (!rec.text.equals("ColorItem") || rec.count != 1) {
                rc = AppUtils.closeStreams(stream);
                break;
            }

            // Read the record data
            entry = null;
            try {
                entry = (ColorSpec) AppUtils.readObject(stream);
            }
            catch (Exception e) {
            }
            if (entry == null) {
                rc = AppUtils.closeStreams(stream);
                break;
            }

            // addColor drops entries whose mode, index or count is nonzero, replaces a zero or
            // duplicate stamp, builds the sample and applies the 2000 cap.
            addColor(entry, false);
        }
    }

    /**
     * Entries with a nonzero mode, index or count are dropped without any signal. insertFirst puts
     * the entry at position 1; otherwise it goes to the end.
     */
    public void addColor(ColorSpec item, boolean insertFirst) {
        if (item.mode != 0)
            return;
        if (item.index != 0)
            return;
        if (item.count != 0)
            return;
        // A stamp of 0, or one another entry already holds, is replaced with a fresh id, so stamps
        // stay unique across the list.
        if (item.stamp == 0 || idExists(item.stamp))
            item.stamp = newId();
        if (insertFirst)
            colors.add(0, item);
        else
            colors.add(item);
        // The sample is built from the entry's colour and inserted at the same end as the entry,
        // so both lists keep the same length and order.
        ColorSample thumb = AppUtils.findColorName(item.getColor(), referenceSystemId);
        if (insertFirst)
            swatches.add(0, thumb);
        else
            swatches.add(thumb);
        // Only the first 2000 entries of colors and swatches are kept. With insertFirst, the
        // entries pushed past the end are the ones removed.
        if (colors.size() > 2000) {
            int excess = colors.size() - 2000;
            for (int i = 0; i < excess; i++) {
                colors.remove(2000);
                swatches.remove(2000);
            }
        }
    }

    /**
     * Creates and inserts a new palette entry from a color value.
     */
    public void addNewColor(int rgbcolor, String colorName, String note) {
        int colorValue0 = Color.red(rgbcolor);
        int colorValue1 = Color.green(rgbcolor);
        int colorValue2 = Color.blue(rgbcolor);
        float red = colorValue0;
        float green = colorValue1;
        float blue = colorValue2;

        ColorSpec newColor = new ColorSpec();
        // A null name marks the entry as auto-named. A given name is passed through sanitizeName,
        // and if nothing remains it becomes null while autoName stays false.
        if (colorName == null) {
            newColor.customName = null;
            newColor.autoName = true;
        }
        else {
            newColor.autoName = false;
            newColor.customName = newColor.sanitizeName(colorName);
            if (newColor.customName.isEmpty())
                newColor.customName = null;
        }
        newColor.label = null;
        newColor.mode = 0;
        newColor.red = red;
        newColor.green = green;
        newColor.blue = blue;
        newColor.alpha = 0;
        // Created and modified share one timestamp. The stamp assigned here is already unique, so
        // addColor keeps it.
        newColor.created = newColor.modified = AppUtils.getUtcTimeMillis();
        newColor.stamp = newId();
        // New colours always go to position 1.
        addColor(newColor, true);
    }

    public PaletteStore(Context context, String csvf, String excelf, String archiveFile, String valueListFile, int localCapacity, int referenceSystemId) {

        // Starts with empty lists, imports a legacy file when colors.bin is missing, then loads
        // colors.bin. referenceSystemId picks the colour system that names every swatch made later.
        this.context = context;
        colors = new ArrayList<ColorSpec>();
        swatches = new ArrayList<ColorSample>();
        this.referenceSystemId = referenceSystemId;
        // The import below runs only when colors.bin is absent, so an existing store is never
        // replaced by legacy files.
        boolean colorsExist = AppUtils.fileExists(context, null, "colors.bin");

        // Look for files that can be imported
        if (colorsExist == false) {
            boolean foundFile = false;
            boolean archiveFound = false;
            boolean valueListFound = false;
            // The archive file takes precedence; the value list is used only when no archive
            // exists.
            if (AppUtils.fileExists(context, null, archiveFile)) {
                foundFile = true;
                archiveFound = true;
                valueListFound = false;
            }
            else if (AppUtils.fileExists(context, null, valueListFile)) {
                foundFile = true;
                archiveFound = false;
                valueListFound = true;
            }

            // Import binary palette data
            if (foundFile && archiveFound) {
                // The whole archive is read into a Byte list in 1000-byte chunks. A short read,
                // including the -1 returned at end of stream, ends the loop, since the copy loop
                // adds nothing for a negative count.
                ArrayList<Byte> filedata = new ArrayList<Byte>();
                FileInputStream fileStream = AppUtils.openFileInputStream(context, null, archiveFile);
                boolean reading = true;
                byte[] buffer = null;
                if (fileStream != null) {
                    while (reading == true) {
                        buffer = new byte[1000];
                        int bytesRead = 0;
                        try {
                            bytesRead = fileStream.read(buffer, 0, 1000);
                            ByteBuffer bb = ByteBuffer.wrap(buffer);
                            for (int j = 0; j < bytesRead; j++) {
                                filedata.add(bb.get(j));
                            }
                            // The stream is closed once a read returns fewer than 1000 bytes,
                            // which is the same condition that ends the loop.
                            if (bytesRead < 1000)
                                fileStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            bytesRead = 0;
                        }
                        if (bytesRead < 1000)
                            reading = false;
                    }
                }

                if (filedata.isEmpty() == false) {
                    int count = filedata.size();
                    // The 12-byte header holds the signature at 0 to 3, the checked version and
                    // flag bytes at 4 to 9, and the big-endian entry count at 10 and 11.
                    int offset = 12; // Start with offset value
                    boolean error = false;

                    // double check
                    if (count < offset)
                        error = true;
                    if (error == false) {
                        // These signature values match the ones the CGA export branch writes.
                        if (filedata.get(0).byteValue() != (byte) 67)
                            error = true;
                        if (filedata.get(1).byteValue() != (byte) 71)
                            error = true;
                        if (filedata.get(2).byteValue() != (byte) 65)
                            error = true;
                        if (filedata.get(3).byteValue() != (byte) 70)
                            error = true;
                    }
                    if (error == false) {
                        if (filedata.get(4).byteValue() != (byte) 0)
                            error = true;
                        if (filedata.get(5).byteValue() != (byte) 1)
                            error = true;
                        if (filedata.get(6).byteValue() != (byte) 0)
                            error = true;
                        // flag(s) for color space
                        if (filedata.get(7).byteValue() < (byte) 0)
                            error = true;
                        if (filedata.get(8).byteValue() != (byte) 0)
                            error = true;
                        if (filedata.get(9).byteValue() != (byte) 0)
                            error = true;
                    }

                    Byte b0 = 0;
                    Byte b1 = 0;
                    Byte b2 = 0;
                    Byte b3 = 0;
                    int  entries = 0;

                    if (error == false) {
                        b2 = filedata.get(10);
                        b3 = filedata.get(11);
                        // For example, bytes 0x01 and 0x2C give 256 * 1 + 44 = 300 entries. The &
                        // 0xFF masks keep bytes above 127 from turning negative.
                        entries = 256 * (b2 & 0xFF) + (b3 & 0xFF);
                        // The palette is emptied only after the header has passed every check.
                        clear();
                        if (entries != 0) {
                            for (int i = 0; i < entries; i++) {
                                // Each read is preceded by a check on the bytes remaining, so a
                                // truncated header or size field sets error and stops the loop.
                                if (count - offset < 2) {
                                    error = true;
                                    break;
                                }
                                b0 = filedata.get(offset);
                                b1 = filedata.get(offset + 1);
                                // Each block must start with record type bytes 0 then 1, the same
                                // values the export writes.
                                if (b0 != 0 || b1 != 1) {
                                    error = true;
                                    break;
                                }
                                offset += 2;

                                if (count - offset < 2) {
                                    error = true;
                                    break;
                                }
                                b2 = filedata.get(offset);
                                b3 = filedata.get(offset + 1);
                                int record_len = 256 * (b2 & 0xFF) + (b3 & 0xFF);
                                offset += 2;

                                if (count - offset < record_len) {
                                    error = true;
                                    break;
                                }
                                // Name length (including terminator) derived from the block size
                                int color_name_size = (record_len - 26) / 2 + 1;
                                // The stored name size must equal the size derived from the block
                                // length. A block length of 32 gives (32 - 26) / 2 + 1 = 4: three
                                // characters plus a terminator.
                                b2 = filedata.get(offset);
                                b3 = filedata.get(offset + 1);
                                int color_code_name_size = 256 * (b2 & 0xFF) + (b3 & 0xFF);
                                if (color_code_name_size != color_name_size) {
                                    error = true;
                                    break;
                                }
                                // name_bytes is the distance from the name-size field to the flag
                                // bytes: 2 bytes of size plus 2 per character. A size of 4 gives 8
                                // = 2 + 3 * 2.
                                int name_bytes = color_code_name_size * 2;
                                color_code_name_size -= 1;

                                // Entry without a name
                                if (color_code_name_size <= 0) {
                                    // A block whose name size is 1 or less is passed over without
                                    // adding an entry.
                                    offset += 26;
                                } else {

                                    // Read the name flags that follow the color name
                                    Byte b0b = filedata.get(offset + name_bytes);
                                    // The auto-name flag must be 0 or 1, and the byte after it
                                    // must be 0; anything else rejects the file.
                                    if (b0b != 0 && b0b != 1) {
                                        error = true;
                                        break;
                                    }
                                    boolean autoNamed = false;
                                    if (b0b == 1)
                                        autoNamed = true;
                                    b0b = filedata.get(offset + name_bytes + 1);
                                    if (b0b != 0) {
                                        error = true;
                                        break;
                                    }
                                    // Moves past the two-byte name-size field to the first name
                                    // character.
                                    offset += 2;

                                    // Grab the actual color name string
                                    byte[] filedata2 = new byte[color_code_name_size * 2];
                                    for (int j = 0; j < color_code_name_size * 2; j++) {
                                        filedata2[j] = filedata.get(offset + j);
                                    }
                                    String colorCodeName = "";
                                    try {
                                        // Names are decoded as UTF-16BE, matching the encoding
                                        // used by the export.
                                        colorCodeName = new String(filedata2, "UTF-16BE");
                                    } catch (UnsupportedEncodingException e) {
                                        error = true;
                                        break;
                                    }

                                    // Save this color to the palette collection
                                    ColorSpec cs = new ColorSpec();
                                    if (autoNamed == false)
                                        cs.setCustomName(colorCodeName);

                                    // Skips the name characters and the two flag bytes together,
                                    // since name_bytes is two more than the character bytes.
                                    offset += name_bytes;

                                    // Get the color space value
                                    b0b = filedata.get(offset);
                                    Byte b1b = filedata.get(offset + 1);
                                    if (b0b != 0) {
                                        error = true;
                                        break;
                                    }
                                    // Every accepted colour-type value yields mode 0, and the two
                                    // flags below likewise give index and count 0. These are the
                                    // values addColor requires to keep the entry.
                                    if (b1b == 1) // RGB color space
                                        cs.mode = 0;
                                    else
                                        cs.mode = 0;
                                    offset += 2;

                                    // Get the first color space flag
                                    b0b = filedata.get(offset);
                                    if (b0b == 0) {
                                        cs.index = 0;
                                    } else {
                                        cs.index = 0;
                                    }
                                    offset += 1;

                                    // Get the second color space flag
                                    b0b = filedata.get(offset);
                                    if (b0b == 0) {
                                        cs.count = 0;
                                    } else {
                                        cs.count = 0;
                                    }
                                    offset += 1;

                                    // Get the actual color
                                    b0 = filedata.get(offset);
                                    b1 = filedata.get(offset + 1);
                                    b2 = filedata.get(offset + 2);
                                    b3 = filedata.get(offset + 3);
                                    if (cs.mode == 0) { // 8-bit record
                                        if (b0 != 0 || b1 != 0 || b2 != 0) {
                                            error = true;
                                            break;
                                        }
                                        // Each channel group needs three leading zero bytes. The
                                        // fourth byte, masked to 0..255, becomes components 1, 2
                                        // and 3 in turn.
                                        cs.setComponent(1, b3 & 0x000000ff);
                                    }
                                    offset += 4;

                                    b0 = filedata.get(offset);
                                    b1 = filedata.get(offset + 1);
                                    b2 = filedata.get(offset + 2);
                                    b3 = filedata.get(offset + 3);
                                    if (cs.mode == 0) { // 8-bit record
                                        if (b0 != 0 || b1 != 0 || b2 != 0) {
                                            error = true;
                                            break;
                                        }
                                        cs.setComponent(2, b3 & 0x000000ff);
                                    }
                                    offset += 4;

                                    b0 = filedata.get(offset);
                                    b1 = filedata.get(offset + 1);
                                    b2 = filedata.get(offset + 2);
                                    b3 = filedata.get(offset + 3);
                                    if (cs.mode == 0) { // 8-bit record
                                        if (b0 != 0 || b1 != 0 || b2 != 0) {
                                            error = true;
                                            break;
                                        }
                                        cs.setComponent(3, b3 & 0x000000ff);
                                    }
                                    offset += 4;

                                    b0 = filedata.get(offset);
                                    b1 = filedata.get(offset + 1);
                                    b2 = filedata.get(offset + 2);
                                    b3 = filedata.get(offset + 3);
                                    if (cs.mode == 0) { // 8-bit record
                                        // The last group must be all zeros and sets component 4 to
                                        // 0.
                                        if (b0 != 0 || b1 != 0 || b2 != 0 || b3 != 0) {
                                            error = true;
                                            break;
                                        }
                                        cs.setComponent(4, 0);
                                    }
                                    offset += 4;

                                    // Check for the end-of-block flag
                                    b0 = filedata.get(offset);
                                    b1 = filedata.get(offset + 1);
                                    if (b0 != 0 || b1 != 0) {
                                        error = true;
                                        break;
                                    }
                                    offset += 2;

                                    // Add the color item to the palette
                                    addColor(cs, false);
                                }
                            }
                        }
                    }
                }

                // Save the current state of the palette collection
                save();
                // After saving, the lists are emptied so that load() at the end of the constructor
                // rebuilds it from colors.bin. Otherwise the same entries would be added a second
                // time with reassigned ids.
                clear();
            }

            // Import color value list
            if (foundFile && valueListFound) {
                // Up to 2000 is passed to the reader, the same number as the store's cap.
                IntFileReader accessor = new IntFileReader(context, null, valueListFile, 2000);
                if (accessor.values.size() != 0) {
                    // Walks the values from last to first because addNewColor inserts at position
                    // 1, so the final order matches the file. Values a, b, c are added as c, b, a
                    // and end up as a, b, c.
                    for (int i = accessor.values.size(); i > 0; i--) {
                        addNewColor((i >= 1 && i <= accessor.values.size() ? accessor.values.get(i - 1) : null), null, null);
                    }
                    // Saved only when at least one value was read. The lists are then cleared
                    // before load() runs.
                    save();
                    // As with the binary import, the lists are emptied so load() does not add the
                    // saved entries twice.
                    clear();
                }
            }
        }

        // Read the palette collection from storage
        load();
    }

    /**
     * Counts every entry, whatever its mode. The one-based accessors use it as their upper bound.
     */
    public int getCount() {
        return colors.size();
    }

    /**
     * Swaps two palette entries after validating their one-based positions.
     */
    public boolean swapColors(int index1, int index2) {
        // Returns false and changes nothing when either position is outside 1 to size. Equal valid
        // positions return true and leave the lists as they were.
        boolean swapped = false;
        if (index1 < 1 || index1 > colors.size())
            ;
        else if (index2 < 1 || index2 > colors.size())
            ;
        else {
            Collections.swap(colors, index1 - 1, index2 - 1);
            // Samples are swapped at the same positions, so each stays with its colour.
            Collections.swap(swatches, index1 - 1, index2 - 1);
            swapped = true;
        }
        return swapped;
    }

    /**
     * Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
     * For example, a"b\c becomes a\"b\\c.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * The ampersand is replaced first, so the entities made by the later replacements are not
     * escaped a second time. For example, R&D <1> becomes R&amp;D &lt;1&gt;.
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
