/*
 * RecyclerView divider decoration that places a horizontal line beneath each item, with its left
 * and right ends inset by a pluggable SizeProvider. The Builder carries the provider, defaulting
 * to one that returns 0 for both insets, and the constructor takes it over. getDividerBound
 * combines parent padding, the provider's insets and the child's bottom edge to place the line,
 * and takes its thickness from getItemSize.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SizeDividerDecoration extends BaseDecoration {
    public interface SizeProvider {
        int getLeadingSize(int position, RecyclerView parent);

        int getTrailingSize(int position, RecyclerView parent);
    }

    public SizeProvider sizeProvider;

    public static class Builder extends BaseDecoration.BaseBuilder<Builder> {
        public SizeProvider sizeProvider = new SizeProvider() {
            @Override
            public int getLeadingSize(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getTrailingSize(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }
    }

    public SizeDividerDecoration(Builder builder) {
        super(builder);
        // Takes the provider the caller set; the builder's default returns 0 for both sizes.
        sizeProvider = builder.sizeProvider;
    }

    /**
     * Thickness comes from the sizeFn set on the base builder when present, else from the
     * drawable's intrinsic height; with neither it throws.
     */
    public final int getItemSize(int position, RecyclerView parent) {
        if (sizeFn != null) {
            return sizeFn.measure(position, parent);
        } else if (drawableSize != null) {
            return drawableSize.drawable.getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
    }

    /**
     * The line under the child, inset from the left by the leading size and from the right by
     * the trailing size.
     */
    @Override
    public Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect bounds = new Rect();
        // E.g. width 1080, padding 16 on each side, leading 72 and trailing 0 give left 88 and
        // right 1064.
        bounds.left = parent.getPaddingLeft() + sizeProvider.getLeadingSize(position, parent);
        bounds.right = parent.getWidth() - parent.getPaddingRight() - sizeProvider.getTrailingSize(position, parent);
        // Top follows the child's bottom margin and current translationY, so the line moves with
        // an animated item.
        bounds.top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        bounds.bottom = bounds.top + getItemSize(position, parent);
        return bounds;
    }
}
