package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class SizeDividerDecoration extends BaseDecoration {
    public interface SizeProvider {
        int getLeadingSize(int position, RecyclerView parent);

        int getTrailingSize(int position, RecyclerView parent);
    }

    public SizeProvider sizeProvider;

    public static class Builder extends BaseDecoration.BaseBuilder<Builder> {
        public SizeProvider defaultSizeProvider = new SizeProvider() {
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
        // Always takes the builder's default provider, which returns 0 for both sizes.
        sizeProvider = builder.defaultSizeProvider;
    }

    /**
     * Uses sizeFn if set, otherwise the drawable's intrinsic height. Throws if neither is set.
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
}
