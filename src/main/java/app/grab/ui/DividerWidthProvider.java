/*
 * Size provider that returns one fixed width for every position and list.
 */
package app.grab.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseDecoration;

/**
 * Gives every divider the same thickness in pixels.
 */
public class DividerWidthProvider implements BaseDecoration.SizeFn {
    public final int width;

    /**
     * Only the width is kept; the builder is not stored.
     */
    public DividerWidthProvider(BaseDecoration.BaseBuilder builder, int width) {
        this.width = width;
    }

    @Override
    public int measure(int position, RecyclerView parent) {
        return width;
    }
}
