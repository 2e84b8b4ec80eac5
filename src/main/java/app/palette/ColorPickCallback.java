package app.palette;

import com.torrelix.colorgrab.ColorGrabActivity;

public class ColorPickCallback extends ColorEditDialog.ValueListener {

    public final MainPanel presenter;

    // Callback setup
    public ColorPickCallback(MainPanel presenter) {
        this.presenter = presenter;
    }

    /**
     * When key is true the selected color is replaced in place, with the store addressed one past
     * the selection (selection 0 is store index 1). With no selection the change is dropped. When
     * key is false a new color is added.
     */
    @Override
    public void onValueChanged(int color, boolean key) {
        if (key) {
            if (presenter.swatchController.getSelectedIndex() == -1)
                return;
            ColorGrabActivity.colorStore.setColor(presenter.swatchController.getSelectedIndex() + 1, color);
            // Saved before the swatch and list views are refreshed.
            ColorGrabActivity.colorStore.save();
            presenter.swatchController.d(presenter.swatchController.getSelectedIndex());
            presenter.refreshColorList();
            presenter.refreshInfo();
        } else {
            ColorGrabActivity.colorStore.addNewColor(color, null, null);
            ColorGrabActivity.colorStore.save();

            // With no selection the first item gets selected. Otherwise the index moves down one.
            if (presenter.swatchController.getSelectedIndex() == -1)
                presenter.swatchController.select(0, false);
            else
                presenter.swatchController.select(presenter.swatchController.getSelectedIndex() + 1, false);
            if (ColorGrabActivity.colorStore.colors.size() > 1)
                presenter.swatchController.e(0);
            else
                presenter.swatchController.a.b();
            presenter.listView.L0(0);
            presenter.refreshColorList();
            presenter.refreshInfo();
        }
    }
}
