/*
 * Calls finish on the Activity it was given each time the bound view is clicked.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.view.View;

/**
 * OK of the about screen: closes it.
 */
public final class OkClickListener implements View.OnClickListener {
    public final Activity activity;

    public OkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
