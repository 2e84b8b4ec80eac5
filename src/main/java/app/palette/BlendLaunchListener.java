/*
 * Click handler that opens a fullscreen blend screen for the two colours and the mix ratio held in
 * ColorDialogHelper's static fields. It formats both colours and their blend in the colour space
 * named by the format spinner. It then sends the raw colours, the formatted texts and the ratio as
 * intent extras.
 */
package app.palette;

import app.palette.dialogs.ColorDialogHelper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util2.ColorUtils;

public final class BlendLaunchListener implements View.OnClickListener {

    public final Context context;

    public BlendLaunchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The spinner label is parsed again for each of the three strings, so all of them use the
        // same colour space.
        final String fmtStr = ColorDialogHelper.formatSpinner.getSelectedItem().toString();
        String c1FmtMsg = AppUtils.formatColor(ColorDialogHelper.nomColor,  AppUtils.parseColorSpaceId(fmtStr));
        String c2FmtMsg = AppUtils.formatColor(ColorDialogHelper.mixColor,  AppUtils.parseColorSpaceId(fmtStr));
        String colorFmtMsg = AppUtils.formatColor(ColorUtils.blend(ColorDialogHelper.nomColor, ColorDialogHelper.mixColor, ColorDialogHelper.mixRatio),  AppUtils.parseColorSpaceId(fmtStr));

        // color3 recomputes the same blend from the same static inputs, so it matches the colour
        // behind custom3.
        context.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREENBLEND")
        .putExtra("color1", ColorDialogHelper.nomColor)
        .putExtra("color2", ColorDialogHelper.mixColor)
        .putExtra("color3", ColorUtils.blend(ColorDialogHelper.nomColor, ColorDialogHelper.mixColor, ColorDialogHelper.mixRatio))
        .putExtra("custom1", c1FmtMsg)
        .putExtra("custom2", c2FmtMsg)
        .putExtra("custom3", colorFmtMsg)
        .putExtra("ratio", ColorDialogHelper.mixRatio));
    }
}
