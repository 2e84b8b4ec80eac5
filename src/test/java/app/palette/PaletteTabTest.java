/*
 * Drives the palette tab of the running main screen through its buttons, menus, popups and
 * dialogs, and checks both the list on screen and what the store wrote to colors.bin. Setup grants
 * the permissions the screen asks for, registers a back camera and starts the activity. It then
 * puts three colours into the shared static store, saves them and switches to the palette tab.
 * Helpers lay out the RecyclerView at a fixed size to reach rows, wait a second before each tap so
 * the screen does not drop it, confirm alert dialogs and click popup items found through the
 * window list. Persistence is checked with a second store opened on the same files.
 */
package app.palette;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.grab.palette.ColorListFragment;
import app.ui.ConstantSizeProvider;
import app.ui.SizeDividerDecoration;
import app.grab.ui.DividerColorProvider;
import app.grab.ui.DividerWidthProvider;
import app.util2.ColorName;

/**
 * The Palette tab of the main screen holding three colours, newest first: green, blue, red.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteTabTest {
    /**
     * Each colour has a unique RGB text and hex, for example GREEN reads #00A000.
     */
    private static final int RED = Color.rgb(200, 0, 0), BLUE = Color.rgb(0, 0, 200), GREEN = Color.rgb(0, 160, 0);

    /**
     * Kept so a test can pause and resume the activity around a result.
     */
    private ActivityController<ColorGrabActivity> screen;
    private ColorGrabActivity activity;
    private ColorListFragment tab;
    private RecyclerView list;

    @Before
    public void openPaletteTab() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.SET_WALLPAPER, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        screen = Robolectric.buildActivity(ColorGrabActivity.class, new Intent("com.torrelix.colorgrab.COLORGRAB")).setup();
        activity = screen.get();
        for (int c : new int[]{RED, BLUE, GREEN})
            ColorGrabActivity.colorStore.addNewColor(c, null, null);
        // Saving means colors.bin holds the three colours before any test changes them.
        ColorGrabActivity.colorStore.save();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Runs the tab switch so the fragment and its RecyclerView exist for the lookups below.
        shadowOf(getMainLooper()).idle();
        tab = (ColorListFragment) activity.getSupportFragmentManager().findFragmentByTag("Palette");
        list = activity.findViewById(R.id.ryc_colors);
    }

    /** colors.bin as a new store reads it. */
    private PaletteStore saved() {
        // A new store is built on every call, so each check reads the file as it stands at that
        // moment.
        return new PaletteStore(activity, null, "colors.bin", "archive.bin", "palette.bin", 2000, 0);
    }

    private int savedColor(int index) {
        // Adapter positions start at 0 and store indices at 1.
        return saved().getColor(index + 1).getColor();
    }

    private View row(int position) {
        // Measuring and laying out the list at 480 by 2000 px binds its rows; without that, no
        // view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last action: the main screen drops actions 800 ms apart or closer. */
    private void click(int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Runs what the tap posted, such as showing a dialog.
        shadowOf(getMainLooper()).idle();
    }

    private void menu(int itemId) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calls the fragment's handler directly with the activity's menu item; no idle follows, so
        // callers read or confirm the dialog next.
        tab.onOptionsItemSelected(activity.menu.findItem(itemId));
    }

    private Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails right here when the expected dialog is not showing, rather than in a later view
        // lookup.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void confirm() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps an item of the popup menu that is showing (the newest window holds its list). */
    private void popupItem(int itemId) {
        // WindowManagerGlobal keeps the root view of each window in its mViews field, which is
        // read through reflection.
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        // The last root belongs to the window added most recently, which is the popup.
        ListView items = findList(roots.get(roots.size() - 1));
        // Every item with the id is clicked, through the ListView, so the popup's item listener
        // runs.
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId)
                items.performItemClick(null, i, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        // Depth-first search that returns null when the tree has no ListView.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void listShowsTheStoredColours() {
        assertEquals(4, list.getAdapter().getItemCount()); // three colours and the note row
        // Row 0 is the newest colour, green, and red sits at row 2.
        assertEquals("RGB: (0, 160, 0)", text(row(0), R.id.tvColorValueLeft));
        assertEquals("RGB: (200, 0, 0)", text(row(2), R.id.tvColorValueLeft));
        // The empty message is INVISIBLE while colours exist.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutEmptyMessage).getVisibility());
    }

    @Test
    public void deleteMoveRenameAndDeleteAllChangeTheListAndColorsBin() {
        // Position 1 is blue; deleting it saves at once, which leaves green and red on disk.
        row(1).findViewById(R.id.btnX).performClick();
        assertEquals(2, saved().getCount());
        assertEquals(RED, savedColor(1));

        // Selecting green and then moving it down swaps it with red, and the selection follows it
        // to position 1.
        row(0).performClick();
        click(R.id.fab_move_dn);
        assertEquals(RED, savedColor(0));
        assertEquals(GREEN, savedColor(1));
        assertEquals(1, tab.adapter.getSelectedPosition());

        // The rename acts on the selected colour, green, which is now at store index 2.
        click(R.id.fab_rename);
        ((EditText) latestDialog().findViewById(R.id.editInput)).setText("Leaf");
        confirm();
        assertEquals("Leaf", saved().getColor(2).getName());
        assertEquals("Leaf", text(row(1), R.id.tvColorName));

        // Deleting all also removes the note row, so the adapter count drops to 0 and the empty
        // message becomes visible.
        menu(R.id.menu_removeall);
        confirm();
        assertEquals(0, saved().getCount());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmptyMessage).getVisibility());
    }

    @Test
    public void editDialogAddPutsTheNewColourAtTheTop() {
        // Add with no changes puts the dialog's starting colour on top and selects it.
        click(R.id.butItemBarEditColor);
        latestDialog().findViewById(R.id.butAdd).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(4, saved().getCount());
        assertEquals(Color.rgb(128, 128, 128), savedColor(0)); // a new colour starts grey
        assertEquals(GREEN, savedColor(1));
        assertEquals(0, tab.adapter.getSelectedPosition());
    }

    @Test
    public void pasteAddsTheClipboardHex() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 0x12, 0xAB and 0x34 are 18, 171 and 52, as the row's RGB text shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("Color", "#12AB34"));
        click(R.id.butItemBarClipboard);
        popupItem(R.id.menu_paste_color);
        assertEquals(Color.rgb(0x12, 0xAB, 0x34), savedColor(0));
        assertEquals("RGB: (18, 171, 52)", text(row(0), R.id.tvColorValueLeft));
    }

    /** The system's wallpaper store, in memory: Robolectric 4.18.1's own shadow loads only on SDK 36. */
    @Implements(WallpaperManager.class)
    public static class WallpaperStore {
        /**
         * The last bitmap set; it is static because Robolectric creates the shadow instance, so
         * the test reads it through the class.
         */
        static Bitmap wallpaper;

        /**
         * Shadows the four-argument setBitmap and returns 1, a nonzero wallpaper id.
         */
        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
            wallpaper = image;
            return 1;
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return 0;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 0;
        }
    }

    @Test
    @Config(shadows = WallpaperStore.class)
    public void wallpaperIsPaintedWithTheSelectedColour() {
        // Row 1 is blue; after the confirm dialog the wallpaper is filled with it, so the pixel at
        // (5, 5) must match.
        row(1).performClick();
        click(R.id.butItemBarPaintWallpaper);
        confirm();
        assertEquals(BLUE, WallpaperStore.wallpaper.getPixel(5, 5));
    }

    @Test
    public void exportAsCsvWritesOneRowPerColour() throws Exception {
        menu(R.id.menu_export);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("pal");
        Spinner formats = dialog.findViewById(R.id.spinExportFormats);
        // The format is chosen by its "(CSV)" label; the loop does not stop early, so the last
        // match wins.
        for (int i = 0; i < formats.getCount(); i++)
            if (formats.getItemAtPosition(i).toString().contains("(CSV)")) formats.setSelection(i);
        dialog.findViewById(R.id.bOK).performClick();
        // The file is read straight after OK with no idle, so the export must be written within
        // the click.
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "ColorGrab/pal.csv").toPath());
        assertEquals(4, lines.size()); // the header and three colours
        assertTrue(lines.get(1).contains(",#00A000,"));
    }

    @Test
    public void shareTextSendsTheHex() {
        row(0).performClick();
        click(R.id.butItemBarShareColor);
        popupItem(R.id.menu_share_color_text);
        // The activity starts a chooser that wraps the send intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("#00A000"));
    }

    /** Slip: colours picked in the image tool with nothing selected selected the oldest of them. */
    @Test
    public void coloursFromTheImageToolSelectTheTopWhenNothingWasSelected() {
        screen.pause();
        ColorGrabActivity.colorStore.addNewColor(Color.WHITE, null, null);
        ColorGrabActivity.colorStore.addNewColor(Color.BLACK, null, null);
        ColorGrabActivity.colorStore.save();
        // -1 is RESULT_OK; the number extra, 2, matches the two colours just added while paused.
        activity.onActivityResult(13, -1, new Intent().putExtra("number", 2));
        screen.resume();
        shadowOf(getMainLooper()).idle();
        // Black, added last, sits at position 0.
        assertEquals(0, tab.adapter.getSelectedPosition());
    }

    /** Slip: the English setting showed the translated name, the reference compare never matching. */
    @Test
    public void englishSettingShowsTheEnglishName() {
        int lightBlue = Color.rgb(0x99, 0xCC, 0xFF); // "Very light Blue" in English, "Light Blue" translated
        ColorGrabActivity.colorStore.addNewColor(lightBlue, null, null);
        // Rebinds the rows so the new colour appears at position 0.
        tab.adapter.notifyDataSetChanged();
        // The expected text comes from the same naming routine with the English locale, behind a
        // "//" prefix.
        assertEquals("//" + ColorName.fromColor(lightBlue, activity, "en").fullName, text(row(0), R.id.tvColorHumanName));
    }

    /** Slips: the set margins were dropped, and the leading and trailing sizes swapped. */
    @Test
    public void dividerIsInsetByTheLeadingAndTrailingSizes() {
        SizeDividerDecoration.Builder builder = new SizeDividerDecoration.Builder(activity);
        builder.colorProvider = new DividerColorProvider(builder, Color.GRAY);
        builder.widthProvider = new DividerWidthProvider(builder, 2);
        // A gray divider 2 px thick, inset 3 px at the leading edge and 7 px at the trailing edge.
        builder.sizeProvider = new ConstantSizeProvider(builder, 3, 7);
        View child = row(0);
        Rect bound = new SizeDividerDecoration(builder).getDividerBound(0, list, child);
        // The list is 480 wide, so the divider runs from 3 to 480 - 7 = 473, starting at the row's
        // bottom and reaching 2 px below it.
        assertEquals(new Rect(3, child.getBottom(), 480 - 7, child.getBottom() + 2), bound);
    }
}
