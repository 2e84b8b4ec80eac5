/*
 * Wraps one FirebaseAnalytics instance bound to an activity. It registers the screen name when
 * constructed, then sends events whose "action" parameter joins category and name with a hyphen.
 * The two logging methods build the same bundle and differ only in the event name.
 */
package app.util2;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger
{
	public FirebaseAnalytics analytics;
	
	public AnalyticsLogger(Activity activity, String screenName)
	{
		analytics = FirebaseAnalytics.getInstance(activity);
		
		analytics.setCurrentScreen(activity, screenName, null);
	}
	
	public void logFeature(String category, String name, String label)
	{
		Bundle bundle = new Bundle();
		
		// Category "menu" and name "open" give the action "menu-open"; a null part becomes the
		// text "null" through string concatenation.
		String action = category + "-" + name;
	
		bundle.putString("action", action);
		bundle.putString("label", label);

		analytics.logEvent("feature_selected", bundle);
	}
	
	public void logAppStats(String category, String name, String label)
	{
		Bundle bundle = new Bundle();
		
		String action = category + "-" + name;
	
		bundle.putString("action", action);
		bundle.putString("label", label);

		analytics.logEvent("app_stats", bundle);
	}
}
