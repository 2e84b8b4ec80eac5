/*
 * Opens each colour dialog on a bare themed activity and checks the value it hands to its
 * callback. Each test records the callback's arguments in a list and idles the main looper so the
 * dialog shows. It then fetches the dialog as the latest one and sets its controls directly
 * through static sliders, spinner selections or key clicks. Finally it presses the confirm button
 * and idles again before reading the list. The info dialog test instead reads the rows the dialog
 * builds for a catalogue colour.
 */
package app.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.util2.AppPreferences;
import com.torrelix.colorgrab.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import paint.catalog.NcsColorTable;

/** The colour dialogs, each opened through its show method and driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class ColorDialogsTest {

    private AppCompatActivity activity;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Applied before any dialog is opened, so dialogs built from this context see the app
        // theme.
        activity.setTheme(R.style.AppTheme);
        prefs = new AppPreferences(activity, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog most recently shown, which is the one the preceding show call opened.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editDialogAddsTheColourOfTheMovedSlider() {
        List<String> results = new ArrayList<>();
        ColorEditDialog.show(activity, false, 0xFF336699, "Blue", new ColorEditDialog.ValueListener() {
            @Override
            public void onValueChanged(int color, boolean modify) {
                // Joining hex and flag into one string lets a single assertion check both values
                // and the number of calls.
                results.add(Integer.toHexString(color) + " " + modify);
            }
        }, prefs);
        idle();
        Dialog dialog = latest();
        // RGB is the first model: the first slider is red, moved to its top.
        ColorEditDialog.tune1Picker.setProgress(1f, true);
        // Red goes from 0x33 to 0xFF while green 0x66 and blue 0x99 are kept, giving ffff6699; the
        // flag passed in as false comes back as false.
        dialog.findViewById(R.id.butAdd).performClick();
        idle();
        assertEquals("[ffff6699 false]", results.toString());
    }

    @Test
    public void editDialogKeepsTheNegativeChromaOfAColourInYuvHd() {
        List<Integer> results = new ArrayList<>();
        ColorEditDialog.show(activity, false, 0xFF00FF00, "Green", new ColorEditDialog.ValueListener() {
            @Override
            public void onValueChanged(int color, boolean modify) {
                results.add(color);
            }
        }, prefs);
        idle();
        Dialog dialog = latest();
        Spinner formats = (Spinner) dialog.findViewById(R.id.spinEditFormats);
        // The model is picked by its label rather than its position, so reordering the spinner
        // entries leaves the test intact.
        for (int i = 0; i < formats.getCount(); i++) {
            if (formats.getItemAtPosition(i).toString().equals("YUV-HD"))
                formats.setSelection(i);
        }
        idle();
        // Green's U and V are negative. Setting Y where it stands rebuilds the colour from all three sliders.
        ColorEditDialog.tune1Picker.setProgress(ColorEditDialog.tuneValue1, true);
        // Add hands the rebuilt colour to the listener, which stores it as the list's first
        // element.
        dialog.findViewById(R.id.butAdd).performClick();
        idle();
        int color = results.get(0);
        // Bounds rather than exact equality allow for rounding on the way into the model and back;
        // the colour must still come out near pure green, which needs the negative U and V kept.
        assertTrue(Integer.toHexString(color), Color.green(color) > 240 && Color.red(color) < 20 && Color.blue(color) < 20);
    }

    @Test
    public void hexDialogReturnsTheTypedDigits() {
        List<String> results = new ArrayList<>();
        HexColorDialog.show(activity, prefs, Color.BLACK, false, new HexColorDialog.ColorResultCallback() {
            @Override
            public void onColorSelected(int color, boolean modify) {
                results.add(Integer.toHexString(color) + " " + modify);
            }
        });
        idle();
        Dialog dialog = latest();
        // The six presses enter the digits in order; starting from black, the result is exactly
        // f80a3c with an opaque ff alpha in front.
        for (int key : new int[] {R.id.btnKeyF, R.id.btnKey8, R.id.btnKey0, R.id.btnKeyA, R.id.btnKey3, R.id.btnKeyC}) {
            dialog.findViewById(key).performClick();
        }
        dialog.findViewById(R.id.bOK).performClick();
        idle();
        assertEquals("[fff80a3c false]", results.toString());
    }

    @Test
    public void infoDialogListsACataloguesOwnColourAsItsBestMatch() {
        // The sample is the table's first packed colour, so its own code must be among the best
        // matches.
        NcsColorTable ncs = new NcsColorTable();
        InfoDialogHelper.showColorInfo(activity, prefs, ncs.packedColours[0], false, "sample", 0L, 0L, null);
        idle();
        Dialog dialog = latest();
        ((Spinner) dialog.findViewById(R.id.spinReference)).setSelection(1);
        // Position 1 of the reference spinner must list this table for the match below to exist;
        // idling lets the selection rebuild the list.
        idle();
        LinearLayout best = (LinearLayout) dialog.findViewById(R.id.llInfoGoodiesList);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < best.getChildCount(); i++) {
            codes.add(((TextView) best.getChildAt(i).findViewById(R.id.tvItemPureCode)).getText().toString());
        }
        String own = ncs.codePrefix + ncs.colourCodes[0];
        // startsWith allows extra text after the code in a row.
        assertTrue(codes.toString(), codes.stream().anyMatch(c -> c.startsWith(own)));
        // Closes the dialog through its own button so its dismiss handling runs.
        dialog.findViewById(R.id.bOK).performClick();
        idle();
    }
}
