/*
 * Forwards a click to the activity's static handleAction with the action string OK, which does all
 * of the work.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

public class OkClickListener implements android.view.View.OnClickListener
{
    public final ImageColorPickToolActivity activity;

    public OkClickListener(ImageColorPickToolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ImageColorPickToolActivity.handleAction(activity, "OK");
    }
}
