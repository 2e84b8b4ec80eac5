/*
 * Starts the image colour picking tool on a generated 40 × 30 photo served by a test
 * ContentProvider, picks colours by touch and through the colour map dialog, and checks the result
 * and the saved palette. setUp writes the photo, registers the provider under the authority
 * test.img, grants storage permission, presets one preference flag and makes AsyncTask work run on
 * the calling thread, all before start() builds the activity. A Uri ending in 1 resolves to the
 * photo; any other gets no cursor, which gives the failure test its unloadable image.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import app.palette.PaletteStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The image colour picking tool, started by its action with a content Uri of a photo made here:
 * left half red, right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolTest {

    /** The gallery: answers the "_data" column with the photo's path for .../1, nothing otherwise. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static so that setUp can hand the path to the instance Robolectric creates.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any last segment other than 1, such as the 2 in the failure test, yields null rather
            // than an empty cursor.
            if (!"1".equals(uri.getLastPathSegment())) return null;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Columns 0 to 19 are red and 20 to 39 stay blue, so a quarter and three quarters of the
        // way across fall well inside each half.
        new Canvas(photo).drawRect(0, 0, 20, 30, red);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoProvider.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(PhotoProvider.class, "test.img");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flag is committed, not applied, so the value is written before the call returns.
        app.getSharedPreferences(app.getPackageName() + ".app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("flag_tip_imagepicker_panpick", true).commit();
        // AsyncTask bodies then run inline on the thread that executes them, so their work
        // finishes within the looper idle that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ImageColorPickToolActivity start(String uri) {
        Intent intent = new Intent("com.torrelix.colorgrab.IMAGECOLORPICKTOOL").putExtra("uri_image", Uri.parse(uri));
        // The action must resolve to this class through the manifest; the activity is then built
        // straight from the class with the same intent.
        assertEquals(ImageColorPickToolActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ImageColorPickToolActivity activity = Robolectric.buildActivity(ImageColorPickToolActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the picked colour has to update on the down event alone.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockPickTwoColoursAndSaveThem() {
        ImageColorPickToolActivity activity = start("content://test.img/1");
        // The photo is decoded at full size (40 x 30 is well under the pixel cap).
        assertEquals(40, activity.photoBitmap.getWidth());
        assertEquals(30, activity.photoBitmap.getHeight());

        click(activity, R.id.butUpperBarLocker);
        assertEquals(1, activity.lockState);
        View hud = activity.findViewById(R.id.viewHud);
        float lift = 55.0f * activity.getResources().getDisplayMetrics().density;
        // The finger goes lift pixels below the HUD's vertical centre, so with the 55 dp offset
        // the sample point lands on the centre row; at density 1 that is 55 px.
        float y = hud.getHeight() / 2.0f + lift;

        touch(hud, hud.getWidth() * 0.25f, y);          // the sample point sits 55 dp above the finger
        assertEquals(Color.RED, activity.currentColor);
        click(activity, R.id.butItemBarColorAdd);
        click(activity, R.id.butItemBarColorAdd);       // the same colour again is not added twice
        touch(hud, hud.getWidth() * 0.75f, y);
        assertEquals(Color.BLUE, activity.currentColor);
        click(activity, R.id.butItemBarColorAdd);
        // Three adds but two different colours: the repeated red is dropped, leaving red and blue.
        assertEquals(2, activity.pickedColors.size());

        click(activity, R.id.bOK);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Code 0 with a count of 2 is what a successful pick reports; the failure test expects
        // code 1.
        assertEquals(0, result.getIntExtra("code", -1));
        assertEquals(2, result.getIntExtra("number", -1));

        // A new store over colors.bin reads back what bOK wrote; indices start at 1 with the
        // newest first, so blue, picked last, is 1 and red is 2.
        PaletteStore store = new PaletteStore(app, null, "colors.bin", "archive.bin", "palette.bin", 2000, 0);
        assertEquals(2, store.getCount());
        assertEquals(Color.BLUE, (int) store.getColor(1).getColor());   // the newest on top
        assertEquals(Color.RED, (int) store.getColor(2).getColor());
    }

    @Test
    public void colourMapListsBothColoursAndOkAddsTheCheckedOnes() {
        ImageColorPickToolActivity activity = start("content://test.img/1");
        click(activity, R.id.butUpperBarColorMap);

        // The popup menu is a window of its own: click its "Color map" item.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        assertNotNull(menu);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvColorItems);
        assertEquals(2, list.getAdapter().getCount());
        int first = activity.colorEntries.get(0).color;
        int second = activity.colorEntries.get(1).color;
        // Either entry may be the red one, so each check accepts both orders, and the ranges
        // accept values near pure red and blue, not only exact ones.
        assertTrue(Color.red(first) > 200 && Color.blue(first) < 50 || Color.red(second) > 200 && Color.blue(second) < 50);
        assertTrue(Color.blue(first) > 200 && Color.red(first) < 50 || Color.blue(second) > 200 && Color.red(second) < 50);

        // getChildAt returns only rows already laid out, so pending layout runs before the rows
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.bOK).performClick();
        assertEquals(2, activity.pickedColors.size());
    }

    @Test
    public void photoThatCannotBeLoadedEndsWithCodeOne() {
        ImageColorPickToolActivity activity = start("content://test.img/2");
        assertTrue(activity.isFinishing());
        // The unloadable photo ends the activity with RESULT_CANCELED and a result intent carrying
        // code 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("code", -1));
    }

    private static ListView findList(View view) {
        // Depth first: the first ListView in child order wins, and null comes back when the tree
        // has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
