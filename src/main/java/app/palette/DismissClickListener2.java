/*
 * Closes the dialog given at construction when the view is clicked, whatever the view's id.
 */
package app.palette;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss listener for dialog dismissal
 */
public final class DismissClickListener2 implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
