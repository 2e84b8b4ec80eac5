/*
 * Adds a tapped color sample to the stored colors, at most once per display name. The sample comes
 * from the clicked view's tag, and a sample with an empty breadcrumb is ignored.
 * InfoDialogHelper.pickedNames is a static list, so the duplicate check covers every instance of
 * this listener. On a new pick, the color is added and saved, the list fragment reached through
 * the callback is updated, and a toast with a swatch confirms the pick. A repeated name only shows
 * an "Already picked" toast.
 */
package app.palette;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;

import app.grab.palette.ColorListFragment;
import app.util.AppUtils;
import app.util2.ColorSample;

/**
 * Adds a tapped sample to the stored colors once, guarded by the static reference list in
 * InfoDialogHelper.
 */
public final class CaptureClickListener implements View.OnClickListener {
    public final InfoDialogHelper.ColorPickListener pickCallback;
    public final int sourceColor;
    public final Context context;

    public CaptureClickListener(InfoDialogHelper.ColorPickListener pickCallback, int sourceColor, Context context) {
        this.pickCallback = pickCallback;
        this.sourceColor = sourceColor;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a ColorSample, or this cast throws.
        ColorSample colorItem = (ColorSample) v.getTag();
        if (colorItem.getBreadcrumb().isEmpty()) return;


        if (!InfoDialogHelper.pickedNames.contains(colorItem.getDisplayName())) {
            // add to reference names to identify
            InfoDialogHelper.pickedNames.add(colorItem.getDisplayName());

            // The callback passed to the constructor must be a CapturePickCallback, or this cast
            // throws a ClassCastException.
            ColorListFragment presenter = ((CapturePickCallback) pickCallback).presenter;
            // The sample's position value is stored as the color itself, and the toast swatch
            // below is filled with the same value.
            ColorGrabActivity.colorStore.addNewColor(colorItem.position, colorItem.getDisplayName(), null);
            ColorGrabActivity.colorStore.save();

            // The new color goes in at the top, as notifyItemInserted(0) and scrollToPosition(0)
            // show, so the selection moves down one to stay on the same color. For example,
            // selection 2 becomes 3. With no selection (-1), the new top item is selected.
            if (presenter.adapter.getSelectedPosition() == -1)
                presenter.adapter.selectPosition(0, false);
            else
                presenter.adapter.selectPosition(presenter.adapter.getSelectedPosition() + 1, false);
            // With more than one color, only the insertion at 0 is announced. When the list has
            // just gone from empty to one color, a full refresh is used instead.
            if (ColorGrabActivity.colorStore.colors.size() > 1)
                presenter.adapter.notifyItemInserted(0);
            else
                presenter.adapter.notifyDataSetChanged();
            presenter.layoutManager.scrollToPosition(0);
            presenter.updateEmptyState();
            presenter.updateToolbarButtons();

            // Confirmation toast showing the picked color
            View toastView = LayoutInflater.from(context).inflate(R.layout.z_toast_capture, null);
            String toastText = "\u2192 [" + colorItem.getDisplayName() + "] \u2192";
            ((TextView) toastView.findViewById(R.id.capture_toast_text)).setText(toastText);
            ((CircleView) toastView.findViewById(R.id.viewCircle)).setFillColor(colorItem.position);
            AppUtils.showToastAt(context, toastText, false, 0, 0.2f, toastView);

        } else {
            AppUtils.showToast(context, "Already picked", false, 0, 0);
        }

    }
}
