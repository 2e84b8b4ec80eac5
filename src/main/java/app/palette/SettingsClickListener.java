/*
 * Forwards a tap on the image pick tool's settings button to the activity's static action
 * dispatcher as the "Settings" action.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity settings button
 */
public class SettingsClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public SettingsClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "Settings");
    }
}
