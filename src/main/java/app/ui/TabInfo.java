/*
 * Describes one tab in FeedbackConfig.tabs: onCreate uses its title as tab tag and label, its
 * icon, description and text color for the indicator and its fragment class for the content, while
 * TabChangeHandler uses iconBackgroundRes.
 */
package app.ui;

import android.graphics.Color;

public class TabInfo {
    public int iconResId;
    public int textColor = Color.WHITE;
    public int iconBackgroundRes = 0;
    public String title;
    public String contentDescription;
    public Class<?> fragmentClass;
    /**
     * Set later through setTabCallback and read by handleAction while this tab is selected.
     */
    public ActionHandler callback;

    public TabInfo(String title, String contentDescription, int iconResId, Class<?> fragmentClass, int textColor,
                   int iconBackgroundRes){
        this.title = title;
        this.contentDescription = contentDescription;
        this.iconResId = iconResId;

        this.fragmentClass = fragmentClass;
        this.textColor = textColor;
        this.iconBackgroundRes = iconBackgroundRes;
    }
}
