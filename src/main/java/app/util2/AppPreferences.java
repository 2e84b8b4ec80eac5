/*
 * Reads and writes app settings in a private per-package preferences file, falling back to the
 * default shared preferences for any key missing there. Getters and hasKey look in the private
 * file first, then the default file, then return the caller's default. Setters commit each change
 * at once to the private file, except the setDefault methods, which write the default file. The
 * constructor casts the context to Activity, so it needs an Activity; it records the window
 * brightness, tracks first-run and first-run-of-version flags, and stores the first install time.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

@SuppressLint("CommitPrefEdits")
public class AppPreferences
{
	public final Context context;
	public final SharedPreferences prefs;
	/**
	 * One editor is created in the constructor and reused by every setter; each put is followed by
	 * commit, which writes synchronously.
	 */
	public final SharedPreferences.Editor editor;

	/**
	 * Set true only when the constructor runs with useDefaults and the stored startup count is
	 * absent or zero.
	 */
	public boolean firstRun = false;
	public boolean firstVersionRun = false;

	/**
	 * Replaced in the constructor by the window's screenBrightness attribute.
	 */
	public float brightness = 1.0f;

	public AppPreferences(Context context, boolean useDefaults)
	{
		this.prefs = context.getSharedPreferences(context.getPackageName() + ".app_prefs", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();

		this.context = context;

		Activity activity = (Activity) context;

		WindowManager.LayoutParams windowAttributes = activity.getWindow().getAttributes();

		this.brightness = windowAttributes.screenBrightness;

		if (useDefaults)
		{
			// Only the value 1 is ever written here: later runs read 1, compute 2 and write
			// nothing. The key therefore marks that a first launch happened rather than counting
			// launches.
			int startups = 1 + this.getInt("general_startups", 0);

			if (startups == 1)
			{
				this.firstRun = true;

				if (this.editor != null)
				{
					this.editor.putInt("general_startups", startups);
					this.editor.commit();
				}
			}

			// When the stored version is below the installed version code, the new version is
			// saved and the per-version counter is reset to 0. For example, stored 4 and installed
			// 5 writes 5 and resets the counter, so the block below sets firstVersionRun. A failed
			// lookup returns -1, which is below the default of 0, so it never triggers this.
			if (this.getInt("general_last_version", 0) < AppUtils.getVersionCode(context))
			{
				int version = AppUtils.getVersionCode(context);

				if (this.editor != null)
				{
					this.editor.putInt("general_last_version", version);
					this.editor.commit();
				}

				if (this.editor != null)
				{
					this.editor.putInt("general_version_startups", 0);
					this.editor.commit();
				}
			}

			// As with the overall count, only 1 is written, so firstVersionRun is true exactly
			// once after each version change.
			startups = 1 + this.getInt("general_version_startups", 0);

			if (startups == 1)
			{
				this.firstVersionRun = true;

				if (this.editor != null)
				{
					this.editor.putInt("general_version_startups", startups);
					this.editor.commit();
				}
			}
		}

		// Runs whether or not useDefaults is set; the first stored time is kept because
		// setLongIfAbsent skips keys found in either file.
		this.setLongIfAbsent("general_first_install_time", app.util.AppUtils.getUtcTimeMillis());
	}
	
	public boolean getBoolean(String key, boolean dflt)
	{
		// Lookup order is the private file, then the default shared preferences, then dflt;
		// getInt, getLong, getStringOr and hasKey repeat the same order.
		if (this.prefs == null || this.prefs.contains(key) == false)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			
			if (defaultPrefs == null) {
				return dflt;
			}
			
			if (defaultPrefs.contains(key)) {
				return defaultPrefs.getBoolean(key, dflt);
			}
			
			return dflt;
		}

		return this.prefs.getBoolean(key, dflt);
	}

	public int getInt(String key, int dflt)
	{
		if (this.prefs == null || this.prefs.contains(key) == false)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);

			if (defaultPrefs == null) {
				return dflt;
			}

			if (defaultPrefs.contains(key)) {
				return defaultPrefs.getInt(key, dflt);
			}

			return dflt;
		}

		return this.prefs.getInt(key, dflt);
	}

	public long getLong(String key, long dflt)
	{
		if (this.prefs == null || this.prefs.contains(key) == false)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);

			if (defaultPrefs == null) {
				return dflt;
			}

			if (defaultPrefs.contains(key)) {
				return defaultPrefs.getLong(key, dflt);
			}

			return dflt;
		}

		return this.prefs.getLong(key, dflt);
	}

	/**
	 * A missing key yields an empty string rather than null.
	 */
	public String getString(String key)
	{
		return this.getStringOr(key, "");
	}

	public String getStringOr(String key, String dflt)
	{
		if (this.prefs == null || this.prefs.contains(key) == false)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			
			if (defaultPrefs == null) {
				return dflt;
			}
		
			if (defaultPrefs.contains(key)) {
				return defaultPrefs.getString(key, dflt);
			}

			return dflt;
		}

		return this.prefs.getString(key, dflt);
	}
	
	/**
	 * Returns true only on the call that first stores the key. If the key exists in either file,
	 * nothing is written and false is returned, so a key set only in the default preferences also
	 * counts as present.
	 */
	public boolean setFlagOnce(String key)
	{
		if (!this.hasKey(key))
		{
			if (this.editor != null) {
				this.editor.putBoolean(key, true);
				this.editor.commit();
			}
	
			return true;
		}

		return false;
	}
	
	public boolean hasKey(String key)
	{
		if (this.prefs == null || this.prefs.contains(key) == false)
		{
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			
			if (defaultPrefs == null) {
				return false;
			}
		
			if (defaultPrefs.contains(key)) {
				return true;
			}

			return false;
		}

		return true;
	}

	public void setInt(String key, int n)
	{
		if (this.editor == null) {
			return;
		}

		this.editor.putInt(key, n);
		this.editor.commit();
	}

	public void setString(String key, String value)
	{
		if (this.editor == null) {
			return;
		}

		this.editor.putString(key, value);
		this.editor.commit();
	}

	/**
	 * A key present only in the default preferences also blocks the write, because hasKey checks
	 * both files.
	 */
	public void setIntIfAbsent(String key, int n)
	{
		if (this.editor == null) {
			return;
		}

		if (this.hasKey(key)) {
			return;
		}

		this.editor.putInt(key, n);
		this.editor.commit();
	}

	public void setLongIfAbsent(String key, long value)
	{
		if (this.editor == null) {
			return;
		}

		if (this.hasKey(key)) {
			return;
		}

		this.editor.putLong(key, value);
		this.editor.commit();
	}

	public void setBooleanIfAbsent(String key, boolean value)
	{
		if (this.editor == null) {
			return;
		}

		if (this.hasKey(key)) {
			return;
		}

		this.editor.putBoolean(key, value);
		this.editor.commit();
	}
	
	/**
	 * Writes to the default shared preferences, not the private file, so getters see this value
	 * only while the private file lacks the key.
	 */
	public void setDefaultString(String key, String value)
	{
		if (this.editor == null) {
			return;
		}
		
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		if (defaultPrefs == null) {
			return;
		}
		
		SharedPreferences.Editor defaultEditor = defaultPrefs.edit();

		if (defaultEditor == null) {
			return;
		}
		
		defaultEditor.putString(key, value);
		defaultEditor.commit();
	}

	/**
	 * Presence of the key in either file prevents the write.
	 */
	public void setDefaultStringIfAbsent(String key, String value)
	{
		if (this.hasKey(key)) {
			return;
		}
		
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		if (defaultPrefs == null) {
			return;
		}
		
		SharedPreferences.Editor defaultEditor = defaultPrefs.edit();

		if (defaultEditor == null) {
			return;
		}
		
		defaultEditor.putString(key, value);
		defaultEditor.commit();
	}
	
	/**
	 * Shows the current entry as the summary right away, then updates it on each change. The
	 * listener returns true, so the new value is still stored.
	 */
	public static void bindListSummary(PreferenceActivity activity, final String key)
	{
        final ListPreference preference = (ListPreference) activity.findPreference(key);
		
        if (preference == null) {
        	return;
        }
        
        preference.setSummary(preference.getEntry());

        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                String stringValue = (String) value;

                // findIndexOfValue turns the new stored value into its position, which picks the
                // matching display entry.
                if (preference.getKey().equals(key)) {
                	ListPreference listPreference = (ListPreference) preference;
                	preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(stringValue)]);
                }
                
                return true;
            }
        });
    }
}
