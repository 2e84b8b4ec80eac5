/*
 * Switches fragments in a container when the TabHost changes tab. The constructor registers the
 * manager as the tab host's listener. Each change looks up the tag in tabInfos. The previous tab's
 * fragment is detached, and the new tab's fragment is created on first selection or reattached
 * afterwards. DummyTabFactory supplies empty zero-size tab contents, so only the container shows
 * anything.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to tab changes of a TabHost and shows the fragment of the
 * selected tab in a container, detaching the fragment of the previous tab.
 */
public class TabManager implements TabHost.OnTabChangeListener {
    public final FragmentActivity activity;
    public final TabHost tabHost;
    public final int containerId;
    public final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    public final List<String> tabTags = new ArrayList<String>();  // List containing only tags
    public TabInfo lastTab;

    public static final class TabInfo {
        public final String tag;
        public final Class<?> fragmentClass;
        public final Bundle args;
        /**
         * Null until the tab is first selected, then kept and reused across switches.
         */
        public Fragment fragment;

        public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    public static class DummyTabFactory implements TabHost.TabContentFactory {
        public final Context context;

        public DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;

        }
    }

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabKey) {
        TabInfo newTab = tabInfos.get(tabKey);

        // Reselecting the same tab does nothing. A tag missing from tabInfos gives null, which
        // only detaches the previous fragment.
        if(lastTab != newTab) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if(lastTab != null) {
                if(lastTab.fragment != null) {
                    ft.detach(lastTab.fragment);
                }
            }
            if(newTab != null) {
                if(newTab.fragment == null) {
                    // Created by class name with the tab's args, and added under its tag so the
                    // fragment manager can find it.
                    newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            lastTab = newTab;

            ft.commit();

            // Runs the transaction immediately, so the fragment is attached when onTabChanged
            // returns.
            fm.executePendingTransactions();

        }
    }

}
