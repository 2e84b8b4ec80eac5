package com.torrelix.common;

import android.app.Activity;

/**
 * Stand-in for the analytics session tracker that AboutActivity reports its start and stop to (an
 * analytics host these machines lack): it records nothing.
 */
public class LifecycleHelper {
    public final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }
}
