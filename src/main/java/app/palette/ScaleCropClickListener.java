/*
 * Forwards a tap on the image pick tool's scale crop button to the activity's static action
 * dispatcher as the "ScaleImageCrop" action.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity scale crop button
 */
public class ScaleCropClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public ScaleCropClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "ScaleImageCrop");
    }
}
