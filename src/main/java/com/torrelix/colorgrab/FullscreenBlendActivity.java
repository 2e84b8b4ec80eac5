/*
 * Shows two source colors and their mix, passed as the extras color1, color2 and color3, each in
 * its own full-screen area with a hex string, an RGB triple and a label supplied by the caller.
 * The "ratio" extra is shown as the percentage of color A, and color B gets the remainder. The
 * activity finishes at once when started without extras.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;
import app.common.MathUtils;

public class FullscreenBlendActivity extends Activity {
    public AppPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppPreferences(this, false);
        Bundle bundle = getIntent().getExtras();
        // super.onCreate runs before finish, so the Activity lifecycle requirement is met on this
        // short path too.
        if (bundle == null) { super.onCreate(savedInstanceState); finish(); } else  {
            final int color1 = bundle.getInt("color1");
            final int color2 = bundle.getInt("color2");
            final int color3 = bundle.getInt("color3");
            // getFloat returns 0 for a missing key, so the labels would then read 0% for A and
            // 100% for B.
            float ratio = bundle.getFloat("ratio");
            String custom1 = bundle.getString("custom1");
            String custom2 = bundle.getString("custom2");
            String custom3 = bundle.getString("custom3");
            // requestWindowFeature must come before super.onCreate and setContentView, so the
            // window is set up first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
            if (prefs.getBoolean("pref_brightness", false)) AppUtils.setScreenBrightness(this, 1f);
            else AppUtils.setScreenBrightness(this, -1f);
            setContentView (R.layout.b_fullscreen_blend);
            ImageButton confirmButton = (ImageButton)findViewById(R.id.bOK);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            // Rounded to a whole percent, and B takes 100 minus A, so the two always sum to 100;
            // ratio 0.125 gives 13% and 87%, and ratio 0.5 gives 50% and 50%.
            int ratioPercent = Math.round(ratio*100);
            AppUtils.setViewText(this,R.id.txtColorA,"Color A - "+ratioPercent+"%");
            AppUtils.setViewText(this,R.id.txtColorB,"Color B - "+(100-ratioPercent)+"%");

            // One local serves areas A and B, while the mix area is looked up as a LinearLayout
            // rather than a RelativeLayout.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.fullscreen_layout_a);
            layout.setBackgroundColor(color1);
            layout = (RelativeLayout)findViewById(R.id.fullscreen_layout_b);
            layout.setBackgroundColor(color2);
            LinearLayout mixLayout = (LinearLayout)findViewById(R.id.fullscreen_layout_c);
            mixLayout.setBackgroundColor(color3);

            // The three label variables are reused for each area in turn, first A, then B, then
            // the mix, each time bound to that area's _a, _b or _mix ids.
            TextView tv1,tv2,tv3;
                tv1 = (TextView)findViewById(R.id.dash_rgb1_a);
                tv2 = (TextView)findViewById(R.id.dash_rgb2_a);
                tv3 = (TextView)findViewById(R.id.dash_custom_a);
                // Alpha is left out of the RGB text, so 0x80FF0000 reads "RGB: (255, 0, 0)".
                tv2.setText(MathUtils.createBuilder("RGB: (").append(Color.red(color1)).append(", ").append(Color.green(color1)).append(", ").append(Color.blue(color1)).append(")").toString());
                tv1.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color1, false)).toString());
                tv3.setText(custom1);
                tv1 = (TextView)findViewById(R.id.dash_rgb1_b);
                tv2 = (TextView)findViewById(R.id.dash_rgb2_b);
                tv3 = (TextView)findViewById(R.id.dash_custom_b);
                tv2.setText(MathUtils.createBuilder("RGB: (").append(Color.red(color2)).append(", ").append(Color.green(color2)).append(", ").append(Color.blue(color2)).append(")").toString());
                tv1.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color2, false)).toString());
                tv3.setText(custom2);
                tv1 = (TextView)findViewById(R.id.dash_rgb1_mix);
                tv2 = (TextView)findViewById(R.id.dash_rgb2_mix);
                tv3 = (TextView)findViewById(R.id.dash_custom_mix);
                tv2.setText(MathUtils.createBuilder("RGB: (").append(Color.red(color3)).append(", ").append(Color.green(color3)).append(", ").append(Color.blue(color3)).append(")").toString());
                tv1.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color3, false)).toString());
                tv3.setText(custom3);
        }
    }
}
