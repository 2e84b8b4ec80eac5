/*
 * Copies a picker's progress value into ColorDialogHelper's shared static valueY, then asks the
 * helper to refresh the held dialog and then its shaders.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.app.Dialog;

import com.torrelix.colorgrab.ColorPickerView;

public final class DialogValueListener implements ColorPickerView.OnProgressChangedListener{

	  public final Dialog dialog;
	  
	  public DialogValueListener(Dialog dialog){
		  this.dialog = dialog;
	  }
	  
	  @Override
	  public void onProgressChanged(float v){
		  ColorDialogHelper.valueY = v;
	      ColorDialogHelper.updateFromValues(dialog);
	      ColorDialogHelper.updateShaders();
	  }
}
