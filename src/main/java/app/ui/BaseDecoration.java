/*
 * Reserves space under each attached row and draws a divider there: getItemOffsets adds the
 * subclass's getItemSize below the row, and onDraw fills the rectangle from getDividerBound. The
 * builder's colorProvider and widthProvider are copied into colorFn and sizeFn when the decoration
 * is built. A DrawableSize holding a drawable takes the place of the colour fill.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list dividers: a line under each row, coloured by the builder's colorProvider and
 * as thick as its widthProvider says. The subclass gives the line's bounds and the row's size.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    /**
     * Colour of the divider below the row at an adapter position.
     */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeFn {
        int measure(int position, RecyclerView parent);
    }

    /**
     * A divider drawn from a drawable instead of a line; none of the app's lists sets one.
     */
    public static class DrawableSize {
        public Drawable drawable;
    }

    /**
     * T is the builder's own type.
     */
    public static class BaseBuilder<T extends BaseBuilder> {
        public Context context;
        public Resources resources;
        public ColorProvider colorProvider;
        public SizeFn widthProvider;

        public BaseBuilder(Context context) {
            this.context = context;
            // Resources are read once from the context given here.
            this.resources = context.getResources();
        }
    }

    public ColorProvider colorFn;
    public SizeFn sizeFn;
    public DrawableSize drawableSize;
    public final Paint paint = new Paint();

    /**
     * The providers are read only here, so changing the builder afterwards has no effect.
     */
    public BaseDecoration(BaseBuilder builder) {
        colorFn = builder.colorProvider;
        sizeFn = builder.widthProvider;
    }

    public abstract int getItemSize(int position, RecyclerView parent);

    public abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows with no adapter position, e.g. ones being removed, get no divider.
            if (position == RecyclerView.NO_POSITION)
                continue;
            Rect bound = getDividerBound(position, parent, child);
            if (drawableSize != null && drawableSize.drawable != null) {
                drawableSize.drawable.setBounds(bound);
                drawableSize.drawable.draw(c);
            } else {
                // Without a drawable, colorFn is asked for each drawn row, so it must be set
                // whenever rows are drawn.
                paint.setColor(colorFn.dividerColor(position, parent));
                c.drawRect(bound, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // Such rows get no extra space.
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Space is added only at the row's bottom.
        outRect.set(0, 0, 0, getItemSize(position, parent));
    }
}
