/*
 * Preference screen built from the preferences_language XML. The list preference
 * "pref_interpretation_lang" gets its summary bound through AppPreferences, the screen's locale is
 * set to English, and an optional "exitlink" entry closes the screen when tapped.
 */
package com.torrelix.colorgrab;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.util.AppUtils;
import app.util2.AppPreferences;

public class SettingsLanguageActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addPreferencesFromResource is deprecated on PreferenceActivity, which is why the method
		// suppresses the warning.
		addPreferencesFromResource(R.xml.preferences_language);

		//////////////////////////////////////////////////////////////////////////////////
		// Set summary to be the user-description for the selected value
		//////////////////////////////////////////////////////////////////////////////////

		AppPreferences.bindListSummary(this, "pref_interpretation_lang");

		//////////////////////////////////////////////////////////////////////////////////
		// Activity Locale
		//////////////////////////////////////////////////////////////////////////////////

		AppUtils.setLocale(this, "en");

		//////////////////////////////////////////////////////////////////////////////////
		// Button Listener: Exit
		//////////////////////////////////////////////////////////////////////////////////

		Preference button = getPreferenceManager().findPreference("exitlink");
		// The exit entry is looked up by key and may be absent from the XML, so the listener is
		// attached only when it exists.
		if (button != null) {
			button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					finish();
					// Returning true tells the framework the click was handled.
					return true;
				}
			});
		}
	}
}
