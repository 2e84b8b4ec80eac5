/*
 * Feeds colour-picker progress into ColorEditDialog: it stores the value in tuneValue2 first, so
 * the value texts and shaders refreshed next both read it.
 */
package app.palette;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class DialogColorListener implements ColorPickerView.OnProgressChangedListener {
    public final Dialog dialog;

    public DialogColorListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(float progress) {
        ColorEditDialog.tuneValue2 = progress;
        ColorEditDialog.updateValueTexts(dialog);
        ColorEditDialog.updateShaders();
    }
}
