/*
 * Converts density-independent pixels to pixels using the context's display metrics, optionally
 * raising the result to at least one pixel. Also clamps a float into the range 0 to tileCount - 1.
 */
package app.util2;

import android.content.Context;
import android.util.TypedValue;

import app.util.AppUtils;

public class DisplayUtils
{
	public static float dpToPx(Context context, float dp, boolean atLeastOne)
	{
		float scaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppUtils.getDisplayMetrics(context));
		
		if (atLeastOne) {
			if (scaled < 1) {
				scaled = 1;
			}
		}

		return scaled;
	}
	
	/**
	 * With tileCount 0 the upper bound is -1, so every input returns -1.
	 */
	static public float clamp(float v, int tileCount)
	{
		if (v < 0) {
			v = 0;
		}
		
		if (v > tileCount - 1) {
			v = tileCount - 1;
		}
		
		return v;
	}
}
