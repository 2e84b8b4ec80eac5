/*
 * Forwards a tap on the image pick tool's color info button to the activity's static action
 * dispatcher as the "InfoColorCurrent" action.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity color info button
 */
public class InfoColorClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public InfoColorClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "InfoColorCurrent");
    }
}
