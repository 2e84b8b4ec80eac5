package com.torrelix.colorgrab;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host setting (robolectric.properties): Robolectric's own ShadowTabHost fakes TabHost and its
 * TabSpec (no tab views in the TabWidget, no first-tab selection, a change event on every
 * setCurrentTab). These shadows implement nothing, so the framework's real TabHost runs, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /** The same for its TabSpec, which Robolectric fakes too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
