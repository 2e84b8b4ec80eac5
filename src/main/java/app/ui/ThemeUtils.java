package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torrelix.colorgrab.R;

/**
 * Public class which provides various theme, color and request related utility methods.
 */
public final class ThemeUtils {

    /**
     * One instance is shared by every resolveThemeColor call, so each call overwrites the previous
     * result.
     */
    public static TypedValue themeValue;  // Reusable theme TypedValue for reduced allocations

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getPrimaryColor(Context context, int backup) {
        int color;
        // From API 21 the platform attribute is used; below that the app's own attribute is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = ThemeUtils.resolveThemeColor(context, android.R.attr.colorPrimary, backup);
        } else {
            // On earlier versions use the app's own primary color attribute
            color = ThemeUtils.resolveThemeColor(context, R.attr.colorPrimary, backup);
        }
        return color;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive results to nearest. For example, 3dp at
        // density 1.5 gives 4.5 + 0.5, which is 5px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) + 0.5f);

    }

    /**
     * Only the alpha channel is scaled, e.g. alpha 200 with 0.5 gives 100. Red, green and blue are
     * unchanged.
     */
    public static int multiplyAlpha(int color, float alpha) {
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        final int alphaByte = Math.round(Color.alpha(color) * alpha);
        return Color.argb(alphaByte, red, green, blue);
    }

    /**
     * Resolves a color from a theme attribute
     * @param context The context
     * @param attr    The theme attribute
     * @param backup  A backup color
     * @return The color associated with the attribute id
     */
    public static int resolveThemeColor(Context context, int attr, int backup) {
        if(themeValue == null) {
            themeValue = new TypedValue();
        }
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null && theme.resolveAttribute(attr, themeValue, true)) {
                // Int types, including color ints, carry the value directly in data.
                if (themeValue.type >= TypedValue.TYPE_FIRST_INT
                        && themeValue.type <= TypedValue.TYPE_LAST_INT) {
                    return themeValue.data;
                }
                // If the value is a string, use its resource id as a color res id
                if(themeValue.type == TypedValue.TYPE_STRING) {
                    return context.getResources().getColor(themeValue.resourceId);
                }
            }
        } catch(Exception e) {
            // Fall back to the backup color
        }
        return backup;
    }

    /**
     * Linearly interpolates between two colors.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        if (color1 == color2) {
            return color2;
        }
        // These exact ratios return the input unchanged, which avoids rounding.
        if (ratio == 0) {
            return color1;
        } else if (ratio == 1) {
            return color2;
        }

        final int a = interpolateChannel(Color.alpha(color1), Color.alpha(color2), ratio);
        final int r = interpolateChannel(Color.red(color1), Color.red(color2), ratio);
        final int g = interpolateChannel(Color.green(color1), Color.green(color2), ratio);
        final int b = interpolateChannel(Color.blue(color1), Color.blue(color2), ratio);
        return Color.argb(a, r, g, b);
    }

    public static int interpolateChannel(int a, int b, float ratio) {
        // The ratio is not clamped, so values outside 0..1 extrapolate. For example, (0, 255, 0.5)
        // gives round(127.5), which is 128.
        return Math.round((b - a) * ratio + a);
    }

    public static boolean allowsRequestBody(String method) {
        // The comparison is case-sensitive, so "get" counts as allowing a body. method must be
        // non-null.
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    public static String getFullUrl(okhttp3.HttpUrl url) {
        String requestUrl = url.encodedPath();
        String query = url.encodedQuery();
        // A '?' and the query are appended only when encodedQuery() returns non-null.
        if (query != null) {
            requestUrl = requestUrl + "?" + query;
        }
        return requestUrl;
    }

}
