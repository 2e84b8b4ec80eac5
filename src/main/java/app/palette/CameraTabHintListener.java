/*
 * Click handler that shows a toast on the fragment's activity telling the user to press the camera
 * tab below.
 */
package app.palette;

import android.view.View;

import app.grab.palette.ColorListFragment;
import app.util.AppUtils;

public class CameraTabHintListener implements View.OnClickListener {

    public final ColorListFragment fragment;

    public CameraTabHintListener(ColorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View it) {
        AppUtils.showToast(fragment.getActivity(), "Press the camera tab below", false, 0.0F, 0.0F);
    }
}
