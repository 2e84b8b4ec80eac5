package app.palette;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;

import java.util.List;

public final class PaletteSelectionConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    public final PaletteDialog.OkCallback listener;

    public PaletteSelectionConfirmListener(Dialog dialog, PaletteDialog.OkCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View it) {
        Dialog view = dialog;

        // The checkboxes M2, M1, Z, P1 and P2 map to indices 0 to 4, so this list needs at least
        // five colors.
        List<Integer> derivedColors = PaletteDialog.getHarmonyColors(PaletteDialog.currentColor);

        int count = 0;

        if ( ((CheckBox) view.findViewById(R.id.checkColorM2)).isChecked() ) {
            count++;
            int color = derivedColors.get(0);
            ColorGrabActivity.colorStore.addColor(color, null, null);
        }

        if ( ((CheckBox) view.findViewById(R.id.checkColorM1)).isChecked() ) {
            count++;
            int color = derivedColors.get(1);
            ColorGrabActivity.colorStore.addColor(color, null, null);
        }

        if ( ((CheckBox) view.findViewById(R.id.checkColorZ)).isChecked() ) {
            count++;
            int color = derivedColors.get(2);
            ColorGrabActivity.colorStore.addColor(color, null, null);
        }

        if ( ((CheckBox) view.findViewById(R.id.checkColorP1)).isChecked() ) {
            count++;
            int color = derivedColors.get(3);
            ColorGrabActivity.colorStore.addColor(color, null, null);
        }

        if ( ((CheckBox) view.findViewById(R.id.checkColorP2)).isChecked() ) {
            count++;
            int color = derivedColors.get(4);
            ColorGrabActivity.colorStore.addColor(color, null, null);
        }

        if ( count == 0 ) {
            c.c.b.b.a_2.q(view.getContext(), "No color was picked", false, 0.0F, 0.0F);
        }
        else if ( count == 1 ) {
            c.c.b.b.a_2.q(view.getContext(), count + " color was picked", false, 0.0F, 0.0F);
        }
        else {
            c.c.b.b.a_2.q(view.getContext(), count + " colors were picked", false, 0.0F, 0.0F);
        }

        // Commits only when something was added, so zero picks leave the store untouched.
        if ( count > 0 ) {
            ColorGrabActivity.colorStore.commit();
        }

        dialog.dismiss();

        if (listener != null) {
            // Assumes every non-null listener is a ColorListPaletteCallback; any other type throws
            // ClassCastException.
            ColorListPaletteCallback callback = (ColorListPaletteCallback) listener;
            if ( count > 0 ) {
                // New colors were inserted at the top of the list
                if ( ColorGrabActivity.colorStore.getCount() > count ) {
                    callback.fragment.colorAdapter.a.e(0, count);
                }
                else {
                    callback.fragment.colorAdapter.a.b();
                }
                if ( callback.fragment.colorAdapter.getSelectedPosition() != -1 ) {
                    ColorListFragment.ColorAdapter adapter = callback.fragment.colorAdapter;
                    // Shifts the selection by count because the new rows went above it. For
                    // example, selection 3 with 2 picked becomes 5.
                    adapter.setSelectedPosition(adapter.getSelectedPosition() + count, false);
                }
                callback.fragment.colorListView.L0(0);
            }
            // The content and toolbar refresh even when nothing was picked.
            ColorListFragment fragment = callback.fragment;
            fragment.refreshContent();
            callback.fragment.refreshToolbar();
        }
    }
}
