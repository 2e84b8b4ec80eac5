/*
 * Keeps the palette tab's color list on screen in step with the shared store
 * ColorGrabActivity.colorStore, whose parallel lists colors and swatches are read, reordered,
 * trimmed and saved directly from here. SwatchController shows one row per color plus a trailing
 * note row, and holds the single selection index that the move, copy, toolbar and context-menu
 * code all consult. Each change follows the same order: change the store, save it, adjust the
 * selection, notify the adapter, then refresh the empty message and toolbar buttons. The fragment
 * also wires the item bar, hint labels, floating buttons, export dialog, banner ad and premium
 * prompt.
 */
package app.grab.palette;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;
import com.torrelix.libview.elements.SquareView;

import app.util.AppUtils;
import app.palette.ActionMenuHandler2;
import app.palette.CameraTabHintListener;
import app.palette.ItemBarClickListener;
import app.palette.ItemBarLongClickListener;
import app.palette.ItemEditClickListener;
import app.palette.ItemEditHexClickListener;
import app.palette.ItemMoveDownClickListener;
import app.palette.ItemMoveUpClickListener;
import app.palette.ItemRenameClickListener;
import app.palette.ItemWheelClickListener;
import app.palette.PaletteHelpListener;
import app.palette.PaletteStore;
import app.palette.PencilHintListener;
import app.palette.PhotoButtonHintListener;
import app.palette.PropellerHintListener;
import app.ui.BaseFeedbackActivity;
import app.ui.ConstantSizeProvider;
import app.ui.DialogHelper;
import app.grab.ui.DividerColorProvider;
import app.grab.ui.DividerWidthProvider;
import app.ui.InAppRequest;
import app.ui.SizeDividerDecoration;
import app.util2.AdLoadListener;
import app.util2.AdManager;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorSample;
import app.util2.ColorSpec;
import app.util2.ColorUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ColorListFragment extends androidx.fragment.app.Fragment {

	/**
	 * Copies the color's hex string with a leading '#' to the clipboard, then shows a custom toast
	 * with the same hex between arrows and a circle filled with the color.
	 */
	public static void showCaptureToast(Activity activity, int color) {
		AppUtils.copyToClipboard(activity, String.format(Locale.US, "#%s", ColorUtils.toHexString(color, false)), "Color");

		// The toast layout is inflated against the activity's toast_layout_root view, which may be
		// absent, so the root argument can be null.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.z_toast_capture_clipboard, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

		String toastText = new StringBuilder("\u2192 [#").append(ColorUtils.toHexString(color, false)).append("] \u2192").toString();
		TextView tvCaptureToastText = (TextView) layout.findViewById(R.id.capture_toast_text);
		tvCaptureToastText.setText(toastText);

		CircleView viewCaptureSample = (CircleView) layout.findViewById(R.id.viewCircle);
		viewCaptureSample.setFillColor(color);

		AppUtils.showToastAt(activity, toastText, false, 0f, 0.2f, layout);
	}

	/**
	 * Reads the clipboard, adds the first hex color found there to the store and selects it as the
	 * new first row. When no color is found, it only shows a toast and leaves the store unchanged.
	 */
	public static void pasteFromClipboard(final ColorListFragment frag) {
		// The first attempt parses the raw clipboard text. Only if that finds nothing is the text
		// stripped of all whitespace and parsed again, so a value split by spaces or line breaks
		// can still be found.
		Integer pastedColor = AppUtils.findHexColor(AppUtils.getClipboardText(frag.getActivity()));
		if (pastedColor == null) {
			String text = AppUtils.getClipboardText(frag.getActivity());
			if (text != null && text.length() > 0) {
				String compactText = text.replaceAll("\\s+", "");
				pastedColor = AppUtils.findHexColor(compactText);
			}
		}
		if (pastedColor == null) {
			AppUtils.showToast(frag.getActivity(), "No color detected in clipboard", false, 0f, 0f);
		} else {
			// The store is saved right after the add, before any list refresh, so the new color
			// persists even if a later view step fails.
			ColorGrabActivity.colorStore.addNewColor(pastedColor, null, null);
			ColorGrabActivity.colorStore.save();

			// The old cursor is read before the selection moves to index 0. That lets its shifted
			// row be redrawn later without the highlight.
			int oldCursor = frag.adapter.getSelectedPosition();
			frag.adapter.selectPosition(ZERO_INDEX, false);
			// With more than one color, the rest of the list is already shown, so a single insert
			// at 0 is enough. The previously selected row has moved one place down, so oldCursor +
			// 1 is redrawn to drop its highlight. For example, a selection at 2 redraws row 3.
			if (ColorGrabActivity.colorStore.colors.size() > 1) {
				frag.adapter.notifyItemInserted(0);
				if (oldCursor != -1)
					frag.adapter.notifyItemChanged(oldCursor + 1);
			} else {
				// This is the first color. getItemCount jumps from 0 to 2 because the trailing
				// note row also appears, so the whole list is refreshed.
				frag.adapter.notifyDataSetChanged();
			}
			// Scrolling to the top keeps the new first row visible, then the empty message and
			// toolbar states are brought up to date.
			frag.layoutManager.scrollToPosition(0);

			frag.updateEmptyState();
			frag.updateToolbarButtons();

			LayoutInflater inflater = frag.getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.z_toast_paste_from_clipboard, (ViewGroup) frag.getActivity().findViewById(R.id.toast_layout_root));

			String toastText = new StringBuilder("\u2192 [#").append(ColorUtils.toHexString(pastedColor.intValue(), false)).append("] \u2192").toString();
			TextView tvCaptureToastText = (TextView) layout.findViewById(R.id.capture_toast_text);
			tvCaptureToastText.setText(toastText);

			TextView tvToastArrow = (TextView) layout.findViewById(R.id.tvToastArrow);
			tvToastArrow.setText("\u2192");

			CircleView viewCaptureSample = (CircleView) layout.findViewById(R.id.viewCircle);
			viewCaptureSample.setFillColor(pastedColor);

			AppUtils.showToastAt(frag.getActivity(), toastText, false, 0f, 0.2f, layout);
		}
	}

	/**
	 * Moves the selected color one step or to an end. moveType 1 moves it up one row, -1 down one
	 * row, 2 to the top and -2 to the bottom. Any other value changes nothing.
	 */
	public static void moveSelectedColor(final ColorListFragment frag, final int moveType) {
		// Returns without a toast on an empty palette. hasSelectedColor shows its own toast when
		// colors exist but none is selected.
		if (!frag.hasSelectedColor())
			return;
		// Upward moves are refused for the first row and downward moves for the last row, so the
		// index arithmetic below never leaves the list.
		if ((frag.adapter.getSelectedPosition() <= 0) && moveType > 0)
			return;
		if ((frag.adapter.getSelectedPosition() >= ColorGrabActivity.colorStore.getCount() - 1) && moveType < 0)
			return;

		// Stays false when no branch applies or a branch refuses, and then nothing is saved or
		// redrawn.
		boolean result = false;
		// swapColors receives the selected position plus one and the selected position itself. The
		// selection update below then treats this as the color moving up one row.
		if (moveType == 1) {
			result = ColorGrabActivity.colorStore.swapColors(frag.adapter.getSelectedPosition() + 1, frag.adapter.getSelectedPosition());
		}
		if (moveType == 2) {
			// rotate the selected color (1-based) to the top of the list
			PaletteStore store = ColorGrabActivity.colorStore;
			int pos = frag.adapter.getSelectedPosition() + 1;
			if (pos >= 1 && pos <= store.colors.size()) {
				// Rotating the first pos elements by one brings the selected one to index 0 and
				// shifts the rest down. For example, [A,B,C,D] with C selected (pos 3) rotates
				// [A,B,C] into [C,A,B], giving [C,A,B,D]. swatches gets the same rotation so it
				// stays aligned with colors.
				Collections.rotate(store.colors.subList(0, pos), 1);
				Collections.rotate(store.swatches.subList(0, pos), 1);
				result = true;
			} else {
				result = false;
			}
		}
		// For a downward step the pair passed is the selected position plus one and plus two,
		// which the code below treats as swapping the selected row with the row under it.
		if (moveType == -1) {
			result = ColorGrabActivity.colorStore.swapColors(frag.adapter.getSelectedPosition() + 1, frag.adapter.getSelectedPosition() + 2);
		}
		if (moveType == -2) {
			// rotate the selected color (1-based) to the bottom of the list
			PaletteStore store = ColorGrabActivity.colorStore;
			int pos = frag.adapter.getSelectedPosition() + 1;
			if (pos >= 1 && pos <= store.colors.size()) {
				int size = store.colors.size();
				int from = pos - 1;
				// Rotating the tail from the selected index by -1 sends the selected color to the
				// end. For example, [A,B,C,D] with B selected rotates [B,C,D] into [C,D,B], giving
				// [A,C,D,B].
				Collections.rotate(store.colors.subList(from, size), -1);
				Collections.rotate(store.swatches.subList(from, size), -1);
				result = true;
			} else {
				result = false;
			}
		}

		// The selection has not moved yet, so oldPos is still the row the color started on.
		int oldPos = frag.adapter.getSelectedPosition();
		if (result) {
			ColorGrabActivity.colorStore.save();
			// For single steps the new row is oldPos - moveType. For example, moving up from row 3
			// gives row 2, and moving down gives row 4. The selection, the move animation and the
			// scroll all use that row.
			if (moveType == 1 || moveType == -1) {
				frag.adapter.selectPosition(frag.adapter.getSelectedPosition() - moveType, false);
				frag.adapter.notifyItemMoved(oldPos, oldPos - moveType);
				frag.layoutManager.scrollToPosition(frag.adapter.getSelectedPosition());
			}
			// After a rotate to the top, the color is at row 0. Only one move is reported, and the
			// rows in between shift by one as part of that move.
			if (moveType == 2) {
				frag.adapter.selectPosition(ZERO_INDEX, false);
				frag.adapter.notifyItemMoved(oldPos, 0);
				frag.layoutManager.scrollToPosition(frag.adapter.getSelectedPosition());
			}
			// After a rotate to the bottom, the color is at the last color row, count - 1. The
			// note row after it does not move.
			if (moveType == -2) {
				frag.adapter.selectPosition(ColorGrabActivity.colorStore.getCount() - 1, false);
				frag.adapter.notifyItemMoved(oldPos, ColorGrabActivity.colorStore.getCount() - 1);
				frag.layoutManager.scrollToPosition(frag.adapter.getSelectedPosition());
			}
		}
	}

	/**
	 * Returns true when storage permission is missing and the permission dialog was just shown, so
	 * a caller should stop. Returns false when it already holds permission and export can go
	 * ahead.
	 */
	public static boolean checkExportPermission(final ColorListFragment frag) {
		BaseFeedbackActivity activity = (BaseFeedbackActivity) frag.getActivity();
		boolean result;

		if (!activity.hasStoragePermission()) {
			activity.showPermissionDialog(R.layout.dialog_app_export_permission, 31421);
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Builds and shows the export dialog. The chosen file name and format list position are kept
	 * in preferences under palette_export_filename and dialog_export_method, and both are restored
	 * the next time the dialog opens.
	 */
	public static void showExportDialog(final Activity activity) {
		final Dialog dialog = AppUtils.createAppCompatDialog(activity, R.layout.d_export, R.style.AppDialogTheme, true, false, false);

		Button bOK = (Button) dialog.findViewById(R.id.bOK);
		bOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText editText = (EditText) dialog.findViewById(R.id.editText);
				AppCompatSpinner spinFormats = (AppCompatSpinner) dialog.findViewById(R.id.spinExportFormats);
				// The format is read from the spinner's current entry text at the time OK is
				// pressed, not from the stored preference.
				Object selected = spinFormats.getSelectedItem();

				// Each contains() test overrides the one before it, so the last matching label
				// wins, and 2 is used if no label matches. The "(CSV)" test cannot match "(CSV
				// Semicolon)", because that label has no ')' right after CSV.
				int exportFormat = 2;
				String itemExport = selected.toString();

				if (itemExport.contains("ASE"))
					exportFormat = 2;
				if (itemExport.contains("ACO"))
					exportFormat = 1;
				if (itemExport.contains("TXT"))
					exportFormat = 0;
				if (itemExport.contains("JSON"))
					exportFormat = 12;
				if (itemExport.contains("XML"))
					exportFormat = 7;
				if (itemExport.contains("GPL"))
					exportFormat = 3;
				if (itemExport.contains("ACB"))
					exportFormat = 4;
				if (itemExport.contains("(CSV)"))
					exportFormat = 8;
				if (itemExport.contains("(CSV Semicolon)"))
					exportFormat = 9;
				if (itemExport.contains("XLS"))
					exportFormat = 10;
				if (itemExport.contains("PNG"))
					exportFormat = 11;

				// 1 saves the file only and 2 shares it. The share radio button alone decides
				// between them.
				int actionSelected = 1;
				AppCompatRadioButton radioShare = (AppCompatRadioButton) dialog.findViewById(R.id.radioShare);
				if (radioShare.isChecked())
					actionSelected = 2;

				// An empty field closes the dialog without exporting.
				if (editText.getText() == null || editText.getText().length() == 0) {
					dialog.dismiss();
					return;
				}

				// Text that is only whitespace trims to nothing and is treated as no name. The
				// method then returns below with the dialog still open.
				String outFileName = null;
				String editString = editText.getText().toString();
				if (editString != null)
					outFileName = editString.trim();
				if (outFileName != null && outFileName.length() == 0)
					outFileName = null;
				// A name that sanitizes to nothing gets an error toast and also leaves the dialog
				// open for another try.
				if (outFileName != null && AppUtils.sanitizeFileName(outFileName, false).length() == 0) {
					AppUtils.showToast(activity, "Save Error: file name is invalid.", false, 0f, 0f);
					outFileName = null;
				}
				if (outFileName == null)
					return;
				outFileName = AppUtils.sanitizeFileName(outFileName, false);

				// The sanitized name is stored before exporting, so it reappears next time even if
				// the export fails.
				AppPreferences prefs = BaseFeedbackActivity.stats;
				SharedPreferences.Editor editor = prefs.editor;
				if (editor != null) {
					editor.putString("palette_export_filename", outFileName);
					prefs.editor.commit();
				}

				// A null result means nothing was written. Control then falls through to dismiss
				// the dialog with no toast.
				File resFile = ColorGrabActivity.colorStore.export(outFileName, "ColorGrab", exportFormat);
				if (resFile != null) {
					// Save-only dismisses and returns here, so it skips the analytics log below.
					// That log is reached only after sharing or after a failed export.
					if (actionSelected == 1) {
						dialog.dismiss();
						AppUtils.showToast(activity, resFile.getName() + " \u2192 ColorGrab folder", true, 0f, 0f);
						return;
					} else if (actionSelected == 2) {
						AppUtils.shareFile(activity, resFile, "Share file using", null, "-- Sent from Color Grab App.");
					}
				}
				dialog.dismiss();
				BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "Export");

			}
		});

		// The title icon opens a hint dialog that explains the export steps.
		ImageView btnHint = (ImageView) dialog.findViewById(R.id.imgTitle);
		btnHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String msg = "The exporting tool lets you export the entire list of colors to your favorite design softwares.\n\n" +
						"Type file name, select format, select destination and export.\n\n" +
						"A color archive file will be created in your device's internal storage, " +
						"or alternatively, you can select to share the file in other way.";
				int textColor = ColorUtils.lightnessToGray(20f);
				DialogHelper.showHintDialog(dialog.getContext(), "Hint", msg, "OK", false, textColor, 15, R.drawable.ic_dlg_hint_blue);
			}
		});

		ImageView btnExit = (ImageView) dialog.findViewById(R.id.imgExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});


		// Pre-fills the last exported name and puts the cursor at its end.
		EditText editText = (EditText) dialog.findViewById(R.id.editText);
		String outFilename = BaseFeedbackActivity.stats.getStringOr("palette_export_filename", "");
		editText.setText(outFilename);
		if (editText.getText() != null && editText.getText().length() != 0)
			editText.setSelection(editText.getText().length());

		AppCompatSpinner spinFormats = (AppCompatSpinner) dialog.findViewById(R.id.spinExportFormats);


		// Entries come from the export_formats string array. The labels the OK handler looks for
		// must appear in them.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.export_formats, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFormats.setAdapter(adapter);
		// Each selection change is committed right away, so the last format picked is remembered
		// even if the dialog is cancelled.
		spinFormats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AppPreferences prefs = BaseFeedbackActivity.stats;
				SharedPreferences.Editor editor = prefs.editor;
				if (editor != null) {
					editor.putInt("dialog_export_method", position);
					prefs.editor.commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// A stored index outside the array's range falls back to the first entry.
		int selected = BaseFeedbackActivity.stats.getInt("dialog_export_method", 0);
		if (selected < 0 || selected >= dialog.getContext().getResources().getIntArray(R.array.export_formats).length)
			selected = 0;
		spinFormats.setSelection(selected);
		dialog.show();

	}

	/**
	 * Index of the first row. It is used both when selecting the top color and as the first
	 * argument to the rate helper's check.
	 */
	public static final int ZERO_INDEX = 0;

	/**
	 * Created in onActivityCreated. It stays null until then, which is why several methods check
	 * it before use.
	 */
	public ColorListFragment.SwatchController adapter;

	/**
	 * Also created in onActivityCreated. The move and paste code uses it to scroll the changed row
	 * into view.
	 */
	public LinearLayoutManager layoutManager;

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_palette, container, false);
	}

	/**
	 * Returns false without a message when the palette is empty. It shows a "No color item is
	 * selected" toast and returns false when colors exist but nothing is selected or the adapter
	 * is not yet created.
	 */
	public final boolean hasSelectedColor() {
		if (ColorGrabActivity.colorStore.getCount() == 0)
			return false;

		if (adapter != null && adapter.getSelectedPosition() != -1)
			return true;

		AppUtils.showToast(getActivity(), "No color item is selected", false, 0f, 0f);
		return false;
	}

	/**
	 * Runs after the host activity's views exist. Every view here is found through
	 * getActivity().findViewById rather than the fragment's own view.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The empty message is set before the list is built, so an empty palette shows it from the
		// start.
		this.updateEmptyState();

		RecyclerView recyclerView = (RecyclerView) this.getActivity().findViewById(R.id.ryc_colors);
		// The list is set to fixed size, so content changes do not resize the RecyclerView itself.
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this.getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// Dividers take their color, width and equal start and end margins from resources, through
		// providers that each hold a reference to the builder.
		SizeDividerDecoration.Builder dividerBuilder = new SizeDividerDecoration.Builder(this.getActivity());
		int color = ContextCompat.getColor(this.getActivity(), R.color.list_coloritem_divider);
		dividerBuilder.colorProvider = new DividerColorProvider(dividerBuilder, color);
		int dividerWidth = dividerBuilder.resources.getDimensionPixelSize(R.dimen.list_divider_width);
		dividerBuilder.widthProvider = new DividerWidthProvider(dividerBuilder, dividerWidth);
		int marginStart = dividerBuilder.resources.getDimensionPixelSize(R.dimen.list_item_margin);
		int marginEnd = dividerBuilder.resources.getDimensionPixelSize(R.dimen.list_item_margin);
		dividerBuilder.sizeProvider = new ConstantSizeProvider(dividerBuilder, marginStart, marginEnd);
		recyclerView.addItemDecoration(new SizeDividerDecoration(dividerBuilder));

		// The adapter reads ColorGrabActivity.colorStore directly, so the store must be loaded
		// before the list first binds.
		adapter = new ColorListFragment.SwatchController(this.getActivity());
		recyclerView.setAdapter(adapter);

		TextView textView;

		// Each "way" label under the empty message opens its own hint through a listener that
		// holds this fragment.
		textView = (TextView) getActivity().findViewById(R.id.txtWayCamera);
		textView.setOnClickListener(new CameraTabHintListener(this));

		textView = (TextView) getActivity().findViewById(R.id.txtWayGallery);
		textView.setOnClickListener(new PhotoButtonHintListener(this));

		textView = (TextView) getActivity().findViewById(R.id.txtWayBlend);
		textView.setOnClickListener(new PropellerHintListener(this));

		textView = (TextView) getActivity().findViewById(R.id.txtWayEdit);
		textView.setOnClickListener(new PencilHintListener(this));

		textView = (TextView) getActivity().findViewById(R.id.txtWayTheme);
		textView.setOnClickListener(new PaletteHelpListener(this));

		// One click handler and one long-click handler are shared by all eight item-bar buttons.
		// They tell the buttons apart by the view passed in.
		ItemBarClickListener handler = new ItemBarClickListener(this);
		ItemBarLongClickListener longHandler = new ItemBarLongClickListener(this);

		ImageButton imageButton;
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarPaintWallpaper);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarColorInfo);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarFullscreenView);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarBlendColors);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarMatchedColors);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarShareColor);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarClipboard);
		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarEditColor);


		imageButton.setOnClickListener(handler);
		imageButton.setOnLongClickListener(longHandler);

		//Ads initialization
		AppPreferences adPrefs = ColorGrabActivity.adManager.prefs;
		// Resets the stored ad timer to 0 each time this fragment's activity is created.
		if (adPrefs != null) {
			SharedPreferences.Editor editor = adPrefs.editor;
			if (editor != null) {
				editor.putLong("adsmanager_timer", 0L);
				adPrefs.editor.commit();
			}
		}

		// When ads are enabled, any old banner is destroyed and a new smart-size AdView is built
		// in the ad manager's context before it is placed.
		AdManager adManager = ColorGrabActivity.adManager;
		if (adManager.enabled) {
			adManager.destroyBanner();
			Context adContext = adManager.context;
			adManager.bannerView = new AdView(adContext);
			adManager.bannerView.setAdSize(AdSize.SMART_BANNER);
			// A null result from decoding the stored ad unit string cancels the banner. Otherwise
			// the same decoded value becomes the unit id.
			if (app.util2.AppUtils.decodeType1("01989DA9635408268E995F17A6700A72ECC07C579495722860BBA4906C0A51367E039EF6A867328D6E66303F93F90F1179A3ECE3505898AC98A7EDFBBDBCA2ABA4EA3B6DEB865085CA")
					== null) {
				adManager.destroyBanner();
			} else {
				adManager.bannerView.setAdUnitId(app.util2.AppUtils.decodeType1("01989DA9635408268E995F17A6700A72ECC07C579495722860BBA4906C0A51367E039EF6A867328D6E66303F93F90F1179A3ECE3505898AC98A7EDFBBDBCA2ABA4EA3B6DEB865085CA"));
				adManager.bannerView.setAdListener(new AdLoadListener(adManager));
				adManager.loadBanner();

				// The ad container is made transparent, then sized by container type. Only
				// LinearLayout, FrameLayout and RelativeLayout get the banner, so any other
				// container type leaves it unattached.
				ViewGroup adsBackground = (ViewGroup) ((Activity) adManager.context).findViewById(R.id.ads_layout);
				if (adsBackground != null)
					adsBackground.setBackgroundColor(Color.TRANSPARENT);

				int heightOffset = adManager.heightOffset;
				ViewGroup adsLayout = (ViewGroup) ((Activity) adManager.context).findViewById(R.id.ads_layout);
				// In a LinearLayout the container's height and minimum height come from
				// calculateAdHeight, and the banner is placed at the bottom center through the
				// container's gravity.
				if (adsLayout instanceof LinearLayout) {
					adsLayout.setVisibility(View.VISIBLE);
					LinearLayout layout = (LinearLayout) adsLayout;
					int height = adManager.calculateAdHeight(2, 4, 0, heightOffset);
					adsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
					adsLayout.setMinimumHeight(adManager.calculateAdHeight(2, 3, 0, heightOffset));
					layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adManager.bannerView.setLayoutParams(params);
					layout.addView(adManager.bannerView);
					adManager.containerId = R.id.ads_layout;
				}
				// A FrameLayout sets the bottom-center gravity on the banner's own layout params
				// instead.
				if (adsLayout instanceof FrameLayout) {
					adsLayout.setVisibility(View.VISIBLE);
					FrameLayout layout = (FrameLayout) adsLayout;
					int height = adManager.calculateAdHeight(2, 4, 0, heightOffset);
					adsLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
					adsLayout.setMinimumHeight(adManager.calculateAdHeight(2, 3, 0, heightOffset));
					adManager.bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
					layout.addView(adManager.bannerView);
					adManager.containerId = R.id.ads_layout;
				}
				// A RelativeLayout pins the banner to all four parent edges and centers it on both
				// axes.
				if (adsLayout instanceof RelativeLayout) {
					adsLayout.setVisibility(View.VISIBLE);
					RelativeLayout layout = (RelativeLayout) adsLayout;
					int height = adManager.calculateAdHeight(2, 4, 0, heightOffset);
					adsLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
					adsLayout.setMinimumHeight(adManager.calculateAdHeight(2, 3, 0, heightOffset));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					adManager.bannerView.setLayoutParams(params);
					layout.addView(adManager.bannerView);
					adManager.containerId = R.id.ads_layout;
				}
				// After placement, the banner reloads only if the manager finds it stale.
				adManager.reloadBannerIfStale();
			}
		}

		((ColorGrabActivity) getActivity()).setTabCallback(new ActionMenuHandler2(this));

		// The floating buttons are wired only when fab_tune exists. The other floating buttons are
		// looked up inside this block and are not null-checked.
		FloatingActionButton fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_tune));
		if (fab != null) {
			fab.setOnClickListener(new ItemEditClickListener(this));
			fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_wheel));
			fab.setOnClickListener(new ItemWheelClickListener(this));
			Activity activity = getActivity();
			// The wheel button is shown only when the visible frame has room beyond two fixed
			// heights. For example, with those heights at 304 and 906 px, a 1200 px frame leaves
			// -10, below 20, so the button is hidden. A frame under 100 px, as when it is not yet
			// measured, always shows it.
			Rect r = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			float refHeight = AppUtils.dpToPx(152f, getActivity());
			float refHeight2 = AppUtils.dpToPx(453f, getActivity());
			int h = r.height();
			boolean showDeviceWheel = h < 100 ? true : ((int) ((int) (h - refHeight) - refHeight2) < 20 ? false : true);
			if (!showDeviceWheel) {
				fab.setVisibility(View.GONE);
			} else {
				fab.setVisibility(View.VISIBLE);
			}


			fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_hex));
			fab.setOnClickListener(new ItemEditHexClickListener(this));
			fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_move_up));
			fab.setOnClickListener(new ItemMoveUpClickListener(this));
			fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_move_dn));
			fab.setOnClickListener(new ItemMoveDownClickListener(this));
			fab = (FloatingActionButton) (((ColorGrabActivity) getActivity()).findViewById(R.id.fab_rename));
			fab.setOnClickListener(new ItemRenameClickListener(this));
		}

	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
		// The palette menu is inflated with the activity's inflater, then the activity adds its
		// own items. updateToolbarButtons runs last, so enabled and visible states apply to the
		// items that now exist.
		this.getActivity().getMenuInflater().inflate(R.menu.palette, menu);
		this.getActivity().onCreateOptionsMenu(menu);
		this.updateToolbarButtons();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Each palette menu item is forwarded by name to the activity's handleAction, and unknown
	 * items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_interlang:
				((ColorGrabActivity) this.getActivity()).handleAction("InterpretationSettings", true);
				return true;
			case R.id.menu_export:
				((ColorGrabActivity) this.getActivity()).handleAction("ExportPalette", true);
				return true;
			case R.id.menu_removeall:
				((ColorGrabActivity) this.getActivity()).handleAction("RemoveAll", true);
				return true;
			case R.id.menu_gallery:
				((ColorGrabActivity) this.getActivity()).handleAction("Gallery", true);
				return true;
			case R.id.menu_purchase:
				((ColorGrabActivity) this.getActivity()).handleAction("PurchasePro", true);
				return true;
			case R.id.menu_help:
				((ColorGrabActivity) this.getActivity()).handleAction("Help", true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Only group 1, the row context menu built in ColorViewHolder, is handled here. Item ids 1 to
	 * 8 match the order in which onCreateContextMenu adds them.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 1) {
			switch (item.getItemId()) {
				case 1:
					((ColorGrabActivity) getActivity()).handleAction("ItemMoveUp", true);
					return true;
				case 2:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemMoveDown", true);
					return true;
				case 3:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemMoveTop", true);
					return true;
				case 4:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemMoveBottom", true);
					return true;
				case 5:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemRename", true);
					return true;
				case 6:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemEditHex", true);
					return true;
				case 7:
					((ColorGrabActivity) this.getActivity()).handleAction("ItemShare", true);
					return true;
				// Copy to clipboard uses the non-popup path, so the selected color is copied right
				// away.
				case 8:
					this.showColorMenu(false);
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * With popup true, shows a copy and paste menu anchored to the clipboard button. With popup
	 * false, copies the selected color at once, the same as the copy entry.
	 */
	public final void showColorMenu(boolean popup) {
		if (popup) {
			PopupMenu popupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.butItemBarClipboard));
			popupMenu.getMenuInflater().inflate(R.menu.clipboard, popupMenu.getMenu());
			MenuItem item = popupMenu.getMenu().findItem(R.id.menu_copy_color);
			// Copy is hidden when the palette is empty, but paste stays available so the first
			// color can come from the clipboard.
			if (ColorGrabActivity.colorStore.getCount() == 0)
				item.setVisible(false);
			else
				item.setVisible(true);
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					switch (menuItem.getItemId()) {
						case R.id.menu_copy_color:
							if (!hasSelectedColor()) {
								AppUtils.showToast(getActivity(), "No color is selected", false, 0f, 0f);
							} else {
								ColorSpec color = adapter.getSelectedItem();
								showCaptureToast(getActivity(), color.getColor());
								BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ColorCopy");
							}
							return true;
						case R.id.menu_paste_color:
							ColorListFragment.pasteFromClipboard(ColorListFragment.this);
							return true;
					}
					return false;
				}
			});
			popupMenu.show();
		} else {
			// On an empty palette hasSelectedColor returns false silently, so this toast is the
			// only message the user sees.
			if (!hasSelectedColor()) {
				AppUtils.showToast(this.getActivity(), "No color is selected", false, 0.0f, 0.0f);
			} else {
				ColorSpec color = adapter.getSelectedItem();
				ColorListFragment.showCaptureToast(this.getActivity(), color.getColor());
			}
		}
	}

	/**
	 * Premium is true only when a billing helper exists and validates the "premium" SKU.
	 */
	public final boolean isPremium() {
		return ColorGrabActivity.billingHelper != null &&
				ColorGrabActivity.billingHelper.validateStaticSku("premium");
	}

	/**
	 * The empty message is shown exactly when the store holds no colors.
	 */
	public final void updateEmptyState() {
		if (ColorGrabActivity.colorStore.getCount() == 0) {
			setEmptyVisible(true);
		} else {
			setEmptyVisible(false);
		}
	}

	/**
	 * Hiding uses setViewInvisible rather than a hide that removes the view, so the message keeps
	 * its place in the layout.
	 */
	public final void setEmptyVisible(Boolean visible) {
		if (!visible) {
			AppUtils.setViewInvisible(this.getActivity(), R.id.layoutEmptyMessage);
		} else {
			AppUtils.showView(this.getActivity(), R.id.layoutEmptyMessage);
		}
	}

	public final void updateToolbarButtons() {

		((ColorGrabActivity) this.getActivity()).setMenuItemEnabled(R.id.menu_gallery, true);
		((ColorGrabActivity) this.getActivity()).setMenuItemEnabled(R.id.menu_purchase, true);
		// Without a billing helper, the purchase item is hidden in the activity's menu, if that
		// menu has been created yet.
		if (ColorGrabActivity.billingHelper == null) {
			Menu menu = ((ColorGrabActivity) this.getActivity()).menu;
			if (menu != null) {
				MenuItem item = menu.findItem(R.id.menu_purchase);
				if (item != null)
					item.setVisible(false);
			}
		}

		// Remove-all and export need at least one color.
		boolean removeIsEnabled = ColorGrabActivity.colorStore.getCount() != 0;
		((ColorGrabActivity) this.getActivity()).setMenuItemEnabled(R.id.menu_removeall, removeIsEnabled);

		boolean exportIsEnabled = ColorGrabActivity.colorStore.getCount() != 0;
		((ColorGrabActivity) this.getActivity()).setMenuItemEnabled(R.id.menu_export, exportIsEnabled);

		// The paint, info and fullscreen buttons draw at full alpha only when a row is selected
		// and at 125 otherwise. They are enabled whenever the palette has colors, so they can
		// still be tapped without a selection.
		ImageButton imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarPaintWallpaper);
		boolean itemSelected = adapter != null && adapter.getSelectedPosition() != -1;
		if (imageButton != null) {
			if (itemSelected)
				imageButton.getDrawable().setAlpha(255);
			else
				imageButton.getDrawable().setAlpha(125);

			if (ColorGrabActivity.colorStore.getCount() == 0)
				imageButton.setEnabled(false);
			else
				imageButton.setEnabled(true);
		}

		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarColorInfo);
		itemSelected = adapter != null && adapter.getSelectedPosition() != -1;
		if (imageButton != null) {
			if (itemSelected)
				imageButton.getDrawable().setAlpha(255);
			else
				imageButton.getDrawable().setAlpha(125);

			if (ColorGrabActivity.colorStore.getCount() == 0)
				imageButton.setEnabled(false);
			else
				imageButton.setEnabled(true);
		}

		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarFullscreenView);
		itemSelected = adapter != null && adapter.getSelectedPosition() != -1;
		if (imageButton != null) {
			if (itemSelected)
				imageButton.getDrawable().setAlpha(255);
			else
				imageButton.getDrawable().setAlpha(125);

			if (ColorGrabActivity.colorStore.getCount() == 0)
				imageButton.setEnabled(false);
			else
				imageButton.setEnabled(true);
		}

		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarShareColor);
		// The share button depends on the palette being non-empty rather than on a selection, so
		// it looks active even with nothing selected.
		itemSelected = adapter != null && ColorGrabActivity.colorStore.getCount() != 0;
		if (imageButton != null) {
			if (itemSelected)
				imageButton.getDrawable().setAlpha(255);
			else
				imageButton.getDrawable().setAlpha(125);

			if (ColorGrabActivity.colorStore.getCount() == 0)
				imageButton.setEnabled(false);
			else
				imageButton.setEnabled(true);
		}

		// The clipboard button is always active, because its paste entry works on an empty palette
		// too.
		imageButton = (ImageButton) getActivity().findViewById(R.id.butItemBarClipboard);
		if (imageButton != null) {
			imageButton.getDrawable().setAlpha(255);
			imageButton.setEnabled(true);
		}
	}

	/**
	 * Logs the palette tab view and turns off volume-key handling in the activity's config while
	 * this tab is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//analytics
		BaseFeedbackActivity.analytics.logFeature("Click", "Tab", "Palette");
		((ColorGrabActivity) getActivity()).config.volumeKeysEnabled = false;
	}

	/**
	 * Refreshes everything that may have changed while other screens were open: empty state,
	 * toolbar, ads, swatches, selection and the premium prompt.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.updateEmptyState();
		this.updateToolbarButtons();

		// Premium users have the ad area hidden on each resume.
		if (this.isPremium())
			AppUtils.hideView(getActivity(), R.id.ads_layout);

		// update in-memory cell cache to reflect updated preferences
		PaletteStore store = ColorGrabActivity.colorStore;
		// The reference color system is read again from preferences, and each color's swatch is
		// recomputed in place by index. This keeps swatches the same length as colors.
		store.referenceSystemId = AppUtils.parseColorSpaceId(BaseFeedbackActivity.stats.getStringOr("pref_colref", "None"));
		for (int i = 0; i < store.colors.size(); i++)
			store.swatches.set(i, AppUtils.findColorName(store.colors.get(i).getColor(), store.referenceSystemId));
		// Refreshes the whole list, because every row's swatch text may have changed.
		adapter.notifyDataSetChanged();

		// When colors were picked elsewhere, the selection moves down by that count to stay on the
		// same color, or starts at 0 if nothing was selected. For example, a selection at 2 with 3
		// new picks becomes 5. A result past the end clears the selection, because the flag is
		// false.
		if (ColorGrabActivity.lastPickCount > 0) {
			adapter.selectPosition(adapter.getSelectedPosition() == -1 ? 0 : adapter.getSelectedPosition() + ColorGrabActivity.lastPickCount, false);
			ColorGrabActivity.lastPickCount = 0;
		}


		// The rate helper is reloaded, then checked with the zero index.
		BaseFeedbackActivity.rateHelper.reload();
		BaseFeedbackActivity.rateHelper.check(ZERO_INDEX, false);

		ColorGrabActivity.adManager.reloadInterstitialIfStale();
		ColorGrabActivity.adManager.reloadBannerIfStale();

		// The banner is resumed only when ads are enabled and a banner exists. onPause pauses it
		// under the same conditions.
		AdManager adManager = ColorGrabActivity.adManager;
		if (adManager.enabled) {
			AdView bannerView = adManager.bannerView;
			if (bannerView != null)
				bannerView.resume();
		}

		final Activity activity = getActivity();
		// Used as the purchase action of the premium dialog. It toasts when the SKU is already
		// valid and otherwise starts the purchase flow on the captured activity.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (ColorGrabActivity.billingHelper != null) {
					if (ColorGrabActivity.billingHelper.validateStaticSku("premium"))
						AppUtils.showToast(ColorListFragment.this.getActivity(), "You are already PRO!", false, 0f, 0f);
					else {
						ColorGrabActivity.billingHelper.purchaseWithErrors(activity, "premium");
					}
				}
			}
		};

		// Non-premium users with billing available get the premium dialog once the prompter's
		// counter reaches its limit and the network is up. The counter is bumped on every resume
		// first.
		if (!this.isPremium() && ColorGrabActivity.billingHelper != null) {
			InAppRequest prompter = ColorGrabActivity.rateHelper2;
			String price = ColorGrabActivity.billingHelper.getPrice("premium");
			boolean shown;
			// No dialog is attempted while the prompter's activity is finishing.
			if (!((Activity) prompter.context).isFinishing()) {
				prompter.addToCounter(0);
				if (prompter.getCounter() >= prompter.limit && AppUtils.isNetworkAvailable(prompter.context))
					shown = prompter.show(R.layout.d_premium, false, task, price);
				else
					shown = false;
			} else {
				shown = false;
			}
			// When the counted prompt did not show, a one-time tip is shown instead. This happens
			// only outside the first run, and setFlagOnce records it so it never repeats.
			if (!shown) {
				AppPreferences prefs = BaseFeedbackActivity.stats;
				if (!prefs.firstRun && !prefs.hasKey("flag_tip_premium")) {
					ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, task,
							ColorGrabActivity.billingHelper.getPrice("premium"));
					BaseFeedbackActivity.stats.setFlagOnce("flag_tip_premium");
				}
			}
		}
	}

	/**
	 * The banner is paused before super.onPause, matching the resume in onResume.
	 */
	@Override
	public void onPause() {
		AdManager adManager = ColorGrabActivity.adManager;
		if (adManager.enabled) {
			AdView bannerView = adManager.bannerView;
			if (bannerView != null)
				bannerView.pause();
		}
		super.onPause();
	}


	/**
	 * Binds ColorGrabActivity.colorStore.colors to rows and tracks one selected index, where -1
	 * means no selection. The store is read on every call, so changes made elsewhere show only
	 * after a notify call.
	 */
	public class SwatchController extends RecyclerView.Adapter<ColorListFragment.SwatchController.ColorViewHolder> {

		/**
		 * Selection index into colors. -1 means none. The code that inserts, moves or removes rows
		 * keeps this index in step by hand.
		 */
		public int selectedIndex = -1;
		public Context context;

		public SwatchController(Context context) {
			this.context = context;
		}

		/**
		 * Returns 0 for a null or empty list, so nothing shows, not even the note row. Otherwise
		 * it returns size + 1, where the extra row at index size is the trailing note. For
		 * example, 3 colors give 4 rows.
		 */
		@Override
		public int getItemCount() {
			List<ColorSpec> colors = ColorGrabActivity.colorStore.colors;
			if (colors == null)
				return 0;
			if (colors.size() == 0)
				return 0;
			return ColorGrabActivity.colorStore.colors.size() + 1;
		}

		/**
		 * View type 0 is a color row and -1 is the note row at index size or beyond.
		 */
		@Override
		public int getItemViewType(int position) {
			List<ColorSpec> colors = ColorGrabActivity.colorStore.colors;
			if (colors == null)
				return 0;
			if (position >= colors.size())
				return -1;
			else
				return 0;
		}


		/**
		 * A single holder class for both row types. Its color-row fields are set only for type 0
		 * and stay null for the note row. onBindViewHolder relies on a null nameText to skip note
		 * rows.
		 */
		public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener,
				View.OnCreateContextMenuListener {

			public View itemView;

			public TextView nameText;
			public TextView humanNameText;
			public TextView valueLeftText;
			public TextView valueRightText;
			public TextView valueBottomText;
			public SquareView colorSquare;

			public CircleView sampleCircle;
			public TextView sampleValueText;
			public LinearLayout sampleLayout;

			public ImageButton closeButton;

			public ColorViewHolder(View itemView, int viewType) {

				super(itemView);

				this.itemView = itemView;
				// Note rows get no children and no listeners, so they cannot be selected or open
				// the context menu.
				if (viewType == -1)
					return;
				if (viewType == 0) {
					this.nameText = (TextView) itemView.findViewById(R.id.tvColorName);
					this.humanNameText = (TextView) itemView.findViewById(R.id.tvColorHumanName);
					this.valueLeftText = (TextView) itemView.findViewById(R.id.tvColorValueLeft);
					this.valueRightText = (TextView) itemView.findViewById(R.id.tvColorValueRight);
					this.valueBottomText = (TextView) itemView.findViewById(R.id.tvColorValueBottom);
					this.colorSquare = (SquareView) itemView.findViewById(R.id.viewColorSquare);
					this.sampleCircle = (CircleView) itemView.findViewById(R.id.cvColorSample);
					this.sampleValueText = (TextView) itemView.findViewById(R.id.tvColorSampleValue);
					this.sampleLayout = (LinearLayout) itemView.findViewById(R.id.llColorSample);

					// The row handles its own click, its long click and the creation of its
					// context menu.
					this.itemView.setOnClickListener(this);
					this.itemView.setOnLongClickListener(this);
					this.itemView.setOnCreateContextMenuListener(this);

					// The close button on each row deletes that color at once.
					this.closeButton = (ImageButton) itemView.findViewById(R.id.btnX);
					this.closeButton.setFocusable(false);
					this.closeButton.setClickable(false);
					this.closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Ignores taps on a holder that is no longer bound or that sits at the
							// note row's index.
							if (ColorViewHolder.this.getAdapterPosition() == -1)
								return;
							if (ColorViewHolder.this.getAdapterPosition() >= ColorGrabActivity.colorStore.colors.size())
								return;

							SwatchController controller = SwatchController.this;
							int index = ColorViewHolder.this.getAdapterPosition();
							// The selection is fixed before removing. Removing the selected row
							// clears the selection, and removing a row above it shifts it up by
							// one. For example, with 3 selected, removing 1 gives 2. Rows below
							// the selection leave it unchanged.
							if (index <= controller.selectedIndex) {
								if (index == controller.selectedIndex) {
									controller.selectedIndex = -1;
									ColorListFragment.this.updateToolbarButtons();
								} else
									controller.selectedIndex = controller.selectedIndex - 1;
							}

							// remove the color (1-based position) together with its swatch
							PaletteStore store = ColorGrabActivity.colorStore;
							int pos = ColorViewHolder.this.getAdapterPosition() + 1;
							// colors and swatches are removed at the same index while holding the
							// store's lock, so they stay aligned.
							synchronized (store) {
								if (pos >= 1 && pos <= store.colors.size()) {
									int removeIndex = pos - 1;
									store.colors.remove(removeIndex);
									store.swatches.remove(removeIndex);
								}
							}
							// The adapter position is still the removed row here, because no
							// notify call has run yet. That makes it valid for notifyItemRemoved.
							ColorGrabActivity.colorStore.save();

							// If the last color was removed, the note row disappears as well
							// (getItemCount drops to 0), so a full refresh is used.
							if (ColorGrabActivity.colorStore.colors.size() > 0) {
								SwatchController.this.notifyItemRemoved(ColorViewHolder.this.getAdapterPosition());
							} else {
								SwatchController.this.notifyDataSetChanged();
							}

							ColorListFragment.this.updateEmptyState();
							ColorListFragment.this.updateToolbarButtons();
						}
					});
					this.closeButton.setBackgroundColor(Color.TRANSPARENT);
				}

			}

			/**
			 * Selects the tapped row. A position of -1 clears the selection, because it is out of
			 * range. All rows are redrawn so the old highlight goes away.
			 */
			@Override
			public void onClick(View view) {
				SwatchController controller = SwatchController.this;
				int index = this.getAdapterPosition();
				controller.selectPosition(index, false);
				controller.notifyDataSetChanged();
			}

			/**
			 * Items are added to group 1 with ids 1 to 8, which onContextItemSelected maps to
			 * actions in that order.
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(null);
				menu.add(1, 1, 1, "Move up");
				menu.add(1, 2, 2, "Move down");
				menu.add(1, 3, 3, "Move top");
				menu.add(1, 4, 4, "Move bottom");
				menu.add(1, 5, 5, "Rename");
				menu.add(1, 6, 6, "Edit hex");
				menu.add(1, 7, 7, "Share");
				menu.add(1, 8, 8, "Copy to clipboard");
			}

			/**
			 * For a color row, it selects the row and returns false, so the platform goes on to
			 * open this view's context menu. In every other case it returns true, consuming the
			 * long click so no menu opens.
			 */
			@Override
			public boolean onLongClick(View view) {
				PaletteStore palette = ColorGrabActivity.colorStore;
				if (palette != null && palette.getCount() != 0) {
					SwatchController controller = SwatchController.this;
					int index = this.getAdapterPosition();
					if (index >= 0 && index < ColorGrabActivity.colorStore.getCount()) {
						controller.selectPosition(this.getAdapterPosition(), false);
						controller.notifyDataSetChanged();
						return false;
					}
				}

				return true;
			}

			/**
			 * Shows the matched swatch circle and its label, or hides the whole sample area when
			 * the color is ColorUtils.NONE.
			 */
			public void setSwatch(int color, String info) {
				if (color == ColorUtils.NONE) {
					this.sampleLayout.setVisibility(View.GONE);
				} else {
					// The 0xFFFFFF value passed for unmatched colors gets a gray outline, and
					// other colors get a white one.
					if (color == 0xFFFFFF) {
						this.sampleLayout.setVisibility(View.VISIBLE);
						this.sampleCircle.setFillColor(color);
						this.sampleValueText.setText(info);
						this.sampleCircle.setStrokeColor(ColorUtils.lightnessToGray(70f));
					} else {
						this.sampleLayout.setVisibility(View.VISIBLE);
						this.sampleCircle.setFillColor(color);
						this.sampleValueText.setText(info);
						this.sampleCircle.setStrokeColor(Color.WHITE);
					}
				}
			}

		}

		/**
		 * Type -1 inflates the note layout. Type 0 and any unknown type inflate the color row
		 * layout.
		 */
		@Override
		public ColorListFragment.SwatchController.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemLayoutView;
			if (viewType == 0)
				itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_palette_list_item, parent, false);
			else if (viewType == -1)
				itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_f_palette_list_last_note_item, parent, false);
			else
				itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_palette_list_item, parent, false);

			ColorListFragment.SwatchController.ColorViewHolder itemViewHolder = new ColorListFragment.SwatchController.ColorViewHolder(itemLayoutView, viewType);
			return itemViewHolder;
		}

		/**
		 * Fills a color row with its name, its described name, RGB, hex, the chosen format text
		 * and the swatch.
		 */
		@Override
		public void onBindViewHolder(ColorListFragment.SwatchController.ColorViewHolder holder, int position) {
			List<ColorSpec> colors = ColorGrabActivity.colorStore.colors;
			// Note rows stop here because their nameText is null.
			if (colors == null || holder.nameText == null || position < 0 || position > colors.size())
				return;

			ColorSpec color = ColorGrabActivity.colorStore.colors.get(position);
			ColorSample swatch = ColorGrabActivity.colorStore.swatches.get(position);

			//Highlight selection
			boolean selected = selectedIndex == position ? true : false;
			// The selected row gets the selected background. Every other row must be reset
			// explicitly, because holders are reused.
			if (selected)
				holder.itemView.setBackgroundResource(R.drawable.list_palette_selected_bg);
			else
				holder.itemView.setBackgroundResource(R.drawable.list_palette_nonselected_bg);

			Integer colour = color.getColor();
			String lang = BaseFeedbackActivity.stats.getStringOr("pref_interpretation_lang", "English");
			ColorName colorName = ColorName.fromColor(colour, ColorListFragment.this.getActivity(), AppUtils.languageCode(lang));
			String name;
			// The stored name is used in every language. The second line is the full name for
			// English and the local name otherwise, both after a "//" prefix.
			if (AppUtils.languageCode(lang).equals("en")) {
				name = color.getName();
				String human = new StringBuilder("//").append(colorName.fullName).toString();
				holder.nameText.setText(name);
				holder.humanNameText.setText(human);
			} else {
				name = color.getName();
				String human = new StringBuilder("//").append(colorName.localName).toString();
				holder.nameText.setText(name);
				holder.humanNameText.setText(human);
			}

			holder.colorSquare.setFillColor(colour);

			// The bottom line uses the color format chosen in preferences under pref_listcell,
			// with "HSV / HSB" as the default.
			int cellFormat = AppUtils.parseColorSpaceId(BaseFeedbackActivity.stats.getStringOr("pref_listcell", "HSV / HSB"));

			String strValLeft = new StringBuilder("RGB: (").append(Color.red(colour)).append(", ").
					append(Color.green(colour)).append(", ").append(Color.blue(colour)).append(")").toString();
			String strValRight = colorName.hex;
			String strValDefault = AppUtils.formatColorLabel(colour, cellFormat);

			holder.valueLeftText.setText(strValLeft);
			holder.valueRightText.setText(strValRight);
			holder.valueBottomText.setText(strValDefault);


			// A null swatch hides the sample area.
			if (swatch == null) {
				holder.setSwatch(ColorUtils.NONE, null);
				return;
			}

			// Matches with a sortKey above 11 are treated as no match and show the unmatched
			// label.
			if (swatch.sortKey > 11f) {
				holder.setSwatch(0xFFFFFF, "no matched code");
				return;
			}

			String value = swatch.group;
			// Matches with a sortKey above 3.5 are marked approximate with a leading "~". A
			// non-empty swatch name is appended after " \ ". For example, group G with name N and
			// key 5 shows "~G \ N".
			if (swatch.sortKey > 3.5f)
				value = "~" + value;
			if (!"".equals(swatch.name))
				value = value + " \\ " + swatch.name;
			holder.setSwatch(swatch.position, value);
		}

		/**
		 * Returns -1 on an empty palette even if selectedIndex still holds an old value.
		 */
		public int getSelectedPosition() {
			if (ColorGrabActivity.colorStore.colors.size() == 0) return -1;
			return selectedIndex;
		}

		/**
		 * Returns null when nothing is selected. Otherwise it returns the color at selectedIndex,
		 * which assumes that index is still in range.
		 */
		public ColorSpec getSelectedItem() {
			if (selectedIndex == -1) return null;
			return ColorGrabActivity.colorStore.colors.get(selectedIndex);
		}

		/**
		 * An empty palette always leaves no selection. An in-range index is taken as is. An
		 * out-of-range one gives no selection, or the last color when selectLastIfOutOfRange is true; for
		 * example, with 5 colors, index 7 selects 4. Every path refreshes the toolbar buttons.
		 */
		public void selectPosition(int index, boolean selectLastIfOutOfRange) {
			if (ColorGrabActivity.colorStore.colors.size() == 0) {
				selectedIndex = -1;
				updateToolbarButtons();
				return;
			}
			if (index >= ZERO_INDEX && index < ColorGrabActivity.colorStore.colors.size()) {
				selectedIndex = index;
				updateToolbarButtons();
				return;
			}
			selectedIndex = -1;
			if (selectLastIfOutOfRange)
				selectedIndex = ColorGrabActivity.colorStore.colors.size() - 1;

			updateToolbarButtons();
		}

	}
}
