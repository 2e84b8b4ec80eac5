/*
 * Turns menu and action-bar action ids into work on the color list held by a ColorListFragment: it
 * opens dialogs and popups, moves list items and launches activities. getIntentForAction compares
 * the id case-insensitively against a chain of independent if blocks. Because the ids differ, at
 * most one block acts, and every path returns null, so callers never get an Intent to start. Most
 * blocks read the shared colorStore on ColorGrabActivity and the adapter's selection. They then
 * hand the dialog they open a listener built around the fragment, so the dialog's result flows
 * back into that fragment.
 */
package app.palette;

import app.grab.palette.ColorListFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import app.ui.ActionHandler;
import app.ui.BaseFeedbackActivity;
import app.ui.CancelListener;
import app.ui.DialogHelper;
import app.ui.RenameOkListener;
import app.ui.RenameListener;
import app.color.palette.MatchDialogHelper;
import app.palette.dialogs.ColorDialogHelper;
import app.ui.wheel.ColorPickerDialog;
import app.util.AppUtils;
import app.util2.ColorSpec;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.colorgrab.SettingsLanguageActivity;

public class ActionMenuHandler2 extends ActionHandler {

	/**
	 * Every action reads this fragment's activity, adapter and selection, and getActivity is used
	 * without a null check, so the fragment must be attached when an action fires.
	 */
	public final ColorListFragment fragment;
	
	public ActionMenuHandler2(ColorListFragment fragment){
		this.fragment = fragment;
	}

  @Override
  public Intent getIntentForAction(final String id) {
	  
    // Help is the only block that returns right after acting; the others fall through to the final
    // return, which is harmless because no other block can match the same id.
    if (id.equalsIgnoreCase("Help")) {
    	BaseFeedbackActivity.analytics.logFeature("Click", "Menu", "HelpPalette");		
    	DialogHelper.showHelpDialog(fragment.getActivity(), "Toolbox Tab", R.layout.help_dialog_toolbox);	
    	return null;
    }
    
	// Deleting is offered only when the store has items and the adapter exists; the removal itself
	// is left to PaletteRemoveClickListener once the user answers the yes/no dialog.
	if (id.equalsIgnoreCase("RemoveAll")){
	    if (ColorGrabActivity.colorStore.getCount() != 0 && fragment.adapter != null){
	      PaletteRemoveClickListener listener = new PaletteRemoveClickListener(fragment);
	      AppUtils.showYesNoDialog(fragment.getActivity(), "Delete all items?", R.style.AppAlertDialogTheme, listener);
	    }
	}
	
	if (id.equalsIgnoreCase("ExportPalette")){
	    if ((ColorGrabActivity.colorStore.getCount() != 0) && (fragment.adapter != null)){
	      
	      // The cast requires the host activity to be a BaseFeedbackActivity; any other host
	      // throws ClassCastException here.
	      BaseFeedbackActivity activity = (BaseFeedbackActivity)fragment.getActivity();
	      
	      boolean permPending = false;
	      // Without storage permission only the permission dialog is shown, and the export dialog
	      // is not opened on this call.
	      if (!activity.hasStoragePermission()){
	    	  activity.showPermissionDialog(R.layout.dialog_app_export_permission, 31415);	 
	    	  permPending = true;
	      }
	      
	      if (!permPending){
	    	  
	          // A failed writability check ends the method before the export dialog opens.
	          if (AppUtils.checkStorageWritable(fragment.getActivity(), "ColorGrab") == false) 
	        	  return null;
	    	  
		      ColorListFragment.showExportDialog(fragment.getActivity());
	      }	      
	    }    
	}
	
	if (id.equalsIgnoreCase("ItemWallpaper")){
		if (fragment.hasSelectedColor()){
			WallpaperPaintListener listener = new WallpaperPaintListener(fragment);		    
		    AppUtils.showYesNoDialog(fragment.getActivity(), "Do you want to paint your wallpaper with the selected color?", R.style.AppAlertDialogTheme, listener);
		}
	}	
	
	if (id.equalsIgnoreCase("ItemFullscreen")){
		if (fragment.hasSelectedColor()){
      	    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "Fullscreen");		

			// Besides the raw int, the selected color is formatted as text in the color space
			// named by the pref_listcell setting (default HSV / HSB), and the pref_colref setting
			// (default None) goes along as the reference extra.
			String custom = AppUtils.formatColor(fragment.adapter.getSelectedItem().getColor(), AppUtils.parseColorSpaceId((BaseFeedbackActivity.stats.getStringOr("pref_listcell", "HSV / HSB"))));
		    fragment.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREEN").putExtra("color", fragment.adapter.getSelectedItem().getColor()).putExtra("custom", custom).putExtra("reference", BaseFeedbackActivity.stats.getStringOr("pref_colref", "None")));
		}  
	}
		
	if (id.equalsIgnoreCase("ItemShare")){
		// The popup is anchored to the share button view looked up in the activity layout, so that
		// view has to exist there.
		PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), fragment.getActivity().findViewById(R.id.butItemBarShareColor));
		popupMenu.getMenuInflater().inflate(R.menu.share, popupMenu.getMenu());
		
		// hide the all-colors image option when there are no colors
		MenuItem item = popupMenu.getMenu().findItem(R.id.menu_share_allcolors_image);
		if (ColorGrabActivity.colorStore.getCount() == 0)
		    item.setVisible(false);
		else
		    item.setVisible(true);
		
		popupMenu.setOnMenuItemClickListener(new ShareMenuListener(fragment));
		popupMenu.show();
	}
	
	if (id.equalsIgnoreCase("Gallery")){
	    FragmentActivity activity = fragment.getActivity();
	    Intent pickIntent = new Intent(Intent.ACTION_PICK);
	    pickIntent.setType("image/*");
	    // The image pick intent is wrapped in a chooser titled Import Picture and handed, with the
	    // activity rather than the fragment, to the helper with request code 12.
	    app.util2.AppUtils.startActivityForResultSafely(activity, Intent.createChooser(pickIntent, "Import Picture"), 12);
	    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "Gallery");
	}
	
	if (id.equalsIgnoreCase("InterpretationSettings")){
		// Started through the fragment, so the result with request code 10 comes back to the
		// fragment's onActivityResult.
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsLanguageActivity.class), 10);
	}	
	
	if (id.equalsIgnoreCase("PurchasePro")){
		FragmentActivity activity = fragment.getActivity();
		ProUpgradeRunnable buyListener = new ProUpgradeRunnable(fragment, activity);
		
		// With a billing helper, non-premium users get the premium layout with the price looked up
		// for "premium", and premium users get the thank-you layout with no listener. Without one,
		// the premium layout opens with a null price whatever the premium state.
		if (ColorGrabActivity.billingHelper != null){
    	    if (!fragment.isPremium()) 
    	        ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, buyListener, ColorGrabActivity.billingHelper.getPrice("premium"));
    	    else //premium user
    	        ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium_thankyou, false, null, "PRO");
        }
        else {
        	ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, buyListener, null);
        }
		

		BaseFeedbackActivity.analytics.logFeature("Click", "Menu", "IAP");
	}
	
	if (id.equalsIgnoreCase("ItemInfo")){
		if (fragment.hasSelectedColor()){
		    ColorSpec item = fragment.adapter.getSelectedItem();
		    CapturePickCallback infoListener = new CapturePickCallback(fragment);
 		    InfoDialogHelper.showColorInfo(
				fragment.getActivity(), BaseFeedbackActivity.stats, item.getColor(), true, 
				item.getName(), item.modified, item.created, infoListener);
 		    fragment.adapter.notifyDataSetChanged();
		    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorInfo");
		}
	}
	
	if (id.equalsIgnoreCase("ItemBlending")){
	    // This guard returns before getSelectedPosition could be called on a null adapter.
	    if (fragment.adapter == null) return null;
	    final FragmentActivity activity = fragment.getActivity();
	    final PanelListener blendListener = new PanelListener(fragment);
	    
	    // An empty store or position -1 opens the dialog in blank mode (true, color -1). Otherwise
	    // it opens seeded with the selected color, but only if hasSelectedColor also agrees; if it
	    // does not, nothing is shown or logged.
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.adapter.getSelectedPosition() == -1){ // no selected item
	      ColorDialogHelper.showBlendDialog(activity, true, -1, blendListener, BaseFeedbackActivity.stats);
	      BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorBlend");
	    }
	    else {
	      if (fragment.hasSelectedColor()){   
	    	  int color = fragment.adapter.getSelectedItem().getColor();
			  ColorDialogHelper.showBlendDialog(activity, false, color, blendListener, BaseFeedbackActivity.stats);		
		      BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorBlend");
	      }
	    }
	}
		
	if (id.equalsIgnoreCase("ItemMatching")){
	    if (fragment.adapter == null) return null;
	    final FragmentActivity activity = fragment.getActivity();
	    PalettePickCallback matchListener = new PalettePickCallback(fragment);
	    
	    // Same empty-or-unselected rule as the blend block; only the dialog helper and the
	    // listener type differ.
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.adapter.getSelectedPosition() == -1){ 
	        MatchDialogHelper.showDialog(activity, true, -1, matchListener, BaseFeedbackActivity.stats);
	        BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorMatch");
	    }
	    else {
		    if (fragment.hasSelectedColor()){
		        MatchDialogHelper.showDialog(activity, false, fragment.adapter.getSelectedItem().getColor(), matchListener, BaseFeedbackActivity.stats);
		        BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorMatch");
		    }
	    }
	}
	
	if (id.equalsIgnoreCase("ItemEditing")){
	    if (fragment.adapter == null) return null;
	    final FragmentActivity activity = fragment.getActivity();
	    ColorPickCallback editListener = new ColorPickCallback(fragment);
	    
	    
	    // Same rule again; blank mode passes no name, while seeded mode passes the selected item's
	    // name with its color and logs ColorEdit instead of ColorNew.
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.adapter.getSelectedPosition() == -1){ 
	        ColorEditDialog.show(activity, true, -1, null, editListener, BaseFeedbackActivity.stats);
		    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorNew");
	    }
	    else{
	      if (fragment.hasSelectedColor()){
	    	    ColorEditDialog.show(activity, false, fragment.adapter.getSelectedItem().getColor(), fragment.adapter.getSelectedItem().getName(), editListener, BaseFeedbackActivity.stats);
	    	    BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorEdit");
	      }
	    }
	}		
	
	if (id.equalsIgnoreCase("ItemWheel")){
	    if (fragment.adapter == null) return null;
	    SwatchSelectionListener wheelListener = new SwatchSelectionListener(fragment);

	    // Same rule, but the wheel's last argument is false for the blank gray start and true when
	    // seeded, the reverse sense of the flag given to the blend, match and edit dialogs.
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.adapter.getSelectedPosition() == -1){ // no selected item
	      ColorPickerDialog tempDialog = new ColorPickerDialog(fragment.getActivity(), Color.GRAY, wheelListener, false);
	      tempDialog.show();
		  BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorWheel");
	    }
	    else{
	      if (fragment.hasSelectedColor()){
	        ColorPickerDialog tempDialog = new ColorPickerDialog(fragment.getActivity(), fragment.adapter.getSelectedItem().getColor(), wheelListener, true);
	        tempDialog.show();   
	        BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorWheel");
	      }
	    }
	}
   
	
	if (id.equalsIgnoreCase("ItemClipboard")){
	    fragment.showColorMenu(true);
	}

	if (id.equalsIgnoreCase("ItemPasting")){		
		ColorListFragment.pasteFromClipboard(fragment);
	}

	
	if (id.equalsIgnoreCase("ItemMoveUp")){
		// moveSelectedColor receives 1 and -1 for up and down, and 2 and -2 for top and bottom;
		// the fragment decides what each value does.
		ColorListFragment.moveSelectedColor(fragment, 1);
	}

	if (id.equalsIgnoreCase("ItemMoveDown")){
		ColorListFragment.moveSelectedColor(fragment, -1);
	}
	
	if (id.equalsIgnoreCase("ItemMoveTop")){
		ColorListFragment.moveSelectedColor(fragment, 2);
	}
	
	if (id.equalsIgnoreCase("ItemMoveBottom")){
		ColorListFragment.moveSelectedColor(fragment, -2);
	}       		 		
			
	if (id.equalsIgnoreCase("ItemEditHex")){
	    if (fragment.adapter == null) return null;
	    PanelSwatchListener hexEditListener = new PanelSwatchListener(fragment);

	    // Blank mode starts from black with flag false, and seeded mode from the selected color
	    // with true; unlike the other dialogs, hex editing logs no analytics event.
	    if (ColorGrabActivity.colorStore.getCount() == 0 || fragment.adapter.getSelectedPosition() == -1){ // no selected item
	    	HexColorDialog.show(fragment.getActivity(), BaseFeedbackActivity.stats, Color.BLACK, false, hexEditListener);
	    }
	    else{
	      if (fragment.hasSelectedColor())
	    	  HexColorDialog.show(fragment.getActivity(), BaseFeedbackActivity.stats, fragment.adapter.getSelectedItem().getColor(), true, hexEditListener);
	    }
	}
	
	if (id.equalsIgnoreCase("ItemRename")){
		if (fragment.hasSelectedColor()){
		    FragmentActivity activity = fragment.getActivity();
		    String currentName = fragment.adapter.getSelectedItem().getName();
		    RenameListener renameListener =  new RenameListener(fragment);
		    
			// The rename dialog is built here directly: a text field capped at 100 characters,
			// prefilled with the current name when there is one, with the cursor placed after it.
			AlertDialog.Builder builder = AppUtils.createAlertBuilder(activity, 0);
			builder.setTitle("Enter new name");

			LayoutInflater inflater = LayoutInflater.from(activity);
			View row = inflater.inflate(R.layout.dialog_input, null);
			final EditText nameEdit = (EditText)row.findViewById(R.id.editInput);
			builder.setView(row);			
			nameEdit.setHint("Name");
			nameEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(100)});

			// display the previous name if there is one
			if (currentName != null && !currentName.isEmpty()) 
				nameEdit.setText(currentName);

			// ensure the cursor is at the end of the text
			if (nameEdit.getText() != null && nameEdit.getText().length() != 0) 
				nameEdit.setSelection(nameEdit.getText().length());

			CancelListener cancelListener = new CancelListener();
			builder.setNegativeButton("CANCEL", cancelListener);
			// RenameOkListener is given both the text field and the RenameListener around the
			// fragment, so the entered text is read when OK is pressed, not when the dialog is
			// built.
			RenameOkListener okListener = new RenameOkListener(renameListener, nameEdit);
			builder.setPositiveButton("OK", okListener);

			Dialog tempDialog  = builder.create();
			// Touches outside do not close the dialog, though the back button still cancels it.
			// The soft keyboard is asked to appear at once so typing can start without tapping the
			// field.
			tempDialog.setCanceledOnTouchOutside(false);
			tempDialog.setCancelable(true);
			tempDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			tempDialog.show();	
		}
	}
	
  // Every path ends here or at an earlier return null, so this method always returns null.
  return null;
  }
}
