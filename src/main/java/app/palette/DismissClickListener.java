package app.palette;

import android.app.Dialog;
import android.view.View;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

/**
 * OnClickListener that closes the current dialog when triggered, acting as a generic cancel/dismiss action.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(ImageColorPickToolActivity imageColorPickToolActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog given at construction is dismissed; no other state changes.
        dialog.dismiss();
    }
}
