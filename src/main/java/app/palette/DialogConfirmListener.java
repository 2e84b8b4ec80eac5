package app.palette;

import android.app.Dialog;
import android.view.View;

import app.util2.ColorUtils;
import com.torrelix.colorgrab.ColorGrabActivity;

/**
 * Confirm button click listener - adds the blended color to the color roll
 */
public final class DialogConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ColorBlendDialog.ColorBlendBase callback;

    public DialogConfirmListener(Dialog dialog, ColorBlendDialog.ColorBlendBase callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the null check, so confirming without a callback only dismisses
        // it.
        dialog.dismiss();
        if (callback != null) {
            int color = ColorUtils.blend(ColorBlendDialog.refColor, ColorBlendDialog.nomColor, ColorBlendDialog.mixColor);
            // The callback must be a BlendResultListener, or this cast throws.
            BlendResultListener listener = (BlendResultListener) callback;
            ColorGrabActivity.colorRoll.addColor(color, null, null);
            ColorGrabActivity.colorRoll.save();
            // Move the selection along with the newly inserted first item
            if (listener.panel.adapter.getSelectedPosition() == -1) {
                listener.panel.adapter.setSelectedPosition(0, false);
            } else {
                MainPanel.RollAdapter adapter = listener.panel.adapter;
                adapter.setSelectedPosition(adapter.getSelectedPosition() + 1, false);
            }
            // The branch depends on the roll size after the add, so a single-color roll takes the
            // second path.
            if (ColorGrabActivity.colorRoll.colors.size() > 1) {
                listener.panel.adapter.e(0);
            } else {
                listener.panel.adapter.a.b();
            }
            listener.panel.rollView.L0(0);
            listener.panel.refreshItemBar();
            listener.panel.refreshControls();
        }
    }
}
