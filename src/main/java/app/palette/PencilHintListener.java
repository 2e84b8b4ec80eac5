/*
 * Click handler that shows a toast on the fragment's activity telling the user to press the pencil
 * button above.
 */
package app.palette;

import android.view.View;

import app.grab.palette.ColorListFragment;
import app.util.AppUtils;

public class PencilHintListener implements View.OnClickListener {

    public final ColorListFragment fragment;

    public PencilHintListener(ColorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View it) {
        AppUtils.showToast(fragment.getActivity(), "Press the pencil button above", false, 0.0F, 0.0F);
    }
}
