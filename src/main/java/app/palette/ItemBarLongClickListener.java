/*
 * Long-pressing an item bar button shows the button's tag text as a toast above that view.
 * Returning true keeps the press from also counting as a click.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.view.View;

import app.util.AppUtils;

/**
 * OnLongClickListener for MainPanel item bar buttons
 */
public class ItemBarLongClickListener implements View.OnLongClickListener {

    public final ColorListFragment host;

    public ItemBarLongClickListener(ColorListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // This is the offset passed to showToastAbove. A null tag would throw on the toString call
        // before it is used.
        int offset = 10;
        AppUtils.showToastAbove(host.getActivity(), tag.toString(), false, v.getId(), 0, offset);
        return true;
    }
}
