/*
 * Plain holder of options that a BaseFeedbackActivity subclass fills in and returns from
 * createConfig; the activity reads it in onCreate, onResume, onBackPressed, handleAction and the
 * key handlers. Every field has a default, so an untouched config disables rating, tell-friends,
 * exit confirmation, volume keys and tabs and hides the action bar icon.
 */
package app.ui;

import com.torrelix.colorgrab.R;

import java.util.List;

public class FeedbackConfig {
    //Common
    public String appName = "";
    public String companyName = "";
    public int actionBarIcon = 0;
    public String copyrightYears = "";
    public int layoutResId = 0;
    public String websiteLink = "";
    public boolean keepScreenOn = false;
    public int toolbarColor = 3;
    public int statusBarColor = 0;

    //Rate
    public boolean rateEnabled = false;
    public int rateInterval = 0;
    public int rateDialogLayout = R.layout.dialog_app_feedback_v2;
    public int rateDialogIcon = R.drawable.img_app_icon_v2;

    //TellFriends
    public boolean tellFriendsEnabled = false;
    public int tellFriendsInterval = 0;
    public int tellFriendsDialogLayout = R.layout.dialog_app_feedback_v2;
    public String tellFriendsMessage = "";
    public boolean tellFriendsOnExit = false;
    public int tellFriendsDialogIcon = R.drawable.img_app_icon_v2;

    //Options
    public boolean confirmExit = false;
    public boolean volumeKeysEnabled = false;

    //About
    public int aboutLayout = R.layout.dialog_app_about;
    /**
     * 0 hides the About dialog's app icon.
     */
    public int aboutIcon = 0;
    /**
     * A value above 0 wires the About dialog's notice button; otherwise the button is hidden.
     */
    public int noticeRes = 0;

    //Settings
    public Class<?> settingsActivity;

    //Tabs
    public List<TabInfo> tabs = null;
    /**
     * With tabs null or empty, tab setup is skipped; this and tabIndicatorLayout must also be
     * nonzero for any tab to appear.
     */
    public int tabContentId = 0;
    public int tabIndicatorLayout = 0;
}
