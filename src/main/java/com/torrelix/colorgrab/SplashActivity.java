/*
 * Shows a splash screen that can force full screen brightness from a saved preference, paints five
 * swatch views with one of 28 fixed five-color palettes picked at random, and after a delay read
 * from resources opens the next screen by intent action and closes itself. All of it starts in
 * onCreate, in a fixed order: preference and brightness first, then the layout, then the palette
 * switch that colors the layout's views, then a background thread that waits, launches and
 * finishes. That thread shares nothing with the UI code except the activity instance and the final
 * delay value it captures.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AppUtils;
import app.util2.AppPreferences;
import app.util2.ColorUtils;

import java.util.Random;

/**
 * Plain Activity with no shown lifecycle methods beyond onCreate, so the splash runs once per
 * creation and ends when the timer thread calls finish.
 */
public class SplashActivity extends Activity {

	/**
	 * Public and set only in onCreate, so it is null until onCreate has run; in the shown code it
	 * is read once, for the brightness flag.
	 */
	public AppPreferences preferences = null;

	/**
	 * Order matters here: the brightness change is applied before the layout is shown, the palette
	 * is applied after setContentView so the swatch lookups can find their views, and the timer
	 * starts last so the delay covers a fully colored screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before anything else in onCreate; Android throws SuperNotCalledException if an
		// Activity subclass skips it.
		super.onCreate(savedInstanceState);

		// The second constructor argument is passed as false; its meaning is defined inside
		// AppPreferences and does not show here.
		preferences = new AppPreferences(this, false);

		// Defaults to false, so on a first run, or whenever the key was never stored, brightness
		// is left alone.
		boolean toggleBrightness = preferences.getBoolean("pref_brightness", false);
		if (toggleBrightness) {
			// Only called when the flag is true; when it is false nothing here resets brightness,
			// so the screen keeps whatever level it already has.
			AppUtils.setScreenBrightness(this, 1.0f);
		}
 
		// Inflates the layout that holds imageColor1 to imageColor5; before this call findViewById
		// would return null and no swatch would be colored.
		setContentView(R.layout.a_splash);

		// color theme
		int paletteIndex = new Random().nextInt(28);
		// nextInt(28) returns 0 to 27 inclusive, one value per palette, each with chance 1/28. For
		// example, 25 runs case 25 and 0 falls to default. Cases 1 to 27 are listed, so default is
		// reached only for 0. Adding a palette means raising the bound to 29 and adding case 28;
		// raising the bound without a new case would send the extra value to default and double
		// its odds.
		switch (paletteIndex) {
		
		// Each palette sets the same five swatches, imageColor1 through imageColor5, in order. The
		// hex strings are six digits with no leading '#' and are handed to
		// ColorUtils.parseHexColor as they are.
		case 1:
		
			int seventies1color1 = ColorUtils.parseHexColor("F34A53"); 
			// Looked up after setContentView, so this finds the view from a_splash if it has that
			// id.
			View vi1 = findViewById(R.id.imageColor1);
			// findViewById returns null when the inflated layout has no view with this id. The
			// check makes a layout without this swatch skip the color instead of throwing
			// NullPointerException, and the other four swatches are still set.
			if (vi1 != null)
				vi1.setBackgroundColor(seventies1color1);
	
			int seventies1color2 = ColorUtils.parseHexColor("FAE3B4"); 
			View vi2 = findViewById(R.id.imageColor2);
			if (vi2 != null)
				vi2.setBackgroundColor(seventies1color2);
	
			int seventies1color3 = ColorUtils.parseHexColor("AAC789");
			View vi3= findViewById(R.id.imageColor3);
			if (vi3 != null)
				vi3.setBackgroundColor(seventies1color3);
	
			int seventies1color4 = ColorUtils.parseHexColor("437356");
			View vi4 = findViewById(R.id.imageColor4);
			if (vi4 != null)
				vi4.setBackgroundColor(seventies1color4);
			
			int seventies1color5 = ColorUtils.parseHexColor("1E4147");
			View vi5 = findViewById(R.id.imageColor5);
			if (vi5 != null)
				vi5.setBackgroundColor(seventies1color5);
			// Without the break, control would fall through into case 2 and overwrite all five
			// swatches with its colors.
			break;
	
		// Every case in a switch shares one scope for locals, so each case needs its own variable
		// names, here viA to viE. Reusing vi1 would not compile even though case 1 never runs on
		// this path.
		case 2:
			
			int seventies2color1 = ColorUtils.parseHexColor("D80056"); 
			View viA = findViewById(R.id.imageColor1);
			if (viA != null)
				viA.setBackgroundColor(seventies2color1);
	
			int seventies2color2 = ColorUtils.parseHexColor("FE6A37"); 
			View viB = findViewById(R.id.imageColor2);
			if (viB != null)
				viB.setBackgroundColor(seventies2color2);
	
			int seventies2color3 = ColorUtils.parseHexColor("FAD63E");
			View viC= findViewById(R.id.imageColor3);
			if (viC != null)
				viC.setBackgroundColor(seventies2color3);
	
			int seventies2color4 = ColorUtils.parseHexColor("079D8F");
			View viD = findViewById(R.id.imageColor4);
			if (viD != null)
				viD.setBackgroundColor(seventies2color4);
			
			int seventies2color5 = ColorUtils.parseHexColor("65B147");
			View viE = findViewById(R.id.imageColor5);
			if (viE != null)
				viE.setBackgroundColor(seventies2color5);
			break;
	
		        // Same per-swatch pattern as the cases above; the names vi31 to vi35 follow the
		        // case number to stay distinct within the shared switch scope.
		        case 3:
			
			int seventies3color1 = ColorUtils.parseHexColor("004A61"); 
			View vi31 = findViewById(R.id.imageColor1);
			if (vi31 != null)
				vi31.setBackgroundColor(seventies3color1);
	
			int seventies3color2 = ColorUtils.parseHexColor("008789"); 
			View vi32 = findViewById(R.id.imageColor2);
			if (vi32 != null)
				vi32.setBackgroundColor(seventies3color2);
	
			int seventies3color3 = ColorUtils.parseHexColor("FC4349");
			View vi33 = findViewById(R.id.imageColor3);
			if (vi33 != null)
				vi33.setBackgroundColor(seventies3color3);
	
			int seventies3color4 = ColorUtils.parseHexColor("F0F0F0");
			View vi34 = findViewById(R.id.imageColor4);
			if (vi34 != null)
				vi34.setBackgroundColor(seventies3color4);

			int seventies3color5 = ColorUtils.parseHexColor("4B4B4B");
			View vi35 = findViewById(R.id.imageColor5);
			if (vi35 != null)
				vi35.setBackgroundColor(seventies3color5);
			break;
			
      		// Colors go to the swatches in the order the strings are listed, so reordering these
      		// five blocks changes which swatch shows which color, not the palette.
      		case 4: 
			
			int seventies4color1 = ColorUtils.parseHexColor("30394F"); 
			View vi41 = findViewById(R.id.imageColor1);
			if (vi41 != null)
				vi41.setBackgroundColor(seventies4color1);
	
			int seventies4color2 = ColorUtils.parseHexColor("FF434C"); 
			View vi42 = findViewById(R.id.imageColor2);
			if (vi42 != null)
				vi42.setBackgroundColor(seventies4color2);
	
			int seventies4color3 = ColorUtils.parseHexColor("6ACEEB");
			View vi43 = findViewById(R.id.imageColor3);
			if (vi43 != null)
				vi43.setBackgroundColor(seventies4color3);
	
			int seventies4color4 = ColorUtils.parseHexColor("EDE8DF");
			View vi44 = findViewById(R.id.imageColor4);
			if (vi44 != null)
				vi44.setBackgroundColor(seventies4color4);

			int seventies4color5 = ColorUtils.parseHexColor("0E6569");
			View vi45 = findViewById(R.id.imageColor5);
			if (vi45 != null)
				vi45.setBackgroundColor(seventies4color5);
			break;	
			
         		// Five independent lookups; a missing id affects only its own swatch, and
         		// parseHexColor still runs for that color before the null check.
         		case 5: 
			
			int seventies5color1 = ColorUtils.parseHexColor("0A7B83"); 
			View vi51 = findViewById(R.id.imageColor1);
			if (vi51 != null)
				vi51.setBackgroundColor(seventies5color1);
	
			int seventies5color2 = ColorUtils.parseHexColor("2AA876"); 
			View vi52 = findViewById(R.id.imageColor2);
			if (vi52 != null)
				vi52.setBackgroundColor(seventies5color2);
	
			int seventies5color3 = ColorUtils.parseHexColor("FFD265");
			View vi53 = findViewById(R.id.imageColor3);
			if (vi53 != null)
				vi53.setBackgroundColor(seventies5color3);
	
			int seventies5color4 = ColorUtils.parseHexColor("F19C65");
			View vi54 = findViewById(R.id.imageColor4);
			if (vi54 != null)
				vi54.setBackgroundColor(seventies5color4);

			int seventies5color5 = ColorUtils.parseHexColor("CE4D45");
			View vi55 = findViewById(R.id.imageColor5);
			if (vi55 != null)
				vi55.setBackgroundColor(seventies5color5);
			break;
			
		// Same pattern; each color is parsed on each splash, since nothing caches the parsed ints
		// between launches.
		case 6: 
			
			int seventies6color1 = ColorUtils.parseHexColor("137072"); 
			View vi61 = findViewById(R.id.imageColor1);
			if (vi61 != null)
				vi61.setBackgroundColor(seventies6color1);
	
			int seventies6color2 = ColorUtils.parseHexColor("56B292"); 
			View vi62 = findViewById(R.id.imageColor2);
			if (vi62 != null)
				vi62.setBackgroundColor(seventies6color2);
	
			int seventies6color3 = ColorUtils.parseHexColor("B7F5AB");
			View vi63 = findViewById(R.id.imageColor3);
			if (vi63 != null)
				vi63.setBackgroundColor(seventies6color3);
	
			int seventies6color4 = ColorUtils.parseHexColor("FBFFC0");
			View vi64 = findViewById(R.id.imageColor4);
			if (vi64 != null)
				vi64.setBackgroundColor(seventies6color4);

			int seventies6color5 = ColorUtils.parseHexColor("BF223D");
			View vi65 = findViewById(R.id.imageColor5);
			if (vi65 != null)
				vi65.setBackgroundColor(seventies6color5);
			break;
			
		// Same pattern. Each case ends with break, so exactly one palette is applied per onCreate.
		case 7: 
			
			int seventies7color1 = ColorUtils.parseHexColor("047E82"); 
			View vi71 = findViewById(R.id.imageColor1);
			if (vi71 != null)
				vi71.setBackgroundColor(seventies7color1);
	
			int seventies7color2 = ColorUtils.parseHexColor("79B89D"); 
			View vi72 = findViewById(R.id.imageColor2);
			if (vi72 != null)
				vi72.setBackgroundColor(seventies7color2);
	
			int seventies7color3 = ColorUtils.parseHexColor("FFDBA9");
			View vi73 = findViewById(R.id.imageColor3);
			if (vi73 != null)
				vi73.setBackgroundColor(seventies7color3);
	
			int seventies7color4 = ColorUtils.parseHexColor("EB9069");
			View vi74 = findViewById(R.id.imageColor4);
			if (vi74 != null)
				vi74.setBackgroundColor(seventies7color4);

			int seventies7color5 = ColorUtils.parseHexColor("DE2E46");
			View vi75 = findViewById(R.id.imageColor5);
			if (vi75 != null)
				vi75.setBackgroundColor(seventies7color5);
			break;
			
		// Same pattern; the lookup and null check for each swatch are repeated, not shared with
		// other cases.
		case 8: 
			
			int seventies8color1 = ColorUtils.parseHexColor("8C262A"); 
			View vi81 = findViewById(R.id.imageColor1);
			if (vi81 != null)
				vi81.setBackgroundColor(seventies8color1);
	
			int seventies8color2 = ColorUtils.parseHexColor("F17A30"); 
			View vi82 = findViewById(R.id.imageColor2);
			if (vi82 != null)
				vi82.setBackgroundColor(seventies8color2);
	
			int seventies8color3 = ColorUtils.parseHexColor("F2D391");
			View vi83 = findViewById(R.id.imageColor3);
			if (vi83 != null)
				vi83.setBackgroundColor(seventies8color3);
	
			int seventies8color4 = ColorUtils.parseHexColor("077269");
			View vi84 = findViewById(R.id.imageColor4);
			if (vi84 != null)
				vi84.setBackgroundColor(seventies8color4);

			int seventies8color5 = ColorUtils.parseHexColor("3E1E1C");
			View vi85 = findViewById(R.id.imageColor5);
			if (vi85 != null)
				vi85.setBackgroundColor(seventies8color5);
			break;

		// Same pattern; the extra space in "vi91 .setBackgroundColor" is legal Java and changes
		// nothing.
		case 9: 
			
			int seventies9color1 = ColorUtils.parseHexColor("117283"); 
			View vi91 = findViewById(R.id.imageColor1);
			if (vi91  != null)
				vi91 .setBackgroundColor(seventies9color1);
	
			int seventies9color2 = ColorUtils.parseHexColor("1BA88D"); 
			View vi92 = findViewById(R.id.imageColor2);
			if (vi92 != null)
				vi92.setBackgroundColor(seventies9color2);
	
			int seventies9color3 = ColorUtils.parseHexColor("FFECA7");
			View vi93 = findViewById(R.id.imageColor3);
			if (vi93 != null)
				vi93.setBackgroundColor(seventies9color3);
	
			int seventies9color4 = ColorUtils.parseHexColor("DA6240");
			View vi94 = findViewById(R.id.imageColor4);
			if (vi94 != null)
				vi94.setBackgroundColor(seventies9color4);

			int seventies9color5 = ColorUtils.parseHexColor("CE382F");
			View vi95 = findViewById(R.id.imageColor5);
			if (vi95 != null)
				vi95.setBackgroundColor(seventies9color5);
			break;

		// The string "04BFBF" here also appears as the first color of case 27, so two palettes can
		// share a swatch color.
		case 10: 
			
			int seventies10color1 = ColorUtils.parseHexColor("023550"); 
			View vi101 = findViewById(R.id.imageColor1);
			if (vi101  != null)
				vi101 .setBackgroundColor(seventies10color1);
	
			int seventies10color2 = ColorUtils.parseHexColor("028A9E"); 
			View vi102 = findViewById(R.id.imageColor2);
			if (vi102 != null)
				vi102.setBackgroundColor(seventies10color2);
	
			int seventies10color3 = ColorUtils.parseHexColor("04BFBF");
			View vi103 = findViewById(R.id.imageColor3);
			if (vi103 != null)
				vi103.setBackgroundColor(seventies10color3);
	
			int seventies10color4 = ColorUtils.parseHexColor("EFEFEF");
			View vi104 = findViewById(R.id.imageColor4);
			if (vi104 != null)
				vi104.setBackgroundColor(seventies10color4);

			int seventies10color5 = ColorUtils.parseHexColor("FF4B16");
			View vi105 = findViewById(R.id.imageColor5);
			if (vi105 != null)
				vi105.setBackgroundColor(seventies10color5);
			break;
			
		// Same pattern; the names vi111 to vi115 join the case number and the swatch number to
		// stay unique.
		case 11: 
			
			int seventies11color1 = ColorUtils.parseHexColor("ED4C41"); 
			View vi111 = findViewById(R.id.imageColor1);
			if (vi111  != null)
				vi111 .setBackgroundColor(seventies11color1);
	
			int seventies11color2 = ColorUtils.parseHexColor("F1905A"); 
			View vi112 = findViewById(R.id.imageColor2);
			if (vi112 != null)
				vi112.setBackgroundColor(seventies11color2);
	
			int seventies11color3 = ColorUtils.parseHexColor("FFFCFE");
			View vi113 = findViewById(R.id.imageColor3);
			if (vi113 != null)
				vi113.setBackgroundColor(seventies11color3);
	
			int seventies11color4 = ColorUtils.parseHexColor("91E8CB");
			View vi114 = findViewById(R.id.imageColor4);
			if (vi114 != null)
				vi114.setBackgroundColor(seventies11color4);

			int seventies11color5 = ColorUtils.parseHexColor("0AAA9A");
			View vi115 = findViewById(R.id.imageColor5);
			if (vi115 != null)
				vi115.setBackgroundColor(seventies11color5);
			break;
			
		// Same pattern with vi121 to vi125.
		case 12: 
			
			int seventies12color1 = ColorUtils.parseHexColor("613B44"); 
			View vi121 = findViewById(R.id.imageColor1);
			if (vi121  != null)
				vi121 .setBackgroundColor(seventies12color1);
	
			int seventies12color2 = ColorUtils.parseHexColor("75A48B"); 
			View vi122 = findViewById(R.id.imageColor2);
			if (vi122 != null)
				vi122.setBackgroundColor(seventies12color2);
	
			int seventies12color3 = ColorUtils.parseHexColor("DCCEB0");
			View vi123 = findViewById(R.id.imageColor3);
			if (vi123 != null)
				vi123.setBackgroundColor(seventies12color3);
	
			int seventies12color4 = ColorUtils.parseHexColor("FFFAF2");
			View vi124 = findViewById(R.id.imageColor4);
			if (vi124 != null)
				vi124.setBackgroundColor(seventies12color4);

			int seventies12color5 = ColorUtils.parseHexColor("E35B4F");
			View vi125 = findViewById(R.id.imageColor5);
			if (vi125 != null)
				vi125.setBackgroundColor(seventies12color5);
			break;

		// Same pattern with vi131 to vi135.
		case 13: 
			
			int seventies13color1 = ColorUtils.parseHexColor("31CEEF"); 
			View vi131 = findViewById(R.id.imageColor1);
			if (vi131  != null)
				vi131 .setBackgroundColor(seventies13color1);
	
			int seventies13color2 = ColorUtils.parseHexColor("5BEDE2"); 
			View vi132 = findViewById(R.id.imageColor2);
			if (vi132 != null)
				vi132.setBackgroundColor(seventies13color2);
	
			int seventies13color3 = ColorUtils.parseHexColor("32C08D");
			View vi133 = findViewById(R.id.imageColor3);
			if (vi133 != null)
				vi133.setBackgroundColor(seventies13color3);
	
			int seventies13color4 = ColorUtils.parseHexColor("F3630D");
			View vi134 = findViewById(R.id.imageColor4);
			if (vi134 != null)
				vi134.setBackgroundColor(seventies13color4);

			int seventies13color5 = ColorUtils.parseHexColor("EE4F13");
			View vi135 = findViewById(R.id.imageColor5);
			if (vi135 != null)
				vi135.setBackgroundColor(seventies13color5);
			break;

		// Same pattern with vi141 to vi145.
		case 14: 
			
			int seventies14color1 = ColorUtils.parseHexColor("313541"); 
			View vi141 = findViewById(R.id.imageColor1);
			if (vi141  != null)
				vi141 .setBackgroundColor(seventies14color1);
	
			int seventies14color2 = ColorUtils.parseHexColor("80BEB6"); 
			View vi142 = findViewById(R.id.imageColor2);
			if (vi142 != null)
				vi142.setBackgroundColor(seventies14color2);
	
			int seventies14color3 = ColorUtils.parseHexColor("F2D570");
			View vi143 = findViewById(R.id.imageColor3);
			if (vi143 != null)
				vi143.setBackgroundColor(seventies14color3);
	
			int seventies14color4 = ColorUtils.parseHexColor("EF543F");
			View vi144 = findViewById(R.id.imageColor4);
			if (vi144 != null)
				vi144.setBackgroundColor(seventies14color4);

			int seventies14color5 = ColorUtils.parseHexColor("F07972");
			View vi145 = findViewById(R.id.imageColor5);
			if (vi145 != null)
				vi145.setBackgroundColor(seventies14color5);
			break;

		// Same pattern; "FFFFFF" here is also used by case 23, again showing that palettes are not
		// required to have disjoint colors.
		case 15: 
			
			int seventies15color1 = ColorUtils.parseHexColor("1D2939"); 
			View vi151 = findViewById(R.id.imageColor1);
			if (vi151  != null)
				vi151 .setBackgroundColor(seventies15color1);
	
			int seventies15color2 = ColorUtils.parseHexColor("1CAF9A"); 
			View vi152 = findViewById(R.id.imageColor2);
			if (vi152 != null)
				vi152.setBackgroundColor(seventies15color2);
	
			int seventies15color3 = ColorUtils.parseHexColor("FFFFFF");
			View vi153 = findViewById(R.id.imageColor3);
			if (vi153 != null)
				vi153.setBackgroundColor(seventies15color3);
	
			int seventies15color4 = ColorUtils.parseHexColor("EE4F4B");
			View vi154 = findViewById(R.id.imageColor4);
			if (vi154 != null)
				vi154.setBackgroundColor(seventies15color4);

			int seventies15color5 = ColorUtils.parseHexColor("D1DC48");
			View vi155 = findViewById(R.id.imageColor5);
			if (vi155 != null)
				vi155.setBackgroundColor(seventies15color5);
			break;

		// Same pattern with vi161 to vi165.
		case 16: 
			
			int seventies16color1 = ColorUtils.parseHexColor("FF2468"); 
			View vi161 = findViewById(R.id.imageColor1);
			if (vi161  != null)
				vi161 .setBackgroundColor(seventies16color1);
	
			int seventies16color2 = ColorUtils.parseHexColor("E0D4B1"); 
			View vi162 = findViewById(R.id.imageColor2);
			if (vi162 != null)
				vi162.setBackgroundColor(seventies16color2);
	
			int seventies16color3 = ColorUtils.parseHexColor("FFFFE3");
			View vi163 = findViewById(R.id.imageColor3);
			if (vi163 != null)
				vi163.setBackgroundColor(seventies16color3);
	
			int seventies16color4 = ColorUtils.parseHexColor("00A5A6");
			View vi164 = findViewById(R.id.imageColor4);
			if (vi164 != null)
				vi164.setBackgroundColor(seventies16color4);

			int seventies16color5 = ColorUtils.parseHexColor("005B63");
			View vi165 = findViewById(R.id.imageColor5);
			if (vi165 != null)
				vi165.setBackgroundColor(seventies16color5);
			break;

		// Same pattern with vi171 to vi175.
		case 17: 
			
			int seventies17color1 = ColorUtils.parseHexColor("025928"); 
			View vi171 = findViewById(R.id.imageColor1);
			if (vi171  != null)
				vi171 .setBackgroundColor(seventies17color1);
	
			int seventies17color2 = ColorUtils.parseHexColor("97BF04"); 
			View vi172 = findViewById(R.id.imageColor2);
			if (vi172 != null)
				vi172.setBackgroundColor(seventies17color2);
	
			int seventies17color3 = ColorUtils.parseHexColor("F2CB05");
			View vi173 = findViewById(R.id.imageColor3);
			if (vi173 != null)
				vi173.setBackgroundColor(seventies17color3);
	
			int seventies17color4 = ColorUtils.parseHexColor("F26A1B");
			View vi174 = findViewById(R.id.imageColor4);
			if (vi174 != null)
				vi174.setBackgroundColor(seventies17color4);

			int seventies17color5 = ColorUtils.parseHexColor("D92414");
			View vi175 = findViewById(R.id.imageColor5);
			if (vi175 != null)
				vi175.setBackgroundColor(seventies17color5);
			break;
			
		// Same pattern with vi181 to vi185.
		case 18: 
			
			int seventies18color1 = ColorUtils.parseHexColor("96CEB4"); 
			View vi181 = findViewById(R.id.imageColor1);
			if (vi181  != null)
				vi181 .setBackgroundColor(seventies18color1);
	
			int seventies18color2 = ColorUtils.parseHexColor("FFEEAD"); 
			View vi182 = findViewById(R.id.imageColor2);
			if (vi182 != null)
				vi182.setBackgroundColor(seventies18color2);
	
			int seventies18color3 = ColorUtils.parseHexColor("FF6F69");
			View vi183 = findViewById(R.id.imageColor3);
			if (vi183 != null)
				vi183.setBackgroundColor(seventies18color3);
	
			int seventies18color4 = ColorUtils.parseHexColor("FFCC5C");
			View vi184 = findViewById(R.id.imageColor4);
			if (vi184 != null)
				vi184.setBackgroundColor(seventies18color4);

			int seventies18color5 = ColorUtils.parseHexColor("AAD8B0");
			View vi185 = findViewById(R.id.imageColor5);
			if (vi185 != null)
				vi185.setBackgroundColor(seventies18color5);
			break;

		// Same pattern with vi191 to vi195.
		case 19: 
			
			int seventies19color1 = ColorUtils.parseHexColor("FFC415"); 
			View vi191 = findViewById(R.id.imageColor1);
			if (vi191  != null)
				vi191 .setBackgroundColor(seventies19color1);
	
			int seventies19color2 = ColorUtils.parseHexColor("19B46E"); 
			View vi192 = findViewById(R.id.imageColor2);
			if (vi192 != null)
				vi192.setBackgroundColor(seventies19color2);
	
			int seventies19color3 = ColorUtils.parseHexColor("E2273C");
			View vi193 = findViewById(R.id.imageColor3);
			if (vi193 != null)
				vi193.setBackgroundColor(seventies19color3);
	
			int seventies19color4 = ColorUtils.parseHexColor("3BA0FF");
			View vi194 = findViewById(R.id.imageColor4);
			if (vi194 != null)
				vi194.setBackgroundColor(seventies19color4);

			int seventies19color5 = ColorUtils.parseHexColor("FF892B");
			View vi195 = findViewById(R.id.imageColor5);
			if (vi195 != null)
				vi195.setBackgroundColor(seventies19color5);
			break;
			
		// Same pattern with vi201 to vi205.
		case 20: 
			
			int seventies20color1 = ColorUtils.parseHexColor("8F0337"); 
			View vi201 = findViewById(R.id.imageColor1);
			if (vi201  != null)
				vi201 .setBackgroundColor(seventies20color1);
	
			int seventies20color2 = ColorUtils.parseHexColor("043957"); 
			View vi202 = findViewById(R.id.imageColor2);
			if (vi202 != null)
				vi202.setBackgroundColor(seventies20color2);
	
			int seventies20color3 = ColorUtils.parseHexColor("BEB317");
			View vi203 = findViewById(R.id.imageColor3);
			if (vi203 != null)
				vi203.setBackgroundColor(seventies20color3);
	
			int seventies20color4 = ColorUtils.parseHexColor("F4E4C4");
			View vi204 = findViewById(R.id.imageColor4);
			if (vi204 != null)
				vi204.setBackgroundColor(seventies20color4);

			int seventies20color5 = ColorUtils.parseHexColor("DA1502");
			View vi205 = findViewById(R.id.imageColor5);
			if (vi205 != null)
				vi205.setBackgroundColor(seventies20color5);
			break;

		// Same pattern with vi211 to vi215.
		case 21: 
			
			int seventies21color1 = ColorUtils.parseHexColor("477D1D"); 
			View vi211 = findViewById(R.id.imageColor1);
			if (vi211  != null)
				vi211 .setBackgroundColor(seventies21color1);
	
			int seventies21color2 = ColorUtils.parseHexColor("EAC829"); 
			View vi212 = findViewById(R.id.imageColor2);
			if (vi212 != null)
				vi212.setBackgroundColor(seventies21color2);
	
			int seventies21color3 = ColorUtils.parseHexColor("EB7E17");
			View vi213 = findViewById(R.id.imageColor3);
			if (vi213 != null)
				vi213.setBackgroundColor(seventies21color3);
	
			int seventies21color4 = ColorUtils.parseHexColor("E96010");
			View vi214 = findViewById(R.id.imageColor4);
			if (vi214 != null)
				vi214.setBackgroundColor(seventies21color4);

			int seventies21color5 = ColorUtils.parseHexColor("BF2604");
			View vi215 = findViewById(R.id.imageColor5);
			if (vi215 != null)
				vi215.setBackgroundColor(seventies21color5);
			break;

		// Same pattern with vi221 to vi225.
		case 22: 
			
			int seventies22color1 = ColorUtils.parseHexColor("F20505"); 
			View vi221 = findViewById(R.id.imageColor1);
			if (vi221  != null)
				vi221 .setBackgroundColor(seventies22color1);
	
			int seventies22color2 = ColorUtils.parseHexColor("F27405"); 
			View vi222 = findViewById(R.id.imageColor2);
			if (vi222 != null)
				vi222.setBackgroundColor(seventies22color2);
	
			int seventies22color3 = ColorUtils.parseHexColor("F2E205");
			View vi223 = findViewById(R.id.imageColor3);
			if (vi223 != null)
				vi223.setBackgroundColor(seventies22color3);
	
			int seventies22color4 = ColorUtils.parseHexColor("3EA62E");
			View vi224 = findViewById(R.id.imageColor4);
			if (vi224 != null)
				vi224.setBackgroundColor(seventies22color4);

			int seventies22color5 = ColorUtils.parseHexColor("0D5FA6");
			View vi225 = findViewById(R.id.imageColor5);
			if (vi225 != null)
				vi225.setBackgroundColor(seventies22color5);
			break;

		// Same pattern with vi231 to vi235.
		case 23: 
			
			int seventies23color1 = ColorUtils.parseHexColor("7D8A2E"); 
			View vi231 = findViewById(R.id.imageColor1);
			if (vi231  != null)
				vi231 .setBackgroundColor(seventies23color1);
	
			int seventies23color2 = ColorUtils.parseHexColor("C9D787"); 
			View vi232 = findViewById(R.id.imageColor2);
			if (vi232 != null)
				vi232.setBackgroundColor(seventies23color2);
	
			int seventies23color3 = ColorUtils.parseHexColor("FFFFFF");
			View vi233 = findViewById(R.id.imageColor3);
			if (vi233 != null)
				vi233.setBackgroundColor(seventies23color3);
	
			int seventies23color4 = ColorUtils.parseHexColor("FFC0A9");
			View vi234 = findViewById(R.id.imageColor4);
			if (vi234 != null)
				vi234.setBackgroundColor(seventies23color4);

			int seventies23color5 = ColorUtils.parseHexColor("FF8598");
			View vi235 = findViewById(R.id.imageColor5);
			if (vi235 != null)
				vi235.setBackgroundColor(seventies23color5);
			break;

		// Same pattern with vi241 to vi245.
		case 24: 
			
			int seventies24color1 = ColorUtils.parseHexColor("105B63"); 
			View vi241 = findViewById(R.id.imageColor1);
			if (vi241  != null)
				vi241 .setBackgroundColor(seventies24color1);
	
			int seventies24color2 = ColorUtils.parseHexColor("FFFAD5"); 
			View vi242 = findViewById(R.id.imageColor2);
			if (vi242 != null)
				vi242.setBackgroundColor(seventies24color2);
	
			int seventies24color3 = ColorUtils.parseHexColor("FFD34E");
			View vi243 = findViewById(R.id.imageColor3);
			if (vi243 != null)
				vi243.setBackgroundColor(seventies24color3);
	
			int seventies24color4 = ColorUtils.parseHexColor("DB9E36");
			View vi244 = findViewById(R.id.imageColor4);
			if (vi244 != null)
				vi244.setBackgroundColor(seventies24color4);

			int seventies24color5 = ColorUtils.parseHexColor("BD4932");
			View vi245 = findViewById(R.id.imageColor5);
			if (vi245 != null)
				vi245.setBackgroundColor(seventies24color5);
			break;

		// The strings in this case use lowercase hex digits, unlike most cases above; they reach
		// parseHexColor unchanged.
		case 25: 
			
			int seventies25color1 = ColorUtils.parseHexColor("5d2f36"); 
			View vi251 = findViewById(R.id.imageColor1);
			if (vi251  != null)
				vi251 .setBackgroundColor(seventies25color1);
	
			int seventies25color2 = ColorUtils.parseHexColor("36bbb7"); 
			View vi252 = findViewById(R.id.imageColor2);
			if (vi252 != null)
				vi252.setBackgroundColor(seventies25color2);
	
			int seventies25color3 = ColorUtils.parseHexColor("e0e963");
			View vi253 = findViewById(R.id.imageColor3);
			if (vi253 != null)
				vi253.setBackgroundColor(seventies25color3);
	
			int seventies25color4 = ColorUtils.parseHexColor("e9b300");
			View vi254 = findViewById(R.id.imageColor4);
			if (vi254 != null)
				vi254.setBackgroundColor(seventies25color4);

			// The fifth swatch here goes through AppUtils.setViewBackgroundColor with the activity
			// and the view id instead of the local lookup and null check; the lookup and any
			// missing-view handling happen inside that helper.
			AppUtils.setViewBackgroundColor(this, R.id.imageColor5, ColorUtils.parseHexColor("e92f00"));
			break;
			

		// This case and case 27 set all five swatches through AppUtils.setViewBackgroundColor, one
		// call per swatch, with the parsed color passed in directly.
		case 26: 
		
			AppUtils.setViewBackgroundColor(this, R.id.imageColor1, ColorUtils.parseHexColor("2E0927"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor2, ColorUtils.parseHexColor("D90000"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor3, ColorUtils.parseHexColor("FF2D00"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor4, ColorUtils.parseHexColor("FF8C00"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor5, ColorUtils.parseHexColor("04756F"));
			break;
			
		case 27: 
		
			// Same helper-based form as case 26; the first color matches the third color of case
			// 10.
			AppUtils.setViewBackgroundColor(this, R.id.imageColor1, ColorUtils.parseHexColor("04BFBF"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor2, ColorUtils.parseHexColor("CAFCD8"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor3, ColorUtils.parseHexColor("F7E967"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor4, ColorUtils.parseHexColor("A9CF54"));
			AppUtils.setViewBackgroundColor(this, R.id.imageColor5, ColorUtils.parseHexColor("588F27"));
			break;
		// Since nextInt(28) never returns a negative number or a value above 27 and cases 1 to 27
		// are all listed, this branch runs only when the draw is 0. It uses the local lookup and
		// null-check form and lowercase hex strings.
		default: // also covers 0
		
			int seventies0color1 = ColorUtils.parseHexColor("5c4b51"); 
			View v01 = findViewById(R.id.imageColor1);
			if (v01 != null)
				v01.setBackgroundColor(seventies0color1);
	
			int seventies0color2 = ColorUtils.parseHexColor("8cbeb2"); 
			View v02 = findViewById(R.id.imageColor2);
			if (v02 != null)
				v02.setBackgroundColor(seventies0color2);
	
			int seventies0color3 = ColorUtils.parseHexColor("f2ebbf");
			View v03 = findViewById(R.id.imageColor3);
			if (v03 != null)
				v03.setBackgroundColor(seventies0color3);
	
			int seventies0color4 = ColorUtils.parseHexColor("f3b562");
			View v04 = findViewById(R.id.imageColor4);
			if (v04 != null)
				v04.setBackgroundColor(seventies0color4);

			int seventies0color5 = ColorUtils.parseHexColor("f06060");
			View v05 = findViewById(R.id.imageColor5);
			if (v05 != null)
				v05.setBackgroundColor(seventies0color5);
			// The last break is not needed for correctness because no case follows, but it keeps
			// the pattern the same if a case is added below.
			break;
		}

		// definitions
		final int splashDuration = this.getResources().getInteger(R.integer.splash_normal_duration_ms);

		// Start timer and launch main activity
		Thread splashThread = new Thread() {
			// An anonymous Thread subclass, so sleep here is Thread.sleep called on this worker
			// thread and the UI thread is not blocked during the delay.
			@Override
			public void run() {
				// The try covers both the wait and the launch, so an interrupted sleep skips the
				// launch and goes straight to the catch and then to finally.
				try {
					// Waits splashDuration milliseconds, a value captured from the final local,
					// which is why it must be final to be used inside the anonymous class. A
					// resource value of 0 means no wait, and a negative value makes Thread.sleep
					// throw IllegalArgumentException, which is not caught here.
					sleep(splashDuration);
					// An implicit intent chosen only by its action string. Android starts
					// whichever activity declares an intent filter for this action, so the string
					// must match the manifest exactly.
					Intent i = new Intent("com.torrelix.colorgrab.COLORGRAB");
					// Called from the worker thread after the delay; startActivity needs no UI
					// thread here because the activity instance is reached through the enclosing
					// class.
					startActivity(i);
				} catch (InterruptedException e) {
					// An interruption only prints the stack trace. The next screen is not started
					// on this path, but finally still closes the splash.
					e.printStackTrace();
				} finally {
					// Runs whether the launch succeeded, the sleep was interrupted or
					// startActivity threw. This keeps the splash from staying on the back stack,
					// so pressing Back on the next screen does not return to it.
					finish();
				}
			}
		};

		// Started after the palette is set and the delay is read, so the countdown begins only
		// once onCreate has done all its UI work. No reference to the thread is kept, so nothing
		// here can stop or join it later.
		splashThread.start();

	}

}
