package app.palette;

import app.grab.palette.ColorListFragment;

import com.torrelix.colorgrab.ColorGrabActivity;

public class ColorPickCallback extends ColorEditDialog.ValueListener {

    public final ColorListFragment presenter;

    // Callback setup
    public ColorPickCallback(ColorListFragment presenter) {
        this.presenter = presenter;
    }

    /**
     * When modify is true the selected color is replaced in place, with the store addressed one past
     * the selection (selection 0 is store index 1). With no selection the change is dropped. When
     * modify is false a new color is added.
     */
    @Override
    public void onValueChanged(int color, boolean modify) {
        if (modify) {
            if (presenter.adapter.getSelectedPosition() == -1)
                return;
            ColorGrabActivity.colorStore.setColor(presenter.adapter.getSelectedPosition() + 1, color);
            // Saved before the swatch and list views are refreshed.
            ColorGrabActivity.colorStore.save();
            presenter.adapter.notifyItemChanged(presenter.adapter.getSelectedPosition());
            presenter.updateEmptyState();
            presenter.updateToolbarButtons();
        } else {
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
            ColorGrabActivity.colorStore.save();

            // With no selection the first item gets selected. Otherwise the index moves down one.
            if (presenter.adapter.getSelectedPosition() == -1)
                presenter.adapter.selectPosition(0, false);
            else
                presenter.adapter.selectPosition(presenter.adapter.getSelectedPosition() + 1, false);
            if (ColorGrabActivity.colorStore.colors.size() > 1)
                presenter.adapter.notifyItemInserted(0);
            else
                presenter.adapter.notifyDataSetChanged();
            presenter.layoutManager.scrollToPosition(0);
            presenter.updateEmptyState();
            presenter.updateToolbarButtons();
        }
    }
}
