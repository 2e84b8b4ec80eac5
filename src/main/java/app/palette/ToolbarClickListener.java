/*
 * Maps each item-toolbar button to an action name and passes that name, with the activity given at
 * construction, to ImageColorPickToolActivity.handleAction. Buttons are told apart by view id, so
 * one instance can serve all six buttons.
 */
package app.palette;

import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;
import com.torrelix.colorgrab.R;

// Click listener for the item toolbar buttons
public class ToolbarClickListener implements View.OnClickListener {
    public final ImageColorPickToolActivity activity;

    public ToolbarClickListener(ImageColorPickToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The ids are checked in turn, so at most one action runs per click, and a click on an
        // unlisted id does nothing.
        int buttonId = view.getId();

        if (buttonId == R.id.butItemBarFullscreenView) {
            ImageColorPickToolActivity.handleAction(activity, "FullscreenViewItem");
        } else if (buttonId == R.id.butItemBarColorAdd) {
            ImageColorPickToolActivity.handleAction(activity, "AddColorItem");
        } else if (buttonId == R.id.butItemBarColorDelete) {
            ImageColorPickToolActivity.handleAction(activity, "DeleteColorItem");
        } else if (buttonId == R.id.butItemBarColorInfo) {
            ImageColorPickToolActivity.handleAction(activity, "InfoColorItem");
        } else if (buttonId == R.id.butItemBarCopyToClipboard) {
            ImageColorPickToolActivity.handleAction(activity, "CopyToClipboardColorItem");
        } else if (buttonId == R.id.butItemBarEditColor) {
            ImageColorPickToolActivity.handleAction(activity, "EditColorItem");
        }
    }
}
