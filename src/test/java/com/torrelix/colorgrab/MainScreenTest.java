/*
 * Drives ColorGrabActivity under Robolectric, launched by the same action intent the splash sends,
 * after camera permission and one back-facing camera are put in place. Each test starts from the
 * activity that start() sets up and exercises one job: tab switching, the options menu's dialogs
 * and the intents their buttons send, the settings round trip, back handling with the palette
 * tab's floating menu, volume keys routed to the current tab, and the image tool's result
 * reloading the colour store. Several checks read static fields on BaseFeedbackActivity and
 * ColorGrabActivity, so what they see is what the activity wrote there.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.grab.palette.ColorListFragment;
import app.palette.CameraFragment;
import app.palette.PaletteStore;
import app.ui.ActionHandler;
import app.ui.BaseFeedbackActivity;
import app.ui.UpdateStore;

import com.github.clans.fab.FloatingActionMenu;

/** The main screen's jobs, started as the splash starts it: tabs, menu dialogs, settings, back, the image tool's result. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept beside the activity so a test can drive later lifecycle steps, as the share test does
     * with pause and resume.
     */
    private ActivityController<ColorGrabActivity> controller;
    private ColorGrabActivity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and a back-facing camera 0 must exist before setup, because setup creates the
        // camera tab, the first one shown.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The intent SplashActivity sends, resolved through the manifest.
        Intent intent = new Intent("com.torrelix.colorgrab.COLORGRAB");
        // Resolving the action proves the manifest maps it to ColorGrabActivity; the same intent
        // then goes to the controller, so the activity starts as it would from the splash.
        String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        assertEquals(ColorGrabActivity.class.getName(), name);
        controller = Robolectric.buildActivity(ColorGrabActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Selects an item of the options menu the shown tab built; the activity matches it by title. */
    private void menu(int itemId) {
        activity.onOptionsItemSelected(activity.menu.findItem(itemId));
    }

    /**
     * Fails at once when no dialog was made or the latest one is not showing, so callers can look
     * up its views directly.
     */
    private Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void showsCameraAndPaletteTabsAndSwitches() {
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals(2, tabHost.getTabWidget().getTabCount());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(shown instanceof CameraFragment);

        // Switching to index 1 must add the fragment tagged "Palette" and detach, not remove, the
        // camera fragment, which stays findable by its "Camera" tag; currentTabIndex records the
        // switch.
        tabHost.setCurrentTab(1);
        Fragment palette = activity.getSupportFragmentManager().findFragmentByTag("Palette");
        assertTrue(palette instanceof ColorListFragment);
        assertTrue(palette.isAdded() && !palette.isDetached());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Camera").isDetached());
        assertEquals(1, activity.currentTabIndex);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        menu(R.id.menu_about);
        // The expected line comes from the installed package's versionName, so the check holds for
        // whatever version the build sets.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) latestDialog().findViewById(R.id.about_version_line)).getText().toString());
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        menu(R.id.menu_rate);
        latestDialog().findViewById(R.id.butRate).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("market://details?id=com.torrelix.colorgrab"), sent.getData());
    }

    @Test
    public void tellFriendsSendsTheShareText() {
        menu(R.id.menu_tellfriends);
        // butOther goes through the system chooser, so the ACTION_SEND intent and its text are
        // read from the chooser's EXTRA_INTENT.
        latestDialog().findViewById(R.id.butOther).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this awesome color grabbing app:"));
    }

    @Test
    public void updateOffersANewerStoreVersion() throws Exception {
        // With the property at "99.0", UpdateStore.latestVersion answers that version, newer than
        // the installed one, so the check should offer an update. The test waits for the checker's
        // background task, then idles the main looper to run what it posted and show the dialog;
        // finally clears the property so other tests get the installed version back.
        System.setProperty(UpdateStore.VERSION_PROPERTY, "99.0");
        try {
            menu(R.id.menu_update);
            BaseFeedbackActivity.updateChecker.task.get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty(UpdateStore.VERSION_PROPERTY);
        }
        latestDialog().findViewById(R.id.butUpdate).performClick();
        assertEquals(Uri.parse("market://details?id=com.torrelix.colorgrab"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsOpensAndAChangedValueIsReadBack() {
        menu(R.id.menu_settings);
        // Settings must be started for a result with request code 10; SettingsActivity is built
        // from that same intent, and an accepted value has to be visible through the shared
        // BaseFeedbackActivity.stats.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        ListPreference colref = (ListPreference) settings.findPreference("pref_colref");
        if (colref.getOnPreferenceChangeListener().onPreferenceChange(colref, "41")) colref.setValue("41");
        assertEquals("41", BaseFeedbackActivity.stats.getStringOr("pref_colref", "None"));
    }

    @Test
    public void backClosesThePaletteTabsFabMenuThenExitsOnASecondPressWithinTwoSeconds() {
        assertNull(activity.findViewById(R.id.fab)); // the camera tab's bar stays uncovered
        // Idling the main looper runs the work the tab switch posts before the menu is looked up.
        activity.tabManager.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        FloatingActionMenu fab = activity.findViewById(R.id.fab);
        fab.open(false);
        // A second of idle lets the open settle, so isOpened reports the finished state; the same
        // wait follows the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fab.isOpened());
        // The first back press closes the open menu instead of leaving the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(fab.isOpened());

        // With the menu closed, back only shows the toast and keeps the activity; the next press,
        // well inside two seconds, finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeysReachTheTabAsActions() {
        // The recorder replaces the tab's handler and returns no intent, so each action name is
        // only collected.
        final List<String> got = new ArrayList<>();
        activity.setTabCallback(new ActionHandler() {
            @Override
            public Intent getIntentForAction(String actionName) {
                got.add(actionName);
                return null;
            }
        });
        // A short press runs its action on release.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Both events are consumed, and the name arrives only after the release.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(Arrays.asList("Key_VolumeUp"), got);
        // A held key runs only its long-press action, neither on its repeats nor on release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        activity.dispatchKeyEvent(down);
        // The repeat is built from the original down event, 500 ms later with repeat count 1 and
        // the long-press flag, as the system sends for a held key; across it and the release
        // exactly one name, "Key_Long_VolumeDown", may be added.
        activity.dispatchKeyEvent(KeyEvent.changeFlags(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1), KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(Arrays.asList("Key_VolumeUp", "Key_Long_VolumeDown"), got);
    }

    @Test
    public void imageToolRoundTripReloadsTheStore() {
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Result 12 carrying an image URI must start the image tool for result 13, with action
        // IMAGECOLORPICKTOOL and the URI under "uri_image".
        activity.onActivityResult(12, Activity.RESULT_OK, new Intent().setData(image));
        org.robolectric.shadows.ShadowActivity.IntentForResult tool = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(13, tool.requestCode);
        assertEquals("com.torrelix.colorgrab.IMAGECOLORPICKTOOL", tool.intent.getAction());
        assertEquals(image, tool.intent.getParcelableExtra("uri_image"));

        // The tool saves two colours through its own store, then returns number=2.
        int before = ColorGrabActivity.colorStore.getCount();
        // A second PaletteStore on colors.bin, archive.bin and palette.bin saves two colours; the
        // main store grows by exactly two only if handling result 13 reads back what it saved, and
        // lastPickCount must take the "number" extra.
        PaletteStore toolStore = new PaletteStore(activity, null, "colors.bin", "archive.bin", "palette.bin", 2000, 0);
        toolStore.addNewColor(0xFF336699, null, "");
        toolStore.addNewColor(0xFFCC3300, null, "");
        toolStore.save();
        activity.onActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("number", 2));
        assertEquals(before + 2, ColorGrabActivity.colorStore.getCount());
        assertEquals(2, ColorGrabActivity.lastPickCount);
    }

    @Test
    public void aShareLongerThanSixSecondsAgoCountsAsDismissedOnReturn() {
        // Moving the last share seven seconds back puts it past six seconds, so the resume after
        // pause counts it once under "tellmod_dismissed" in stats.
        BaseFeedbackActivity.tellFriendsHelper.lastShareTime = System.currentTimeMillis() - 7000;
        controller.pause().resume();
        assertEquals(1, BaseFeedbackActivity.stats.getInt("tellmod_dismissed", 0));
    }
}
