/*
 * Button whose background is a StateListDrawable with a pressed colour and a default colour taken
 * from THEME_COLORS, with white text. setTheme builds the background; the constructor calls it
 * with the default theme, and later calls replace the whole background.
 */
package com.torrelix.libview.flatui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button: one solid colour from its theme, a darker shade while pressed, white text.
 */
public class FlatButton extends Button {
    /**
     * Theme colours; setTheme(n) takes colour n modulo their number.
     */
    public static final int[] THEME_COLORS = {
            0xFF1ABC9C, 0xFF2ECC71, 0xFF3498DB, 0xFF9B59B6, 0xFF34495E, 0xFFF1C40F, 0xFFE67E22, 0xFFE74C3C,
            0xFF16A085, 0xFF27AE60, 0xFF2980B9, 0xFF8E44AD, 0xFF2C3E50, 0xFFF39C12, 0xFFD35400, 0xFF1565C0};

    public int theme = 2;

    public FlatButton(Context context) {
        this(context, null);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTheme(theme);
    }

    public void setTheme(int theme) {
        this.theme = theme;
        // Abs then modulo wraps any index into the table: theme 18 gives colour 2, and theme -3
        // gives colour 3.
        int color = THEME_COLORS[Math.abs(theme) % THEME_COLORS.length];
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling HSV value by 0.75 gives the darker pressed shade with the same hue.
        hsv[2] *= 0.75f;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        // StateListDrawable uses the first state that matches, and the empty set matches every
        // state, so it has to be added after the pressed entry.
        background.addState(new int[0], new ColorDrawable(color));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
