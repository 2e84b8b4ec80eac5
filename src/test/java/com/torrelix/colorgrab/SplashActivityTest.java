/*
 * Builds SplashActivity and checks two things: the five swatch views show one complete palette
 * from the known list, in order, and the splash's own thread later starts the COLORGRAB action and
 * finishes. The splash picks among its palettes itself, so the test accepts any list entry rather
 * than a fixed one. Because that thread sleeps in real time, the test polls the clock instead of
 * idling a looper.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash job: five swatches of one palette, then the COLORGRAB action and finish. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The 28 palettes of SplashActivity, cases 1..27 and then the default. */
    static final List<String> PALETTES = Arrays.asList(
            "F34A53 FAE3B4 AAC789 437356 1E4147", "D80056 FE6A37 FAD63E 079D8F 65B147",
            "004A61 008789 FC4349 F0F0F0 4B4B4B", "30394F FF434C 6ACEEB EDE8DF 0E6569",
            "0A7B83 2AA876 FFD265 F19C65 CE4D45", "137072 56B292 B7F5AB FBFFC0 BF223D",
            "047E82 79B89D FFDBA9 EB9069 DE2E46", "8C262A F17A30 F2D391 077269 3E1E1C",
            "117283 1BA88D FFECA7 DA6240 CE382F", "023550 028A9E 04BFBF EFEFEF FF4B16",
            "ED4C41 F1905A FFFCFE 91E8CB 0AAA9A", "613B44 75A48B DCCEB0 FFFAF2 E35B4F",
            "31CEEF 5BEDE2 32C08D F3630D EE4F13", "313541 80BEB6 F2D570 EF543F F07972",
            "1D2939 1CAF9A FFFFFF EE4F4B D1DC48", "FF2468 E0D4B1 FFFFE3 00A5A6 005B63",
            "025928 97BF04 F2CB05 F26A1B D92414", "96CEB4 FFEEAD FF6F69 FFCC5C AAD8B0",
            "FFC415 19B46E E2273C 3BA0FF FF892B", "8F0337 043957 BEB317 F4E4C4 DA1502",
            "477D1D EAC829 EB7E17 E96010 BF2604", "F20505 F27405 F2E205 3EA62E 0D5FA6",
            "7D8A2E C9D787 FFFFFF FFC0A9 FF8598", "105B63 FFFAD5 FFD34E DB9E36 BD4932",
            "5D2F36 36BBB7 E0E963 E9B300 E92F00", "2E0927 D90000 FF2D00 FF8C00 04756F",
            "04BFBF CAFCD8 F7E967 A9CF54 588F27", "5C4B51 8CBEB2 F2EBBF F3B562 F06060");

    @Test
    public void colorsFivePalettesSwatchesThenStartsColorGrabAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        int[] ids = {R.id.imageColor1, R.id.imageColor2, R.id.imageColor3, R.id.imageColor4, R.id.imageColor5};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            int color = ((ColorDrawable) splash.findViewById(id).getBackground()).getColor();
            // Each colour is printed as eight uppercase hex digits and the alpha pair dropped, so
            // 0xFFF34A53 gives "F34A53"; single spaces join them to match the list's format.
            shown.append(shown.length() == 0 ? "" : " ").append(String.format(Locale.US, "%08X", color).substring(2));
            // The unsigned shift brings the top byte down with no sign bits, so only an opaque
            // colour gives 0xFF.
            assertEquals(0xFF, color >>> 24);
        }
        // Matching the joined string against whole entries fails when swatches mix palettes or
        // come out of order.
        assertTrue("not a splash palette: " + shown, PALETTES.contains(shown.toString()));

        // The splash's own thread sleeps splash_normal_duration_ms, starts the action and finishes.
        long deadline = System.currentTimeMillis() + 20000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.torrelix.colorgrab.COLORGRAB", started.getAction());
        // The started intent must resolve through the manifest to ColorGrabActivity, the mapping
        // MainScreenTest also relies on.
        ResolveInfo target = splash.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("com.torrelix.colorgrab.ColorGrabActivity", target.activityInfo.name);
    }
}
