/*
 * Shows one dialog that lists color entries, each with a swatch, hex value, RGB value, either its
 * label or its coverage percentage, and a checkbox. The static pickedColors array holds the check
 * state by list position. It is seeded from each entry's enabled flag, written by both row taps
 * and checkbox clicks, and read by the adapter whenever a row is bound. The OK button hands the
 * array to the callback and warns when nothing is checked. The static isShowing flag blocks a
 * second dialog until the current one is dismissed, and an empty list shows no dialog at all.
 */
package app.palette;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.torrelix.colorgrab.ImageColorPickToolActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;

import app.ui.DialogHelper;
import app.util.AppUtils;
import app.util2.ColorName;
import app.util2.ColorUtils;

import java.util.List;

/**
 * Color map dialog
 */
public class ColorMapDialog {

    /**
     * Set just before the dialog is built and cleared only by the dismiss listener, so further
     * calls return early while a dialog is open.
     */
    public static boolean isShowing = false;
    public static ColorMapAdapter adapter;
    /**
     * One flag per entry, in the same order as the colors list, shared between the click handlers
     * and the adapter. Each new dialog replaces it.
     */
    public static boolean[] pickedColors;

    public static void showColorMapDialog(final Context context, final List<ImageColorPickToolActivity.ColorEntry> colors, final ColorMapCallback callback, String headerText) {
        if (isShowing)
            return;
        // Returning before isShowing is set means an empty list never leaves the guard flag set.
        if (colors.isEmpty()) {
            return;
        }
        isShowing = true;


        final AppCompatDialog dialog = AppUtils.createAppCompatDialog(context, R.layout.d_colormap, R.style.AppCompat_ClassicLight_Blue_Dialog, true, false, false);

        // Every way of closing the dialog (OK, the exit icon or a system dismiss) runs this
        // listener and frees the guard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // Set the dialog title
        TextView titleView = (TextView) dialog.findViewById(R.id.tvTitle);
        titleView.setText(headerText);

        // OK button
        Button buttonOk = (Button) dialog.findViewById(R.id.bOK);
        // Add a click listener
        buttonOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback receives the static array itself, not a snapshot.
                if (callback != null)
                    callback.onColorsPicked(pickedColors);
                // Checks whether any flag is set. For example, [false, false] leads to the "No
                // color was picked" toast, whether or not a callback was given.
                boolean picked = false;
                for (boolean b : pickedColors) {
                    if (b) picked = true;
                }
                if (!picked) {
                    AppUtils.showToast(dialog.getContext(), "No color was picked from the map", false, 0f, 0f);
                }
            }
        });

        ImageView hintMark = (ImageView) dialog.findViewById(R.id.imgTitle);
        // Set hint click listener
        hintMark.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showHintDialog(dialog.getContext(), "Hint", "The color map dialog shows the primary colors that the photo is composed of.", "OK", false, ColorUtils.lightnessToGray(20), 15, R.drawable.ic_dlg_hint_blue);
            }
        });

        ImageView exitMark = (ImageView) dialog.findViewById(R.id.imgExit);
        // Close the dialog on exit click
        exitMark.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Entries with enabled set to true start out checked.
        pickedColors = new boolean[colors.size()];
        int i = 0;
        for (ImageColorPickToolActivity.ColorEntry entry : colors) {
            pickedColors[i++] = entry.enabled;
        }

        adapter = new ColorMapAdapter(dialog, colors);

        ListView colorListView = (ListView) dialog.findViewById(R.id.lvColorItems);
        colorListView.setAdapter(adapter);
        colorListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // toggle checkbox
                if (view != null) {
                    // Toggles the row's checkbox and then copies its new state, so the visible box
                    // and pickedColors[position] stay in step.
                    CheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.cbV);
                    if (checkBox != null) {
                        checkBox.setChecked(!checkBox.isChecked());
                        pickedColors[position] = checkBox.isChecked();
                    }

                }
            }
        });

        dialog.show();

    }

    public static class ColorMapAdapter extends BaseAdapter {
        public LayoutInflater inflater = null;
        public List<ImageColorPickToolActivity.ColorEntry> items;
        public int selectedPosition = -1;

        /**
         * Keeps the caller's list reference, so the positions used here match the pickedColors
         * indexes.
         */
        public ColorMapAdapter(Dialog dialog, List<ImageColorPickToolActivity.ColorEntry> colors) {
            this.items = colors;
            inflater = LayoutInflater.from(dialog.getContext());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the entry. Code that needs the entry reads items
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            View vi = view;
            // Recycled rows are reused, so every field below is set again on each bind to clear
            // the previous row's content.
            if (vi == null)
                vi = inflater.inflate(R.layout.z_colormap_list_item, null);

            if (position == selectedPosition) {
                vi.setBackgroundResource(R.drawable.list_colormap_selected_bg);
            } else {
                vi.setBackgroundResource(R.drawable.list_colormap_selected_bg);
            }

            ImageColorPickToolActivity.ColorEntry entry = items.get(position);
            Integer color = entry.color;
            ColorName colorName = ColorName.fromColor(color, null, "en");

            TextView hexText = (TextView) vi.findViewById(R.id.tvColorName);
            final TextView humanNameText = (TextView) vi.findViewById(R.id.tvColorHumanName);
            TextView rgbText = (TextView) vi.findViewById(R.id.tvColorValueLeft);

            CircleView circleView = (CircleView) vi.findViewById(R.id.viewColorMapCircle);
            // set color
            circleView.setFillColor(color);

            CheckBox checkBox = (AppCompatCheckBox) vi.findViewById(R.id.cbV);
            // A focusable checkbox inside a ListView row would take the row's clicks, so it is
            // made non-focusable to let the item click listener fire.
            checkBox.setFocusable(false);
            // The position is stored in the tag so the click listener updates the flag for the row
            // this view is bound to now, not for an earlier one.
            checkBox.setTag(position);
            // Restores the check state from the array, because a recycled checkbox still shows its
            // previous row's state.
            checkBox.setChecked(pickedColors[position]);
            checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    pickedColors[pos] = ((AppCompatCheckBox) v).isChecked();
                }
            });


            hexText.setText(colorName.hex);
            rgbText.setText("RGB: (" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ")");

            // Coverage below 1 is shown as "[<1%]", and anything else is rounded. For example, 0.4
            // gives "[<1%]" and 12.6 gives "[13%]".
            if (entry.label == null) {
                // no label set, show the percentage
                humanNameText.setText(entry.coverage >= 1 ? "[" + Math.round(entry.coverage) + "%]" : "[<1%]");
            } else {
                humanNameText.setText("[" + entry.label + "]");
            }

            return vi;
        }
    }

    /**
     * Receives the check flags, indexed like the list given to showColorMapDialog, when OK is
     * pressed.
     */
    public static abstract class ColorMapCallback {
        public abstract void onColorsPicked(boolean[] pickedColors);
    }
}
