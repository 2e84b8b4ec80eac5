package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of the rename dialog: hands the text in the field to the rename listener.
 */
public class RenameOkListener implements DialogInterface.OnClickListener {

    public final RenameListener listener;
    public final EditText nameEdit;

    public RenameOkListener(RenameListener listener, EditText nameEdit) {
        this.listener = listener;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onRename(nameEdit.getText().toString());
    }
}
