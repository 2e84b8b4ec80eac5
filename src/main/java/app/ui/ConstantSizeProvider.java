/*
 * Size provider for SizeDividerDecoration that returns the same leading and trailing insets, fixed
 * at construction, for every position and parent, so all dividers get identical left and right
 * indents.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public class ConstantSizeProvider implements SizeDividerDecoration.SizeProvider {
    public final int leadingSize;
    public final int trailingSize;

    public ConstantSizeProvider(SizeDividerDecoration.Builder builder, int leadingSize, int trailingSize) {
        this.leadingSize = leadingSize;
        this.trailingSize = trailingSize;
    }

    @Override
    public int getLeadingSize(int position, RecyclerView parent) {
        return leadingSize;
    }

    @Override
    public int getTrailingSize(int position, RecyclerView parent) {
        return trailingSize;
    }
}
