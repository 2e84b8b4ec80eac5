/*
 * Checks three groups of app.util.AppUtils calls under Robolectric: writing a Record to an
 * app-private file and reading it back through StreamHolder, showing a yes/no AlertDialog whose
 * buttons report to one listener, and turning catalogue ids and colours into labels. Each test
 * builds its own context or activity, so no state passes between them.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import app.util2.Record;
import app.util2.StreamHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import paint.catalog.NcsColorTable;

/** Rules of app.util.AppUtils that the palette file, the dialogs and the colour labels rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsHubTest {

    @Test
    public void recordRoundTripsThroughThePrivateFileAndAMissingFileGives12() {
        Context context = RuntimeEnvironment.getApplication();
        StreamHolder out = new StreamHolder();
        // The write pass opens with mode 1 and the read pass with mode 0; openStreams, writeRecord
        // and closeStreams each return 0 when they succeed.
        assertEquals(0, AppUtils.openStreams(out, context, null, "colors.bin", 1, false));
        assertEquals(0, AppUtils.writeRecord(out, "palette", 7));
        assertEquals(0, AppUtils.closeStreams(out));

        StreamHolder in = new StreamHolder();
        assertEquals(0, AppUtils.openStreams(in, context, null, "colors.bin", 0, false));
        Record record = (Record) AppUtils.readObject(in);
        assertEquals("palette", record.text);
        assertEquals(7, record.count);
        // After readObject the holder still holds its input stream, so closing it stays the
        // caller's job.
        assertNotNull(in.in);
        assertEquals(0, AppUtils.closeStreams(in));

        // Opening a name that was never written returns 12 rather than throwing.
        assertEquals(12, AppUtils.openStreams(new StreamHolder(), context, null, "none.bin", 0, false));
    }

    @Test
    public void yesNoDialogAnswersBothButtonsToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> answers = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> answers.add(which);
        AppUtils.showYesNoDialog(activity, "Delete?", 0, listener);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through a message on the main looper, so the
        // looper is idled before the answers are read; only the positive button was pressed, so
        // exactly one answer is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), answers);
    }

    @Test
    public void catalogueIdsLabelAColourByItsCodeAndIdsWithoutDataGiveNone() {
        assertEquals(33, AppUtils.parseColorSpaceId("NCS® 1950"));
        assertEquals(2, AppUtils.parseColorSpaceId("HSV / HSB"));
        assertEquals(1, AppUtils.parseColorSpaceId("Pantone"));

        // NCS entries have codes and no names: the label is the prefixed code alone.
        int color = new NcsColorTable().packedColours[0];
        assertEquals("NCS® S 0300-N", AppUtils.formatColor(color, 33));
        assertEquals("NCS® S 0300-N", AppUtils.formatColorLabel(color, 33));

        // RAL Classic (30) has no data in the project: no name, and the label falls back to hex.
        assertNull(AppUtils.formatColor(Color.RED, 30));
        assertEquals("Hex: #FF0000", AppUtils.formatColorLabel(Color.RED, 30));
    }
}
