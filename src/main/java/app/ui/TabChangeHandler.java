/*
 * TabHost listener that moves the highlight background from the previously selected tab to the new
 * one, records the new index on the activity, then lets the TabManager switch fragments and
 * finally calls the activity's onTabSwitched hook.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TabHost;

import com.torrelix.colorgrab.R;

public class TabChangeHandler implements TabHost.OnTabChangeListener {
    public final BaseFeedbackActivity activity;

    public TabChangeHandler(BaseFeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTabChanged(String tabId) {
        int tabIndex = activity.tabManager.tabHost.getCurrentTab();
        // Relies on the TabHost index matching the position in config.tabs.
        int iconRes = activity.config.tabs.get(tabIndex).iconBackgroundRes;
        Drawable icon = iconRes != 0 ? activity.getResources().getDrawable(iconRes) : null;

        // The old tab at currentTabIndex is reset to tab_indicator before currentTabIndex changes;
        // when the new tab has no background resource, neither background changes.
        if(icon != null) {
            activity.tabManager.tabHost.getTabWidget().getChildAt(
                    activity.currentTabIndex).setBackground(activity.getResources().getDrawable(R.drawable.tab_indicator));
            activity.tabManager.tabHost.getTabWidget().getChildAt(
                    tabIndex).setBackground(icon);
        }

        activity.currentTabIndex = tabIndex;
        activity.tabManager.onTabChanged(tabId);
        activity.onTabSwitched();
    }
}
