/*
 * Colour provider that returns one fixed colour for every position and list.
 */
package app.grab.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseDecoration;

/**
 * Gives every divider the same colour.
 */
public class DividerColorProvider implements BaseDecoration.ColorProvider {
    public final int color;

    /**
     * Only the colour is kept; the builder is not stored.
     */
    public DividerColorProvider(BaseDecoration.BaseBuilder builder, int color) {
        this.color = color;
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return color;
    }
}
