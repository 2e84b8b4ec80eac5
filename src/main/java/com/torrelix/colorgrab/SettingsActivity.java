/*
 * Loads the preference screen from XML, then binds the summaries of eight list preferences through
 * AppPreferences.bindListSummary, sets the English locale and makes the exit entry close the
 * screen.
 */
package com.torrelix.colorgrab;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.util.AppUtils;
import app.util2.AppPreferences;

/**
 * Main preference screen (display, palette and camera settings), loaded from preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Suppresses the warnings from PreferenceActivity's deprecated calls, such as
	 * addPreferencesFromResource and getPreferenceManager.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run first, because findPreference below returns null for any key until the
		// hierarchy is loaded.
		addPreferencesFromResource(R.xml.preferences);

		//////////////////////////////////////////////////////////////////////////////////
		// Set summary to be the user-description for the selected value
		//////////////////////////////////////////////////////////////////////////////////

		AppPreferences.bindListSummary(this, "pref_dashleftcell");
		AppPreferences.bindListSummary(this, "pref_dashrightcell");
		AppPreferences.bindListSummary(this, "pref_listcell");
		AppPreferences.bindListSummary(this, "pref_colref");
		AppPreferences.bindListSummary(this, "pref_wp_position");
		AppPreferences.bindListSummary(this, "pref_noisecancel");
		AppPreferences.bindListSummary(this, "pref_lockindicator");
		AppPreferences.bindListSummary(this, "pref_lockindicatorvolume");

		//////////////////////////////////////////////////////////////////////////////////
		// Activity Locale
		//////////////////////////////////////////////////////////////////////////////////

		AppUtils.setLocale(this, "en");

		//////////////////////////////////////////////////////////////////////////////////
		// Button Listener: Exit
		//////////////////////////////////////////////////////////////////////////////////

		Preference button = getPreferenceManager().findPreference("exitlink");
		// findPreference gives null when no preference has the key "exitlink", so the listener is
		// attached only when that entry exists.
		if (button != null) {
			button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					finish();
					// Returning true tells the framework the click was handled, so no default
					// handling follows finish().
					return true;
				}
			});
		}
	}
}
