/*
 * Forwards a tap on the image pick tool's scale inside button to the activity's static action
 * dispatcher as the "ScaleImageInside" action.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener for ImageColorPickToolActivity scale inside button
 */
public class ScaleInsideClickListener implements View.OnClickListener {

    public final ImageColorPickToolActivity activity;

    public ScaleInsideClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageColorPickToolActivity.handleAction(activity, "ScaleImageInside");
    }
}
