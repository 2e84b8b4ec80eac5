/*
 * Shows two colors from the launching Intent side by side at full screen, each with hex and RGB
 * labels, plus four difference figures between them: a percentage of RGB distance and the CIE76,
 * CIE94 and CIEDE2000 delta-E values. All the work happens once in onCreate. It reads the extras,
 * sets the window flags before super.onCreate and setContentView, applies the brightness
 * preference, then fills the views. Each difference goes through the same banding into display
 * text. When enabled, the two info buttons open InfoDialogHelper's color dialog for their side.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.palette.InfoDialogHelper;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorUtils;

public class FullscreenSideBySideActivity extends Activity {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// class level objects and variables
	// ///////////////////////////////////////////////////////////////////////////////////////////

	public AppPreferences prefs;
	public Context context;


	// ///////////////////////////////////////////////////////////////////////////////////////////
	// activity lifecycle
	// ///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Kept in fields because the anonymous click listeners created below read them after
		// onCreate returns.
		prefs = new AppPreferences(this, false);
		context = this;

		////////////////////////////////////////////////////////////////////
		// get launch params (from intent)
		////////////////////////////////////////////////////////////////////

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras there are no colors to show; super.onCreate must still run before finish,
		// because Android requires every onCreate override to call it.
		if (extras == null) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		// get params values
		final int color1 = extras.getInt("color1");
		// Missing color keys read as 0 and missing string keys as null; a null custom label simply
		// leaves that TextView empty.
		final int color2 = extras.getInt("color2");
		final String custom1 = extras.getString("custom1");
		final String custom2 = extras.getString("custom2");
		final String name = extras.getString("name");
		final String name_modified = extras.getString("modified_name");
		// The info buttons are shown unless the caller explicitly passes false.
		final boolean info_button = extras.getBoolean("infob", true);

		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// status bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Clearing the opposing flag lets the FLAG_FULLSCREEN request above take effect.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// wakelock
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		if (prefs.getBoolean("pref_brightness", false)) {
			AppUtils.setScreenBrightness(this, 1f);
		}
		else {
			AppUtils.setScreenBrightness(this, -1f);
		}

		////////////////////////////////////////////////////////////////////
		// activity layout
		////////////////////////////////////////////////////////////////////

		// main layout view
		setContentView(R.layout.b_fullscreen_sidebyside);

		// button listeners
		final ImageButton bClose = (ImageButton) this.findViewById(R.id.bOK);
		bClose.setOnClickListener(new View.OnClickListener()
		{ @Override
		public void onClick(View v) { finish(); }});

		/////////////////////////////////////////
		// set colors and labels for both sides
		/////////////////////////////////////////

		RelativeLayout rel1 = (RelativeLayout)findViewById(R.id.fullscreen_layout_a);
		RelativeLayout rel2 = (RelativeLayout)findViewById(R.id.fullscreen_layout_b);

		rel1.setBackgroundColor(color1); // background
		rel2.setBackgroundColor(color2); // background

		TextView tv_A1 = (TextView)findViewById(R.id.dash_rgb1_a);
		TextView tv_A2 = (TextView)findViewById(R.id.dash_rgb2_a);
		TextView tv_A3 = (TextView)findViewById(R.id.dash_custom_a);

		tv_A2.setText("RGB: (" + Color.red(color1) + ", " + Color.green(color1) + ", " + Color.blue(color1) + ")");
		tv_A1.setText("#" + ColorUtils.toHexString(color1, false));
		tv_A3.setText(custom1);

		TextView tv_B1 = (TextView)findViewById(R.id.dash_rgb1_b);
		TextView tv_B2 = (TextView)findViewById(R.id.dash_rgb2_b);
		TextView tv_B3 = (TextView)findViewById(R.id.dash_custom_b);

		tv_B2.setText("RGB: (" + Color.red(color2) + ", " + Color.green(color2) + ", " + Color.blue(color2) + ")");
		tv_B1.setText("#" + ColorUtils.toHexString(color2, false));
		tv_B3.setText(custom2);

		///////////////////////////////////////
		// calculate delta-e differences
		///////////////////////////////////////

		// percentage
		float deltaPercent = ((float)Math.sqrt((Color.red(color2)-Color.red(color1))*(Color.red(color2)-Color.red(color1))
				+ (Color.green(color2)-Color.green(color1))*(Color.green(color2)-Color.green(color1))
				+ (Color.blue(color2)-Color.blue(color1))*(Color.blue(color2)-Color.blue(color1))) / 441.673f) * 100.0f;

		// deltaPercent is the Euclidean RGB distance divided by 441.673, which is 255·√3, the
		// distance from black to white, so it runs from 0 to 100; for example pure red against
		// black gives 255 / 441.673 ≈ 57.7%.
		String deltaPercentText = "";

		// Bands: under 0.00001 shows "0%", at least 99.9999 shows "100%", under 0.01 shows "~0%",
		// under 1 shows two decimals (0.5 gives "0.50%") and anything else one decimal (57.735
		// gives "57.7%"); String.format uses the default locale, so the decimal separator can be a
		// comma.
		if (deltaPercent < 0.00001f) {
			deltaPercentText = "0%";
		}
		else if (deltaPercent >= 99.9999f) {
			deltaPercentText = "100%";
		}
		else if (deltaPercent < 0.01f) {
			deltaPercentText = "~0%";
		}
		else if (deltaPercent < 1f) {
			deltaPercentText = String.format("%2.2f%%", deltaPercent);
		}
		else {
			deltaPercentText = String.format("%2.1f%%", deltaPercent);
		}
		AppUtils.setViewText(this, R.id.tv_delta_prec, deltaPercentText);

		// CIE76
		float color1Lab[] = new float[3];
		// colorToLab fills each array in place; the code below treats index 0 as lightness and
		// indexes 1 and 2 as the two chroma axes.
		float color2Lab[] = new float[3];
		ColorUtils.colorToLab(color1, color1Lab);
		ColorUtils.colorToLab(color2, color2Lab);

		// CIE76 is the plain Euclidean distance between the two Lab triples.
		float d_e_cie76 = (float)Math.sqrt((color1Lab[0]-color2Lab[0])*(color1Lab[0]-color2Lab[0]) +
				(color1Lab[1]-color2Lab[1])*(color1Lab[1]-color2Lab[1]) + (color1Lab[2]-color2Lab[2])*(color1Lab[2]-color2Lab[2]));

		String cie76_x = "";

		// Unlike the percentage, delta-E can exceed 100, so "100" is shown only within 0.0001 of
		// it, and larger values fall through to one decimal, e.g. 105.3 gives "105.3".
		if (d_e_cie76 < 0.00001f) {
			cie76_x = "0";
		}
		else if (d_e_cie76 < 0.01f) {
			cie76_x = "~0";
		}
		else if ((d_e_cie76 >= 99.9999f) && (d_e_cie76 <= 100.0001)) {
			cie76_x = "100";
		}
		else if (d_e_cie76 < 1f) {
			cie76_x = String.format("%2.2f", d_e_cie76);
		}
		else {
			cie76_x = String.format("%2.1f", d_e_cie76);
		}
		AppUtils.setViewText(this, R.id.tv_delta_cie76, cie76_x);


		// CIE94
		float Lab1[] = new float[3];
		float Lab2[] = new float[3];
		ColorUtils.colorToLab(color1, Lab1);
		ColorUtils.colorToLab(color2, Lab2);
		float xC1, xC2, xDL, xDC, xDH, xDH2, xSC, xSH;

		xDL = Lab1[0] - Lab2[0];
		// Chroma of each color is the length of its (a, b) vector.
		xC1 = (float)Math.sqrt(Lab1[1] * Lab1[1] + Lab1[2] * Lab1[2]);
		xC2 = (float)Math.sqrt(Lab2[1] * Lab2[1] + Lab2[2] * Lab2[2]);
		xDC = xC1 - xC2;

		// handle DH (squared hue difference may come out below zero)
		xDH2 = (Lab1[2] - Lab2[2]) * (Lab1[2] - Lab2[2]) + (Lab1[1] - Lab2[1]) * (Lab1[1] - Lab2[1]) - xDC * xDC;
		// The squared hue difference is ΔE76² minus ΔC², which float rounding can push slightly
		// below zero; clamping avoids taking sqrt of a negative, which would give NaN.
		if (xDH2 < 0.0f) {
			xDH = 0.0f;
		}
		else {
			xDH = (float)Math.sqrt(xDH2);
		}

		float kL = 1.0f;        // "coefficient adjusting lightness; set to 1.0"
		float kC = 1.0f;        // "coefficient adjusting chroma; set to 1.0"
		float kH = 1.0f;        // "coefficient adjusting hue; set to 1.0"
		// The usual CIE94 graphic-arts weighting constants.
		float K1 = 0.045f;
		float K2 = 0.015f;
		String cie94_x = "";

		// Both weights use only the first color's chroma, so swapping color1 and color2 can change
		// the CIE94 result; lightness is divided only by kL, with no separate lightness weight.
		xSC = 1.0f + (K1 * xC1);
		xSH = 1.0f + (K2 * xC1);
		float d_e_cie94 = (float)Math.sqrt(((xDL / (kL)) * (xDL / (kL))) + ((xDC / (kC * xSC)) * (xDC / (kC * xSC))) + ((xDH / (kH * xSH)) * (xDH / (kH * xSH))));

		// Same banding as CIE76.
		if (d_e_cie94 < 0.00001f) {
			cie94_x = "0";
		}
		else if (d_e_cie94 < 0.01f) {
			cie94_x = "~0";
		}
		else if ((d_e_cie94 >= 99.9999f) && (d_e_cie94 <= 100.0001)) {
			cie94_x = "100";
		}
		else if (d_e_cie94 < 1f) {
			cie94_x = String.format("%2.2f", d_e_cie94);
		}
		else {
			cie94_x = String.format("%2.1f", d_e_cie94);
		}
		AppUtils.setViewText(this, R.id.tv_delta_cie94, cie94_x);


		// CIEDE2000
		float d_e_cie2000 = ColorUtils.ciede2000(color1, color2);

		// Formatted with the same bands as the other delta-E values.
		String cie2000_x = "";

		if (d_e_cie2000 < 0.00001f) {
			cie2000_x = "0";
		}
		else if (d_e_cie2000 < 0.01f) {
			cie2000_x = "~0";
		}
		else if ((d_e_cie2000 >= 99.9999f) && (d_e_cie2000 <= 100.0001)) {
			cie2000_x = "100";
		}
		else if (d_e_cie2000 < 1f) {
			cie2000_x = String.format("%2.2f", d_e_cie2000);
		}
		else {
			cie2000_x = String.format("%2.1f", d_e_cie2000);
		}
		AppUtils.setViewText(this, R.id.tv_delta_cie2000, cie2000_x);


		// modified name
		if ((name_modified != null) && (name_modified.length() > 0)) {
			// A null or empty modified name leaves the layout's own text in place.
			AppUtils.setViewText(this, R.id.txtModified, name_modified);
		}

		// info buttons
		if (info_button) {
			// Both buttons are shown or hidden together.
			AppUtils.showView(this, R.id.bOriginalColorInfo);
			AppUtils.showView(this, R.id.bModifiedColorInfo);
			ImageButton bColorInfo = (ImageButton)findViewById(R.id.bOriginalColorInfo);
			bColorInfo.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
				// The first side uses the name passed in when there is one, otherwise an English
				// name looked up from the color; the second side always uses the lookup.
				if ((name == null) || (name.length() == 0)) {
					ColorName colorName = ColorName.fromColor(color1, null, "en");
					InfoDialogHelper.showColorInfo(context, prefs, color1, false, colorName.name, 0L, 0L, null);
				}
				else {
					InfoDialogHelper.showColorInfo(context, prefs, color1, false, name, 0L, 0L, null);
				}
			}});
			ImageButton bColorInfo2 = (ImageButton)findViewById(R.id.bModifiedColorInfo);
			bColorInfo2.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
				ColorName colorName = ColorName.fromColor(color2, null, "en");
				InfoDialogHelper.showColorInfo(context, prefs, color2, false, colorName.name, 0L, 0L, null);
			}});
		}
		else {
			AppUtils.hideView(this, R.id.bOriginalColorInfo);
			AppUtils.hideView(this, R.id.bModifiedColorInfo);
		}
	}

}
