/*
 * Opens each of three preference screens, hands a value to one list preference's change listener
 * the way the list dialog would, and stores it only if the listener accepts it. It then checks
 * that the summary shows the entry's label, that AppPreferences reads back the stored value, and
 * that clicking the "exitlink" preference finishes the screen.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.AppPreferences;

/** The three settings screens: a value chosen in a list is what the app reads next; "exitlink" closes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSettingsTest {

    @Test
    public void aChosenValueIsReadBackAndExitCloses() {
        check(SettingsActivity.class, "pref_colref", "33", "NCS® 1950");
        check(SettingsLanguageActivity.class, "pref_interpretation_lang", "French", "French");
        check(SettingsPickerActivity.class, "pref_picker_conversion", "4", "RGB");
    }

    /**
     * Builds a fresh activity for every call, so the three checks share nothing; the label can
     * differ from the stored value, as "4" shows "RGB".
     */
    private static void check(Class<? extends PreferenceActivity> screen, String key, String value, String label) {
        PreferenceActivity activity = Robolectric.buildActivity(screen).setup().get();
        ListPreference list = (ListPreference) activity.findPreference(key);
        // As the list dialog does when an entry is chosen.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) list.setValue(value);

        assertEquals(label, list.getSummary().toString());
        // The "unset" default makes a value that was never written fail the comparison.
        assertEquals(value, new AppPreferences(activity, false).getStringOr(key, "unset"));

        activity.getPreferenceScreen().findPreference("exitlink").getOnPreferenceClickListener()
                .onPreferenceClick(activity.findPreference("exitlink"));
        assertTrue(activity.isFinishing());
    }
}
