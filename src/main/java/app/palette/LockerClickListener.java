/*
 * Forwards a tap on the image pick tool's locker button to the activity's static action dispatcher
 * as the "Locker" action.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity locker button
 */
public class LockerClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public LockerClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "Locker");
    }
}
