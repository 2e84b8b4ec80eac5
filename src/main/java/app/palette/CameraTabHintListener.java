package app.palette;

import android.view.View;

public class CameraTabHintListener implements View.OnClickListener {

    public final ColorListFragment fragment;

    public CameraTabHintListener(ColorListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows a hint pointing the user to the camera tab.
     */
    @Override
    public void onClick(View it) {
        c.c.b.b.a_2.q(fragment.getActivity(), "Press the camera tab below", false, 0.0F, 0.0F);
    }
}
