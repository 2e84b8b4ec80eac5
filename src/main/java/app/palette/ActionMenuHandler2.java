package app.palette;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.FragmentActivity;

import app.ui.ActionHandler;
import app.ui.BaseFeedbackActivity;
import app.ui.CancelListener;
import app.ui.DialogHelper;
import app.ui.RenameOkListener;
import app.ui.wheel.ColorPickerDialog;
import app.util.AppUtils;
import app.util2.ColorSpec;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.colorgrab.SettingsLanguageActivity;

/**
 * Routes command ids from the palette menu and action bar to dialogs and activities for the
 * fragment's color list. Each id is tested with its own if block, case-insensitively. Every
 * command in this method returns null.
 */
public class ActionMenuHandler2 extends ActionHandler {

	public final ColorListFragment fragment;
	
	public ActionMenuHandler2(ColorListFragment fragment){
		this.fragment = fragment;
	}

  @Override
  public Intent handleCommand(final String id) {
	  
    // Help is the only command that returns straight after handling. All other ids fall through to
    // the remaining tests.
    if (id.equalsIgnoreCase("Help")) {
    	BaseFeedbackActivity.analytics.logEvent("Click", "Menu", "HelpPalette");		
    	DialogHelper.showHelpDialog(fragment.getActivity(), "Toolbox Tab", R.layout.help_dialog_toolbox);	
    	return null;
    }
    
	if (id.equalsIgnoreCase("RemoveAll")){
	    // Delete-all is offered only when the store holds items and the list exists. Otherwise the
	    // command does nothing.
	    if (ColorGrabActivity.colorStore.getCount() != 0 && fragment.colorList != null){
	      DeleteAllListener listener = new DeleteAllListener(fragment);
	      AppUtils.showYesNoDialog(fragment.getActivity(), "Delete all items?", R.style.AppAlertDialogTheme, listener);
	    }
	}
	
	if (id.equalsIgnoreCase("ExportPalette")){
	    if ((ColorGrabActivity.colorStore.getCount() != 0) && (fragment.colorList != null)){
	      
	      // This cast requires the host activity to be a BaseFeedbackActivity.
	      BaseFeedbackActivity ca = (BaseFeedbackActivity)fragment.getActivity();
	      
	      boolean permPending = false;
	      // Without storage permission, only the permission dialog (request code 31415) is shown.
	      // Export does not run on this call.
	      if (!ca.hasStoragePermission()){
	    	  ca.showPermissionDialog(R.layout.dialog_app_export_permission, 31415);	 
	    	  permPending = true;
	      }
	      
	      if (!permPending){
	    	  
	          // Returns before exporting when storage is not writable.
	          if (AppUtils.checkStorageWritable(fragment.getActivity(), "ColorGrab") == false) 
	        	  return null;
	    	  
		      ColorListFragment.exportPalette(fragment.getActivity());
	      }	      
	    }    
	}
	
	if (id.equalsIgnoreCase("ItemWallpaper")){
		if (fragment.hasSelection()){
			WallpaperPaintListener listener = new WallpaperPaintListener(fragment);		    
		    AppUtils.showYesNoDialog(fragment.getActivity(), "Do you want to paint your wallpaper with the selected color?", R.style.AppAlertDialogTheme, listener);
		}
	}	
	
	if (id.equalsIgnoreCase("ItemFullscreen")){
		if (fragment.hasSelection()){
      	    BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "Fullscreen");		

			// Formats the selected color in the color space chosen by pref_listcell, defaulting to
			// "HSV / HSB".
			String custom = AppUtils.formatColor(fragment.colorList.getSelectedItem().getColor(), AppUtils.parseColorSpaceId((BaseFeedbackActivity.stats.getString("pref_listcell", "HSV / HSB"))));
		    fragment.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREEN").putExtra("color", fragment.colorList.getSelectedItem().getColor()).putExtra("custom", custom).putExtra("reference", BaseFeedbackActivity.stats.getString("pref_colref", "None")));
		}  
	}
		
	if (id.equalsIgnoreCase("ItemShare")){
		// The popup is anchored to the share button, so that view must be present in the
		// activity's layout.
		b.b.i.m0 popupMenu = new b.b.i.m0(fragment.getActivity(), fragment.getActivity().findViewById(R.id.butItemBarShareColor));
		popupMenu.a().inflate(R.menu.share, popupMenu.b);
		
		// hide the all-colors image option when there are no colors
		MenuItem item = popupMenu.b.findItem(R.id.menu_share_allcolors_image);
		// Visibility is set on both branches so the option always matches the current store count.
		if (ColorGrabActivity.colorStore.getCount() == 0)
		    item.setVisible(false);
		else
		    item.setVisible(true);
		
		popupMenu.e = new ShareMenuListener(fragment);
		popupMenu.b();
	}
	
	if (id.equalsIgnoreCase("Gallery")){
	    FragmentActivity a = fragment.getActivity();
	    Intent i = new Intent(Intent.ACTION_PICK);
	    i.setType("image/*");
	    // Request code 12 tags the gallery pick result for the activity.
	    app.util2.AppUtils.startActivityForResultSafely(a, Intent.createChooser(i, "Import Picture"), 12);
	    BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "Gallery");
	}
	
	if (id.equalsIgnoreCase("InterpretationSettings")){
		// Request code 10 tags the settings result, which is delivered to the fragment.
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsLanguageActivity.class), 10);
	}	
	
	if (id.equalsIgnoreCase("PurchasePro")){
		FragmentActivity a = fragment.getActivity();
		PurchaseListener buyListener = new PurchaseListener(fragment, a);
		
		// With no billing helper, the premium dialog opens with a null price and premium status is
		// not checked.
		if (ColorGrabActivity.billingHelper != null){
    	    if (!fragment.isPremium()) 
    	        ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, buyListener, ColorGrabActivity.billingHelper.getPrice("premium"));
    	    else //premium user
    	        ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium_thankyou, false, null, "PRO");
        }
        else {
        	ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, buyListener, null);
        }
		

		BaseFeedbackActivity.analytics.logEvent("Click", "Menu", "IAP");
	}
	
	if (id.equalsIgnoreCase("ItemInfo")){
		if (fragment.hasSelection()){
		    ColorSpec item = fragment.colorList.getSelectedItem();
		    ColorInfoListener infoListener = new ColorInfoListener(fragment);
 		    InfoDialogHelper.showColorInfo(
				fragment.getActivity(), BaseFeedbackActivity.stats, item.getColor(), true, 
				item.getName(), item.modified, item.created, infoListener);
 		    // The adapter is refreshed right after the info dialog is shown, not when it closes.
 		    fragment.colorList.adapter.refresh();
		    BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorInfo");
		}
	}
	
	if (id.equalsIgnoreCase("ItemBlending")){
	    // Blend, match, edit, wheel and hex follow one pattern. A null list aborts the command. An
	    // empty store or selected index -1 opens the dialog in new-color mode. Otherwise it opens
	    // with the selected color, and only if hasSelection agrees.
	    if (fragment.colorList == null) return null;
	    final FragmentActivity a = fragment.getActivity();
	    final BlendListener blendListener = new BlendListener(fragment);
	    
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.colorList.getSelectedIndex() == -1){ // no selected item
	      ColorDialogHelper.showBlendDialog(a, true, -1, blendListener, BaseFeedbackActivity.stats);
	      BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorBlend");
	    }
	    else {
	      if (fragment.hasSelection()){   
	    	  int color = fragment.colorList.getSelectedItem().getColor();
	    	  fragment.colorList.getSelectedItem().getName();
			  ColorDialogHelper.showBlendDialog(a, false, color, blendListener, BaseFeedbackActivity.stats);		
		      BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorBlend");
	      }
	    }
	}
		
	if (id.equalsIgnoreCase("ItemMatching")){
	    if (fragment.colorList == null) return null;
	    final FragmentActivity a = fragment.getActivity();
	    MatchListener matchListener = new MatchListener(fragment);
	    
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.colorList.getSelectedIndex() == -1){ 
	        MatchDialogHelper.showMatchDialog(a, true, -1, matchListener, BaseFeedbackActivity.stats);
	        BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorMatch");
	    }
	    else {
		    if (fragment.hasSelection()){
		        MatchDialogHelper.showMatchDialog(a, false, fragment.colorList.getSelectedItem().getColor(), matchListener, BaseFeedbackActivity.stats);
		        BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorMatch");
		    }
	    }
	}
	
	if (id.equalsIgnoreCase("ItemEditing")){
	    if (fragment.colorList == null) return null;
	    final FragmentActivity a = fragment.getActivity();
	    EditListener editListener = new EditListener(fragment);
	    
	    
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.colorList.getSelectedIndex() == -1){ 
	        // New mode logs ColorNew and edit mode logs ColorEdit, so the two cases can be told
	        // apart in analytics.
	        ColorDialogs.showEditDialog(a, true, -1, null, editListener, BaseFeedbackActivity.stats);
		    BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorNew");
	    }
	    else{
	      if (fragment.hasSelection()){
	    	    ColorDialogs.showEditDialog(a, false, fragment.colorList.getSelectedItem().getColor(), fragment.colorList.getSelectedItem().getName(), editListener, BaseFeedbackActivity.stats);
	    	    BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorEdit");
	      }
	    }
	}		
	
	if (id.equalsIgnoreCase("ItemWheel")){
	    if (fragment.colorList == null) return null;
	    WheelListener wheelListener = new WheelListener(fragment);

	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.colorList.getSelectedIndex() == -1){ // no selected item
	      // With nothing selected, the wheel starts at gray and its last flag is false.
	      ColorPickerDialog tempDialog = new ColorPickerDialog(fragment.getActivity(), Color.GRAY, wheelListener, false);
	      tempDialog.show();
		  BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorWheel");
	    }
	    else{
	      if (fragment.hasSelection()){
	        ColorPickerDialog tempDialog = new ColorPickerDialog(fragment.getActivity(), fragment.colorList.getSelectedItem().getColor(), wheelListener, true);
	        tempDialog.show();   
	        BaseFeedbackActivity.analytics.logEvent("Click", "ActionBar", "ColorWheel");
	      }
	    }
	}
   
	
	if (id.equalsIgnoreCase("ItemClipboard")){
	    fragment.copyToClipboard(true);
	}

	if (id.equalsIgnoreCase("ItemPasting")){		
		ColorListFragment.pasteFromClipboard(fragment);
	}

	
	if (id.equalsIgnoreCase("ItemMoveUp")){
		// The step passed to moveItem encodes direction: 1 up, -1 down, 2 top, -2 bottom.
		ColorListFragment.moveItem(fragment, 1);
	}

	if (id.equalsIgnoreCase("ItemMoveDown")){
		ColorListFragment.moveItem(fragment, -1);
	}
	
	if (id.equalsIgnoreCase("ItemMoveTop")){
		ColorListFragment.moveItem(fragment, 2);
	}
	
	if (id.equalsIgnoreCase("ItemMoveBottom")){
		ColorListFragment.moveItem(fragment, -2);
	}       		 		
			
	if (id.equalsIgnoreCase("ItemEditHex")){
	    if (fragment.colorList == null) return null;
	    HexEditListener hexEditListener = new HexEditListener(fragment);

	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.colorList.getSelectedIndex() == -1){ // no selected item
	    	// With nothing selected, the hex dialog starts at black and its flag is false.
	    	HexDialogHelper.showHexDialog(fragment.getActivity(), BaseFeedbackActivity.stats, Color.BLACK, false, hexEditListener);
	    }
	    else{
	      if (fragment.hasSelection())
	    	  HexDialogHelper.showHexDialog(fragment.getActivity(), BaseFeedbackActivity.stats, fragment.colorList.getSelectedItem().getColor(), true, hexEditListener);
	    }
	}
	
	if (id.equalsIgnoreCase("ItemRename")){
		if (fragment.hasSelection()){
		    FragmentActivity a = fragment.getActivity();
		    String tempStr = null;
		    tempStr = fragment.colorList.getSelectedItem().getName();
		    
		    String currentName = tempStr;
		    RenameListener renameListener =  new RenameListener(fragment);
		    
			b.b.c.g.a_2 builder = AppUtils.createAlertBuilder(a, 0);
			builder.a.e = "Enter new name";

			LayoutInflater inflater = LayoutInflater.from(a);
			View row = inflater.inflate(R.layout.dialog_input, null);
			final EditText nameEdit = (EditText)row.findViewById(R.id.editInput);
			builder.a.o = row;			
			nameEdit.setHint("Name");
			// The filter is set before setText, so an existing name longer than 100 characters is
			// cut to 100 when shown.
			nameEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(100)});

			// display the previous name if there is one
			if (currentName != null && !currentName.isEmpty()) 
				nameEdit.setText(currentName);

			// ensure the cursor is at the end of the text
			if (nameEdit.getText() != null && nameEdit.getText().length() != 0) 
				nameEdit.setSelection(nameEdit.getText().length());

			CancelListener cancelListener = new CancelListener();
			AlertController.b_2 params = builder.a;
			params.j = "CANCEL";
			params.k = cancelListener;
			// The OK listener holds the EditText itself, so the name is read when OK is pressed,
			// not now.
			RenameOkListener okListener = new RenameOkListener(renameListener, nameEdit);
			params.h = "OK";
			params.i = okListener;

			Dialog tempDialog  = builder.a();
			// A tap outside the dialog does not close it, but the back key still cancels.
			tempDialog.setCanceledOnTouchOutside(false);
			tempDialog.setCancelable(true);
			// Opens the soft keyboard together with the dialog so the name can be typed at once.
			tempDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			tempDialog.show();	
		}
	}
	
  return null;
  }
}
