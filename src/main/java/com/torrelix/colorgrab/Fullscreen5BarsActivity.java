/*
 * Shows five colors, passed as the intent extras color1 to color5, as full-screen bars in two
 * alternative layouts, only one of which is visible at a time. Each layout has its own five
 * backgrounds and hex labels filled with the same colors, and tapping any label opens a detail
 * dialog for that color. The visible layout is read from the "pref_5bars_layout" preference at
 * start, and the swap button flips and saves it. The activity finishes at once when started
 * without extras.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.palette.InfoDialogHelper;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorUtils;
import app.common.MathUtils;

public class Fullscreen5BarsActivity extends Activity {
    public AppPreferences prefs;
    /**
     * Kept so the anonymous click listeners below can pass the activity as their context.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppPreferences(this, false);
        this.context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // super.onCreate still runs before finish, as an Activity must call it on every path
            // through onCreate.
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // getInt returns 0 for a missing key, so that bar is filled with fully transparent
            // black.
            final int color1 = bundle.getInt("color1");
            final int color2 = bundle.getInt("color2");
            final int color3 = bundle.getInt("color3");
            final int color4 = bundle.getInt("color4");
            final int color5 = bundle.getInt("color5");
            // The title feature has to be requested before super.onCreate and setContentView; the
            // window is then made full-screen and kept awake while the colors are shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
            // The brightness preference defaults to false; setScreenBrightness is called either
            // way, with 1f when the preference is on and -1f when it is off.
            if (prefs.getBoolean("pref_brightness", false)) AppUtils.setScreenBrightness(this, 1f);
            else AppUtils.setScreenBrightness(this, -1f);
            setContentView(R.layout.b_fullscreen_5bars);
            ImageButton confirmButton = (ImageButton)findViewById(R.id.bOK);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The OK button only closes the activity and returns nothing to the caller.
                    finish();
                }
            });

            ImageButton layoutSwapButton = (ImageButton) findViewById(R.id.butLayoutSwap);
            layoutSwapButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A stored 2, or the default of 2, becomes 1, and any other stored value
                    // becomes 2.
                    int currentLayout = prefs.getInt("pref_5bars_layout", 2);
                    int newLayout = (currentLayout==2?1:2);
                    if(newLayout==1) {
                        AppUtils.showView(Fullscreen5BarsActivity.this, R.id.llBarsLayout1);
                        AppUtils.setViewInvisible(Fullscreen5BarsActivity.this, R.id.llBarsLayout2);
                    } else {
                        AppUtils.setViewInvisible(Fullscreen5BarsActivity.this, R.id.llBarsLayout1);
                        AppUtils.showView(Fullscreen5BarsActivity.this, R.id.llBarsLayout2);
                    }
                    // Without an editor the layouts still swap on screen, but the choice is not
                    // saved, so the next start shows the previously saved layout.
                    SharedPreferences.Editor editor = prefs.editor;
                    if (editor != null) {
                        editor.putInt("pref_5bars_layout", newLayout);
                        prefs.editor.commit();
                    }
                }
            });

            // The first layout's bars use llColorM2, llColorM1, llColorZ, llColorP1 and llColorP2
            // for color1 to color5 in that order, and the _2 ids below repeat that order for the
            // second layout.
            LinearLayout colorLayout1 = (LinearLayout) findViewById(R.id.llColorM2);
            colorLayout1.setBackgroundColor(color1);
            LinearLayout colorLayout2 = (LinearLayout) findViewById(R.id.llColorM1);
            colorLayout2.setBackgroundColor(color2);
            LinearLayout colorLayout3 = (LinearLayout) findViewById(R.id.llColorZ);
            colorLayout3.setBackgroundColor(color3);
            LinearLayout colorLayout4 = (LinearLayout) findViewById(R.id.llColorP1);
            colorLayout4.setBackgroundColor(color4);
            LinearLayout colorLayout5 = (LinearLayout) findViewById(R.id.llColorP2);
            colorLayout5.setBackgroundColor(color5);
            LinearLayout colorLayout1_2 = (LinearLayout) findViewById(R.id.llColorM2_2);
            colorLayout1_2.setBackgroundColor(color1);
            LinearLayout colorLayout2_2 = (LinearLayout) findViewById(R.id.llColorM1_2);
            colorLayout2_2.setBackgroundColor(color2);
            LinearLayout colorLayout3_2 = (LinearLayout) findViewById(R.id.llColorZ_2);
            colorLayout3_2.setBackgroundColor(color3);
            LinearLayout colorLayout4_2 = (LinearLayout) findViewById(R.id.llColorP1_2);
            colorLayout4_2.setBackgroundColor(color4);
            LinearLayout colorLayout5_2 = (LinearLayout) findViewById(R.id.llColorP2_2);
            colorLayout5_2.setBackgroundColor(color5);

            TextView tv1 = (TextView) findViewById(R.id.txtColorM2);
            // Each label shows "#" plus ColorUtils.toHexString of its color with false as the
            // second argument.
            tv1.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color1, false)).toString());
            tv1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog gets the captured color value and the name ColorName.fromColor
                    // finds for it with language "en", not anything read back from the label.
                    InfoDialogHelper.showColorInfo(context, prefs, color1, false, ColorName.fromColor(color1,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv2 = (TextView) findViewById(R.id.txtColorM1);
            tv2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color2, false)).toString());
            tv2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color2, false, ColorName.fromColor(color2,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv3 = (TextView) findViewById(R.id.txtColorZ);
            tv3.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color3, false)).toString());
            tv3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color3, false, ColorName.fromColor(color3,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv4 = (TextView) findViewById(R.id.txtColorP1);
            tv4.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color4, false)).toString());
            tv4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color4, false, ColorName.fromColor(color4,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv5 = (TextView) findViewById(R.id.txtColorP2);
            tv5.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color5, false)).toString());
            tv5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color5, false, ColorName.fromColor(color5,null,"en").name, 0l, 0l,null);
                }
            });
            // Labels of the second layout repeat the same text and click behavior, so both layouts
            // give the same information.
            TextView tv1_2 = (TextView) findViewById(R.id.txtColorM2_2);
            tv1_2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color1, false)).toString());
            tv1_2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color1, false, ColorName.fromColor(color1,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv2_2 = (TextView) findViewById(R.id.txtColorM1_2);
            tv2_2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color2, false)).toString());
            tv2_2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color2, false, ColorName.fromColor(color2,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv3_2 = (TextView) findViewById(R.id.txtColorZ_2);
            tv3_2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color3, false)).toString());
            tv3_2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color3, false, ColorName.fromColor(color3,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv4_2 = (TextView) findViewById(R.id.txtColorP1_2);
            tv4_2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color4, false)).toString());
            tv4_2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color4, false, ColorName.fromColor(color4,null,"en").name, 0l, 0l,null);
                }
            });
            TextView tv5_2 = (TextView) findViewById(R.id.txtColorP2_2);
            tv5_2.setText(MathUtils.createBuilder("#").append(ColorUtils.toHexString(color5, false)).toString());
            tv5_2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InfoDialogHelper.showColorInfo(context, prefs, color5, false, ColorName.fromColor(color5,null,"en").name, 0l, 0l,null);
                }
            });

            // Only the value 1 selects the first layout; any other stored value, or none, shows
            // the second, which agrees with the default the swap button uses.
            int barLayout = prefs.getInt("pref_5bars_layout", 2);
            if(barLayout==1) {
                AppUtils.showView(Fullscreen5BarsActivity.this, R.id.llBarsLayout1);
                AppUtils.setViewInvisible(Fullscreen5BarsActivity.this, R.id.llBarsLayout2);
            } else {
                AppUtils.setViewInvisible(Fullscreen5BarsActivity.this, R.id.llBarsLayout1);
                AppUtils.showView(Fullscreen5BarsActivity.this, R.id.llBarsLayout2);
            }

        }
    }
}
