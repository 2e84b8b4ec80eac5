/*
 * AlertDialog that holds a ColorWheelView centred in a RelativeLayout, set up with an initial
 * color. One shared button listener reports the wheel's current color to the supplied listener,
 * together with a modify flag. editMode chooses between OK/Cancel and ADD/MODIFY/Cancel buttons.
 */
package app.ui.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    public ColorWheelView wheel;
    public final OnColorSelectedListener listener;

    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive reports with modify false and negative with modify true; neutral only
            // dismisses. The listener field must be non-null when a positive or negative button is
            // pressed.
            switch (which) {
                case BUTTON_POSITIVE: // OK, or add a new color
                    listener.onColorSelected(wheel.getColor(), false);
                    break;
                case BUTTON_NEGATIVE: // Modify the current color
                    listener.onColorSelected(wheel.getColor(), true);
                    break;
                case BUTTON_NEUTRAL:
                    dialog.dismiss();
                default:
                    break;
            }
        }
    };

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener, boolean editMode) {
        super(context);
        this.listener = listener;

        RelativeLayout layout = new RelativeLayout(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        wheel = new ColorWheelView(context);
        // Converts the color into the wheel's HSV state before the view is laid out or drawn.
        wheel.setColor(initialColor);
        layout.addView(wheel, layoutParams);

        // Without editMode there is no negative button, so modify true is never reported.
        if(editMode == false) {
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
            setButton(BUTTON_NEUTRAL, context.getString(android.R.string.cancel), buttonListener);
        } else {
            setButton(BUTTON_POSITIVE, "ADD", buttonListener);
            setButton(BUTTON_NEGATIVE, "MODIFY", buttonListener);
            setButton(BUTTON_NEUTRAL, context.getString(android.R.string.cancel), buttonListener);
        }


        setView(layout);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color, boolean modify);
    }
}
