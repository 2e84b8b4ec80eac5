package app.palette;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util2.ColorUtils;

/**
 * Reads both colours, the ratio and the format spinner from static state in ColorDialogHelper, so
 * that state must be set before the click happens.
 */
public final class BlendLaunchListener implements View.OnClickListener {

    public final Context context;

    public BlendLaunchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        final String fmtStr = ColorDialogHelper.modeSpinner.getSelectedItem().toString();
        // All three labels use the same format id, taken from the spinner's current text.
        String c1FmtMsg = AppUtils.formatColor(ColorDialogHelper.colour1,  AppUtils.parseColorSpaceId(fmtStr));
        String c2FmtMsg = AppUtils.formatColor(ColorDialogHelper.colour2,  AppUtils.parseColorSpaceId(fmtStr));
        String colorFmtMsg = AppUtils.formatColor(ColorUtils.blend(ColorDialogHelper.colour1, ColorDialogHelper.colour2, ColorDialogHelper.ratio),  AppUtils.parseColorSpaceId(fmtStr));

        // "color3" and "custom3" are built from the same blend of the same inputs, so the colour
        // and its label match.
        context.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREENBLEND")
        .putExtra("color1", ColorDialogHelper.colour1)
        .putExtra("color2", ColorDialogHelper.colour2)
        .putExtra("color3", ColorUtils.blend(ColorDialogHelper.colour1, ColorDialogHelper.colour2, ColorDialogHelper.ratio))
        .putExtra("custom1", c1FmtMsg)
        .putExtra("custom2", c2FmtMsg)
        .putExtra("custom3", colorFmtMsg)
        .putExtra("ratio", ColorDialogHelper.ratio));
    }
}
