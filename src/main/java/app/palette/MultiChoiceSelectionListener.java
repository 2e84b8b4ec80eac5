/*
 * Adds each checked color-map entry to the image pick tool with addColor(color, 3, 0, 0, true).
 * selectedColors[i] pairs with colorItems.get(i), so both must be the same length and every item
 * must be a ColorEntry, or the cast throws.
 */
package app.palette;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

import java.util.List;

public class MultiChoiceSelectionListener extends ColorMapDialog.ColorMapCallback {

    public final ImageColorPickToolActivity activity;
    public final List colorItems;

    public MultiChoiceSelectionListener(ImageColorPickToolActivity activity, List colorItems) {
        this.activity = activity;
        this.colorItems = colorItems;
    }

    @Override
    public void onColorsPicked(boolean[] selectedColors) {
        // Walks from last to first: with boxes 0 and 2 checked, item 2 is added before item 0.
        for ( int i = selectedColors.length - 1; i >= 0; i-- ) {
            if ( selectedColors[i] ) {
                ImageColorPickToolActivity.ColorEntry ci = (ImageColorPickToolActivity.ColorEntry) colorItems.get(i);
                activity.addColor(ci.color, 3, 0, 0, true);
            }
        }
    }
}
