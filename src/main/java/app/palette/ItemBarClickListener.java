/*
 * Maps each item bar button of the color list to an action name and passes it to the hosting
 * ColorGrabActivity's handleAction, with true as the second argument. Eight ids are handled, from
 * editing and matching through to clipboard and sharing.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

/**
 * OnClickListener for MainPanel item bar buttons (String-action API).
 */
public class ItemBarClickListener implements View.OnClickListener {

    public final ColorListFragment host;

    public ItemBarClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Every branch casts the fragment's activity to ColorGrabActivity. The fragment must
        // therefore be attached to that activity when a button is pressed, since a detached
        // fragment returns null here.
        switch (view.getId()) {
            case R.id.butItemBarEditColor:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemEditing", true);
                break;
            case R.id.butItemBarMatchedColors:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemMatching", true);
                break;
            case R.id.butItemBarBlendColors:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemBlending", true);
                break;
            case R.id.butItemBarPaintWallpaper:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemWallpaper", true);
                break;
            case R.id.butItemBarColorInfo:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemInfo", true);
                break;
            case R.id.butItemBarFullscreenView:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemFullscreen", true);
                break;
            case R.id.butItemBarClipboard:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemClipboard", true);
                break;
            case R.id.butItemBarShareColor:
                ((ColorGrabActivity) host.getActivity()).handleAction("ItemShare", true);
                break;
            // Any other id is ignored, so a new button needs its own case here before it does
            // anything.
            default:
                break;
        }
    }
}
