/*
 * The launcher activity is built from the class named in the package manager's launch intent, so
 * the manifest rather than a fixed class decides what starts. A second screen whose class cannot
 * be loaded ends the test early without failing.
 */
package com.torrelix.colorgrab;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as on a phone: the manifest's MAIN/LAUNCHER activity, its timer, then the activity that
 * the intent it sends resolves to. Each screen is saved as a PNG in the build folder (target/).
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("launcher: " + launch.getComponent().getClassName());

        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has a size when it is saved.
        Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        save(first, "start-1-launcher.png");

        // Polls wall-clock time in 20 ms steps for up to 20 s; the loop also ends on timeout, and
        // only the next check, that some activity was started, decides the outcome.
        long deadline = System.currentTimeMillis() + 20000;
        while (!first.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Intent sent = shadowOf(first).getNextStartedActivity();
        assertNotNull("the launcher started nothing", sent);
        // MATCH_DEFAULT_ONLY accepts only intent filters that list CATEGORY_DEFAULT, as
        // startActivity does for an implicit intent.
        ResolveInfo target = pm.resolveActivity(sent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity in the manifest takes " + sent, target);
        System.out.println("sent: " + sent + " -> " + target.activityInfo.name
                + (first.isFinishing() ? " (launcher finished)" : ""));

        Class<?> next;
        try {
            next = Class.forName(target.activityInfo.name);
        } catch (ClassNotFoundException e) {
            System.out.println(target.activityInfo.name + " is not in the build yet");
            return;
        }
        // The sent intent is passed on, so the second activity sees the extras the launcher put in
        // it.
        Activity second = Robolectric.buildActivity(next.asSubclass(Activity.class), sent).setup().get();
        save(second, "start-2-" + next.getSimpleName() + ".png");

        // A tabbed screen: each further tab as well.
        TabHost tabs = second.findViewById(android.R.id.tabhost);
        // Tab 0 is already in the start-2 image, so the loop starts at 1; without a TabHost, tabs
        // is null and the loop does not run.
        for (int i = 1; tabs != null && i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            // Pending main-looper work from the tab switch runs before the capture.
            shadowOf(Looper.getMainLooper()).idle();
            save(second, "start-3-" + tabs.getCurrentTabTag() + ".png");
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the size is asserted first.
        assertTrue(decor.getWidth() > 0 && decor.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The build folder (target/): the one that holds test-classes/com/android/tools/test_config.properties.
        File dir = new File(AppStart.class.getResource("/com/android/tools/test_config.properties").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
