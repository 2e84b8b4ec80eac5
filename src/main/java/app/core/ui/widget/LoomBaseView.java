package app.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the library's drawn views: each view reports the size it prefers, and measuring
 * resolves that size against the parent's constraints.
 */
public abstract class LoomBaseView extends View {

    public LoomBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getPreferredWidth();

    public abstract int getPreferredHeight();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getPreferredWidth(), widthMeasureSpec), resolveSize(getPreferredHeight(), heightMeasureSpec));
    }
}
