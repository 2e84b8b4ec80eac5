/*
 * Opens the side-by-side comparison screen through an implicit intent action, with the source
 * color set at construction on one side and the tapped sample on the other. A sample whose
 * breadcrumb is empty is ignored.
 */
package app.palette;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util2.ColorSample;

/**
 * Listener for samples
 */
public final class FullscreenCompareClickListener implements View.OnClickListener {
    public final Context context;
    public final int sourceColor;

    public FullscreenCompareClickListener(Context context, int sourceColor) {
        this.context = context;
        this.sourceColor = sourceColor;
    }

    @Override
    public void onClick(View v) {
        ColorSample sample = (ColorSample) v.getTag();
        if (sample.getBreadcrumb().isEmpty()) return;

        // color1 is the source color and color2 is the sample's position value, used as a color.
        // The breadcrumb goes in custom2 as the second side's caption, beside the fixed caption
        // "SAMPLE".
        Intent compareIntent = new Intent("com.torrelix.colorgrab.FULLSCREENSBS").putExtra("color1", sourceColor).putExtra("color2", sample.position).putExtra("custom1", "SAMPLE").putExtra("custom2", sample.getBreadcrumb()).putExtra("infob", false).putExtra("modified_name", "Match");

        context.startActivity(compareIntent);
    }
}
