/*
 * Forwards a tap on the image pick tool's color map button to the activity's static action
 * dispatcher as the "ColorMap" action. The only state it holds is the activity.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity color map button
 */
public class ColorMapClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public ColorMapClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "ColorMap");
    }
}
