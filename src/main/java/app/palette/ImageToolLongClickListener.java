/*
 * Long-pressing a tool button of the image pick tool shows that button's tag text as a toast
 * placed above the view.
 */
package app.palette;

import android.view.View;

import app.util.AppUtils;
import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnLongClickListener for ImageColorPickToolActivity tools
 */
public class ImageToolLongClickListener implements View.OnLongClickListener {

    public final ImageColorPickToolActivity activity;

    public ImageToolLongClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Each view using this listener needs a tag, because toString is called on it directly.
        Object tag = v.getTag();
        AppUtils.showToastAbove(activity.selfRef, tag.toString(), false, v.getId(), 0, -45);
        return true;
    }
}
