/*
 * Builds and fills the colour info dialog for one colour. showColorInfo creates the dialog,
 * restores the saved reference choice in its spinner and wires the buttons. fillColorInfo is
 * reached only through that spinner's listener, so the content is rebuilt each time the selection
 * is reported. Depending on the selected reference, fillColorInfo either lists catalogue matches
 * split by ΔE or shows a table of the colour in many formats. A static flag, cleared on dismiss,
 * keeps a second dialog from opening while one is showing.
 */
package app.palette;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrelix.colorgrab.R;
import com.torrelix.libview.elements.CircleView;

import app.common.MathUtils;
import paint.catalog.ColourPalette;
import app.ui.DialogHelper;
import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorSample;
import app.util2.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All state is static, so every caller shares the open flag and the picked-name list.
 */
public class InfoDialogHelper {

    /**
     * Set when a dialog opens and cleared only by that dialog's dismiss listener.
     */
    public static boolean isDialogOpen = false;
    /**
     * Replaced with a new empty list each time showColorInfo gets past the open check.
     */
    public static List<String> pickedNames;

    /**
     * Has no members. In this class only its presence matters: a non-null instance makes the match
     * rows show pick and compare buttons, and it is handed to CaptureClickListener.
     */
    public abstract static class ColorPickListener {
    }

    /**
     * colour is the ARGB colour to describe, and origin is shown as the caption under the swatch.
     * picked chooses whether the "Picked on" row appears, using pickedTimestamp. The other
     * timestamp is only passed through to fillColorInfo.
     */
    public static void showColorInfo(final Context context, final AppPreferences prefs, final int colour, final boolean picked, String origin,
                              long timestamp, long pickedTimestamp, final ColorPickListener pickListener) {

        // While a dialog is open, a second call returns at once and changes nothing, not even
        // pickedNames.
        if (isDialogOpen) {
            return;
        }
        isDialogOpen = true;

        pickedNames = new ArrayList<String>();

        // Without preferences the language stays "English". Otherwise the stored preference is
        // mapped through AppUtils.languageCode, and the result feeds both the name lookup and the
        // check below.
        String lang = "English";
        if (prefs != null) {
            lang = AppUtils.languageCode(prefs.getStringOr("pref_interpretation_lang", "English"));
        }
        final ColorName colorName = ColorName.fromColor(colour, context, lang);

        final String name = "en".equals(lang) ? colorName.fullName : colorName.localName;

        final Dialog dialog = AppUtils.createDialog(context, R.layout.d_colorinfo, R.style.DialogLightTheme, true, false);

        // The dialog can be closed by the OK button, the exit icon or any other dismissal. Each of
        // these runs this listener, so the flag cannot stay set after the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isDialogOpen = false;
            }
        });

        final Button okButton = (Button) dialog.findViewById(R.id.bOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.view_info_color).setBackgroundColor(colour);
        ((TextView) dialog.findViewById(R.id.txt_info_color)).setText(origin);

        // The spinner entries come from the references array resource, and the selected label is
        // what fillColorInfo parses into a reference id.
        final Spinner refSpin = (Spinner) dialog.findViewById(R.id.spinReference);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.color_references_dialog, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        refSpin.setAdapter(adapter);
        // A stored index that is negative, or not below the length of the references array, falls
        // back to 0. For example, a saved 7 with 5 entries selects entry 0.
        int ridx = 0;
        if (prefs != null) {
            ridx = prefs.getInt("dialog_info_reference", 0);
            if (ridx < 0) {
                ridx = 0;
            }
            if (ridx >= dialog.getContext().getResources().getIntArray(R.array.color_references_dialog).length) {
                ridx = 0;
            }
        }
        refSpin.setSelection(ridx);
        // Both callbacks rebuild the whole content for the current selection, so changing the
        // reference swaps the match list for the conversion table and back.
        refSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int refIndex, long id) {
                // The choice is saved only when preferences and their editor both exist; the
                // content is refreshed either way.
                if (prefs != null && prefs.editor != null) {
                    prefs.editor.putInt("dialog_info_reference", refIndex);
                    prefs.editor.commit();
                }
                fillColorInfo(context, dialog, colour, picked, timestamp, pickedTimestamp, name, pickListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fillColorInfo(context, dialog, colour, picked, timestamp, pickedTimestamp, name, pickListener);
            }
        });

        // The title icon opens a fixed hint dialog that explains the tool.
        final ImageView imgHintColorInfo = (ImageView) dialog.findViewById(R.id.imgTitle);
        imgHintColorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "The converting and matching tool shows the conversions of the "+
                        "selected color in all supported color models."
                        + "\n\n" + "In addition the tool shows the best"+
                        " matching colors and paints from popular color catalogues used in the industry.";
                DialogHelper.showHintDialog(dialog.getContext(), "Hint",
                        msg, "OK", false, ColorUtils.lightnessToGray(20.0f), 15, R.drawable.ic_dlg_hint_blue);
            }

        });

        final ImageView imgExit = (ImageView) dialog.findViewById(R.id.imgExit);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Content is not filled here; it appears when the spinner reports its selection to the
        // listener above.
        dialog.show();
    }

    /**
     * Reads the spinner's current label and turns it into a reference id. Ids of 30 or more take
     * the catalogue-match branch, and lower ids take the conversion table. Each call clears the
     * scroll view and inflates a fresh layout, so repeated calls never stack old content.
     */
    public static void fillColorInfo(final Context context, final Dialog dialog, final int colour, final boolean picked,
                                      long timestamp, long pickedTimestamp, String name, final ColorPickListener pickListener) {

        int referenceId = AppUtils.parseColorSpaceId(((Spinner) dialog.findViewById(R.id.spinReference)).getSelectedItem().toString());

        if (referenceId >= 30) {

            final ColourPalette colorsys = AppUtils.createColorSystem(referenceId);
            // A null colour system gives an empty match list, which leads to the no-match layout
            // below.
            final List<ColorSample> match = colorsys == null
                    ? new ArrayList<ColorSample>() : colorsys.findColours(colour, 11.0f, true);

            List<ColorSample> goodies = new ArrayList<ColorSample>();
            List<ColorSample> others = new ArrayList<ColorSample>();

            // Samples with sortKey below 3.5 go to the good list, and all others go to the second
            // list. For example, 2.1 is good, while 3.5 and 6.0 are not.
            for (ColorSample cs : match) {
                if (cs.sortKey < 3.5f) {
                    goodies.add(cs);
                } else {
                    others.add(cs);
                }
            }
            final ScrollView sv = (ScrollView) dialog.findViewById(R.id.svInfo);
            sv.removeAllViews();
            final View content = dialog.getLayoutInflater().inflate(R.layout.z_d_info_references, null);
            sv.addView(content);

            // The two layouts use different ids for the timestamp text: tvModifiedTimestamp2 here
            // and tvModifiedTimestamp in the conversion layout.
            if (!picked) {
                AppUtils.hideDialogView(dialog, R.id.llTimestamps);
            } else {
                String txt = "Picked on "
                        + AppUtils.formatTimestamp(dialog.getContext(), pickedTimestamp);
                AppUtils.setDialogText(dialog, R.id.tvModifiedTimestamp2, txt);
            }

            // Four cases of which lists are empty. With no matches at all, only the no-match text
            // shows. With only weaker matches, the no-good-colour note shows with both sections.
            // With only good matches, the second section is hidden. With both kinds, both sections
            // show without notes.
            if (goodies.isEmpty() && others.isEmpty()) {
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoGoodColor);
                AppUtils.showDialogView(dialog, R.id.tvInfoNoMatch);
                AppUtils.hideDialogView(dialog, R.id.rlBestMatches);
                AppUtils.hideDialogView(dialog, R.id.rlOtherMatches);
            } else if (goodies.isEmpty() && !others.isEmpty()){
                AppUtils.showDialogView(dialog, R.id.tvInfoNoGoodColor);
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoMatch);
                AppUtils.showDialogView(dialog, R.id.rlBestMatches);
                AppUtils.showDialogView(dialog, R.id.rlOtherMatches);
            } else if (!goodies.isEmpty() && others.isEmpty()) {
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoGoodColor);
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoMatch);
                AppUtils.showDialogView(dialog, R.id.rlBestMatches);
                AppUtils.hideDialogView(dialog, R.id.rlOtherMatches);
            } else {
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoGoodColor);
                AppUtils.hideDialogView(dialog, R.id.tvInfoNoMatch);
                AppUtils.showDialogView(dialog, R.id.rlBestMatches);
                AppUtils.showDialogView(dialog, R.id.rlOtherMatches);
            }

            // Pass 0 fills the good list and pass 1 fills the second list, each into its own
            // LinearLayout.
            for (int section = 0; section < 2; section++) {
                LinearLayout listLayout;
                List<ColorSample> toshow = null;
                switch (section) {
                    case 0:
                        toshow = goodies;
                        listLayout = (LinearLayout) dialog.findViewById(R.id.llInfoGoodiesList);
                        break;
                    case 1:
                        toshow = others;
                        listLayout = (LinearLayout) dialog.findViewById(R.id.llInfoOthersList);
                        break;
                    default:
                        toshow = goodies;
                        listLayout = (LinearLayout) dialog.findViewById(R.id.llInfoGoodiesList);
                        break;
                }

                // An empty list adds no rows to its section.
                if (toshow.isEmpty()) {
                    continue;
                }

                // Each list is sorted by ascending ΔE and then cut to its first 12 entries. For
                // example, 15 matches show the 12 closest. subList returns a view of the sorted
                // list.
                Collections.sort(toshow, new ColorDeltaEComparator());
                toshow = toshow.size() >= 12 ? toshow.subList(0, 12) : toshow;

                for (ColorSample cs : toshow) {
                    final View imgLayout = dialog.getLayoutInflater().inflate(R.layout.z_d_info_reference_item, null);
                    // cs.position is used as the sample's colour, both for this swatch and for the
                    // hex text below. The circle shows the described colour beside it.
                    imgLayout.findViewById(R.id.viewItemColorRef).setBackgroundColor(cs.position);
                    ((CircleView) imgLayout.findViewById(R.id.viewItemColorMain)).setFillColor(colour);

                    ((TextView) imgLayout.findViewById(R.id.tvItemCatalogue)).setText(cs.category.toUpperCase());

                    // The code text is the group alone, or group, backslash, then name when the
                    // name is not empty. For example, group "A1" and name "Red" give "A1 \ Red".
                    String pure = cs.group;
                    if (!cs.name.isEmpty())
                        pure = pure + " \\ " + cs.name;
                    ((TextView) imgLayout.findViewById(R.id.tvItemPureCode)).setText(pure);

                    ((TextView) imgLayout.findViewById(R.id.tvItemHex)).setText("#" + ColorUtils.toHex(cs.position));

                    ((TextView) imgLayout.findViewById(R.id.tvItemDeltaError)).setText("\u0394E= " + String.format("%2.2f", cs.sortKey));

                    listLayout.addView(imgLayout);

                    // The buttons are looked up in the row just inflated, not in the dialog, so
                    // each row wires its own pair.
                    final ImageButton pickButton = (ImageButton) imgLayout.findViewById(R.id.butColorPick);
                    final ImageButton compareButton = (ImageButton) imgLayout.findViewById(R.id.butColorSBS);

                    // Each button gets its sample as its tag, plus a listener built from the
                    // described colour. Without a pickListener, both buttons are removed from the
                    // layout.
                    if (pickListener != null) {
                        pickButton.setVisibility(View.VISIBLE);
                        pickButton.setTag(cs);
                        pickButton.setOnClickListener(new CaptureClickListener(pickListener, colour, context));

                        compareButton.setVisibility(View.VISIBLE);
                        compareButton.setTag(cs);
                        compareButton.setOnClickListener(new FullscreenCompareClickListener(context, colour));

                    } else {
                        pickButton.setVisibility(View.GONE);
                        compareButton.setVisibility(View.GONE);
                    }
                }
                // Runs after each section, so the view is back at the top once both lists are
                // filled.
                sv.scrollTo(0, 0);
            }
        } else {
            final ScrollView sv = (ScrollView) dialog.findViewById(R.id.svInfo);
            sv.removeAllViews();
            final View content = dialog.getLayoutInflater().inflate(R.layout.z_d_info_conversions, null);
            sv.addView(content);

            if (!picked) {
                AppUtils.hideDialogView(dialog, R.id.llTimestamps);
            } else {
                String txt = "Picked on "
                        + AppUtils.formatTimestamp(dialog.getContext(), pickedTimestamp);
                AppUtils.setDialogText(dialog, R.id.tvModifiedTimestamp, txt);
            }

            // The interpretation title uses the colour name chosen in showColorInfo from the
            // language setting.
            final TextView titleView = (TextView) dialog.findViewById(R.id.txtInterpretation);
            titleView.setText(name);

            // Each step fills one view with the colour in the given format and looks up the next view
            final TextView txtRgb = (TextView) MathUtils.setColorTextAndFind(colour, 1,
                    (TextView) dialog.findViewById(R.id.txtHex), dialog, R.id.txtRGB);
            final TextView txtHsv = (TextView) MathUtils.setColorTextAndFind(colour, 4, txtRgb, dialog, R.id.txtHSV);
            final TextView txtHsl = (TextView) MathUtils.setColorTextAndFind(colour, 2, txtHsv, dialog, R.id.txtHSL);
            final TextView txtLab = (TextView) MathUtils.setColorTextAndFind(colour, 5, txtHsl, dialog, R.id.txtLab);
            final TextView txtCmyk = (TextView) MathUtils.setColorTextAndFind(colour, 6, txtLab, dialog, R.id.txtCMYK);
            final TextView txtGreyscale = (TextView) MathUtils.setColorTextAndFind(colour, 3, txtCmyk, dialog, R.id.txtGreyscale);
            final TextView txtWeb = (TextView) MathUtils.setColorTextAndFind(colour, 7, txtGreyscale, dialog, R.id.txtWeb);
            final TextView txtHunter = (TextView) MathUtils.setColorTextAndFind(colour, 8, txtWeb, dialog, R.id.txtHunter);
            final TextView txtCieLab = (TextView) MathUtils.setColorTextAndFind(colour, 9, txtHunter, dialog, R.id.txtCieLab);
            final TextView txtCieLch = (TextView) MathUtils.setColorTextAndFind(colour, 6, txtCieLab, dialog, R.id.txtLCHab);
            final TextView txtCieLuv = (TextView) MathUtils.setColorTextAndFind(colour, 10, txtCieLch, dialog, R.id.txtLuv);
            final TextView txtCieLch2 = (TextView) MathUtils.setColorTextAndFind(colour, 11, txtCieLuv, dialog, R.id.txtLCHuv);
            final TextView txtCiexyz = (TextView) MathUtils.setColorTextAndFind(colour, 23, txtCieLch2, dialog, R.id.txtXYZ);
            final TextView txtCiexyy = (TextView) MathUtils.setColorTextAndFind(colour, 12, txtCiexyz, dialog, R.id.txtXYY);
            final TextView txtYiq = (TextView) MathUtils.setColorTextAndFind(colour, 13, txtCiexyy, dialog, R.id.txtYIQ);
            final TextView txtYuvsdtv = (TextView) MathUtils.setColorTextAndFind(colour, 14, txtYiq, dialog, R.id.txtYUVSDTV);
            final TextView txtYuvhdtv = (TextView) MathUtils.setColorTextAndFind(colour, 15, txtYuvsdtv, dialog, R.id.txtYUVHDTV);
            final TextView txtYcbcrsdtv = (TextView) MathUtils.setColorTextAndFind(colour, 16, txtYuvhdtv, dialog, R.id.txtYCbCrSDTV);
            final TextView txtYcbcrhdtv = (TextView) MathUtils.setColorTextAndFind(colour, 17, txtYcbcrsdtv, dialog, R.id.txtYCbCrHDTV);
            final TextView txtYpbprsdtv = (TextView) MathUtils.setColorTextAndFind(colour, 18, txtYcbcrhdtv, dialog, R.id.txtYPbPrSDTV);
            final TextView txtYpbprhdtv = (TextView) MathUtils.setColorTextAndFind(colour, 19, txtYpbprsdtv, dialog, R.id.txtYPbPrHDTV);
            final TextView txtLigthness = (TextView) MathUtils.setColorTextAndFind(colour, 20, txtYpbprhdtv, dialog, R.id.txtLightness);
            final TextView txtDarkness = (TextView) MathUtils.setColorTextAndFind(colour, 21, txtLigthness, dialog, R.id.txtDarkness);
            // The last step of the chain returns the web-safe swatch ImageView instead of a
            // TextView.
            final ImageView imgWeb1 = (ImageView) MathUtils.setColorTextAndFind(colour, 22, txtDarkness, dialog, R.id.imgWeb1);

            // quantize writes three channel values into the array. These are rebuilt into an
            // opaque colour and shown beside the original in imgWeb2.
            int[] quantizedRgb = new int[3];
            ColorUtils.quantize(colour, quantizedRgb);
            int webcolor = ColorUtils.rgb(quantizedRgb[0], quantizedRgb[1], quantizedRgb[2]);

            imgWeb1.setBackgroundColor(webcolor);

            dialog.findViewById(R.id.imgWeb2).setBackgroundColor(colour);

            // The grey swatch is built from the colour's luma percentage through lightnessToGray
            // and shown beside the original in imgGrey2.
            dialog.findViewById(R.id.imgGrey1).setBackgroundColor(ColorUtils.lightnessToGray(ColorUtils.lumaPercent(colour)));

            dialog.findViewById(R.id.imgGrey2).setBackgroundColor(colour);

            sv.scrollTo(0, 0);
        }
    }
}
