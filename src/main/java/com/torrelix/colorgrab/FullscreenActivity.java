/*
 * Fills the screen with the single color passed as the "color" extra. It lists the color as a hex
 * string, an RGB triple, two labels from AppUtils.formatColorLabel, an optional text supplied by
 * the caller and an optional label in a reference color space. The activity finishes at once when
 * started without extras.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;
import app.common.MathUtils;

public class FullscreenActivity extends Activity {
    public AppPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppPreferences(this, false);
        final Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        int givenColor;
        String labelText = bundle.getString("custom");
        String reference = bundle.getString("reference");
        final int referenceColorSpaceId;
        // A missing "reference" extra gives id 0, as does any string parseColorSpaceId maps to 0,
        // and in either case the reference label and its divider are hidden below.
        if (reference != null) {
            referenceColorSpaceId = AppUtils.parseColorSpaceId(reference);
        }
        else {
            referenceColorSpaceId = 0;
        }

        givenColor = bundle.getInt("color");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Here brightness is only raised when the preference is on, and nothing is set when it is
        // off.
        if (prefs.getBoolean("pref_brightness", false)) {
            AppUtils.setScreenBrightness(FullscreenActivity.this, 1f);
        }
        setContentView(R.layout.b_fullscreen);
        ImageButton confirmButton = (ImageButton) findViewById(R.id.bOK);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.fullscreen_layout);
        mainLayout.setBackgroundColor(givenColor);
        TextView dash_rgb1 = (TextView) findViewById(R.id.dash_rgb1);
        TextView dash_rgb2 = (TextView) findViewById(R.id.dash_rgb2);
        TextView dash_hsv = (TextView) findViewById(R.id.dash_hsv);
        TextView dash_lab = (TextView) findViewById(R.id.dash_lab);
        TextView dash_custom = (TextView) findViewById(R.id.dash_custom);
        View dash_reference_line = (View) findViewById(R.id.dash_reference_line);
        TextView dash_reference = (TextView) findViewById(R.id.dash_reference);

        // Alpha is left out, so opaque orange 0xFFFF8000 reads "RGB: (255, 128, 0)".
        dash_rgb2.setText(MathUtils.createBuilder("RGB: (").append(Color.red(givenColor)).append(", ").append(Color.green(givenColor)).append(", ").append(Color.blue(givenColor)).append(")").toString());
        dash_rgb1.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(givenColor, false)).toString());
        // The ids 2 and 6 are fixed for the hsv and lab fields; only the reference label's id
        // comes from the intent.
        dash_hsv.setText(AppUtils.formatColorLabel(givenColor, 2));
        dash_lab.setText(AppUtils.formatColorLabel(givenColor, 6));
        // A missing "custom" extra leaves null, which TextView shows as empty text.
        dash_custom.setText(labelText);

        if (referenceColorSpaceId == 0) {
            dash_reference.setVisibility(View.GONE);
            dash_reference_line.setVisibility(View.GONE);
        } else {
            dash_reference.setText(AppUtils.formatColorLabel(givenColor, referenceColorSpaceId));
        }
    }
}
