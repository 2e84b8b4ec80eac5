/*
 * Opens a full-screen activity that shows five harmony colors derived from MatchDialogHelper's
 * current color.
 */
package app.palette;

import app.color.palette.MatchDialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public final class OpenFiveBarsClickListener implements android.view.View.OnClickListener
{
    public final Dialog dialog;
    public final Context context;

    public OpenFiveBarsClickListener(Dialog dialog, Context context)
    {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        // List.get needs at least five entries or it throws; the first five go out as extras
        // color1 to color5, in list order.
        List colors = MatchDialogHelper.getHarmonyColors(MatchDialogHelper.currentColor);
        context.startActivity(new Intent("com.torrelix.colorgrab.FULLSCREEN5BARS").putExtra("color1", (Serializable) colors.get(0))
            .putExtra("color2", (Serializable) colors.get(1)).putExtra("color3", (Serializable) colors.get(2))
            .putExtra("color4", (Serializable) colors.get(3)).putExtra("color5", (Serializable) colors.get(4)));
    }
}
