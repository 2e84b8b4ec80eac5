/*
 * Adds to the activity each color entry the user ticked in the color map dialog.
 */
package app.palette;

import com.torrelix.colorgrab.ImageColorPickToolActivity;

public class MultiChoiceCallback extends ColorMapDialog.ColorMapCallback
{
    public final ImageColorPickToolActivity activity;

    public MultiChoiceCallback(ImageColorPickToolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onColorsPicked(boolean[] selections)
    {
        // Walks backward, so the last ticked entry is added first; selections index i maps to
        // colorEntries index i.
        for (int i = selections.length - 1; i >= 0; i--)
            if (selections[i])
                activity.addColor(activity.colorEntries.get(i).color, 3, 0, 0, true);
    }
}
