/*
 * Base activity for a subclass that supplies a FeedbackConfig through createConfig; onCreate reads
 * it before building the layout, rating and tell-friends helpers, update checker and optional
 * fragment tabs. Menu items, volume keys and clicked views all lead into handleAction, which takes
 * the actionInProgress lock, runs the built-in actions and then launches an Intent from the
 * current tab's ActionHandler or getExtraIntent. The lock is released when nothing launches, in
 * onActivityResult for the capture and settings codes, and in onResume. The helpers are static, so
 * each onCreate replaces those a previous instance built.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrelix.colorgrab.R;

import app.util.AppUtils;
import app.util2.AnalyticsLogger;
import app.util2.AppPreferences;
import app.util2.ElapsedTimer;

public abstract class BaseFeedbackActivity extends AppCompatActivity {
    /**
     * Set by onCreateOptionsMenu and null until the menu is first created, so setMenuItemEnabled
     * does nothing before then.
     */
    public Menu menu = null;
    /**
     * Uptime in ms of the last back press that showed the exit toast; onBackPressed measures the
     * next press against it.
     */
    public long lastBackPressTime = 0;
    /**
     * Registered in onStart and unregistered in onStop; setting it to null skips both.
     */
    public UserPresentReceiver userPresentReceiver = new UserPresentReceiver();
    /**
     * Index of the tab that last got the highlight background; TabChangeHandler reads it to
     * restore that tab and then overwrites it with the new index.
     */
    public int currentTabIndex = 0;
    public TabManager tabManager;
    public FeedbackConfig config;

    /**
     * Replaced on every onCreate, so these keep the context of the latest created instance;
     * rateHelper and tellFriendsHelper stay unset unless their feature is enabled in config.
     */
    public static RateHelper rateHelper;
    public static UpdateChecker updateChecker;
    public static RatePrompt tellFriendsHelper;
    public static AppPreferences stats;
    public static AnalyticsLogger analytics;
    private static final int CAMERA_PERMISSION_REQUEST = 31412;
    /**
     * onActivityResult releases the action lock for this code and REQUEST_SETTINGS.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_SETTINGS = 10;

    /**
     * 1 while an action is being handled or its launched activity is open, 0 otherwise;
     * handleAction returns at once while it is 1.
     */
    public int actionInProgress = 0;
    /**
     * Restarted on each accepted action; UI actions arriving within 800 ms of the last start are
     * dropped.
     */
    public ElapsedTimer throttle = new ElapsedTimer();
    /**
     * True from the permission dialog's show until its dismissal, so showPermissionDialog does not
     * stack a second dialog.
     */
    public boolean permissionDialogShowing = false;

    /**
     * Called at the very start of onCreate, before super.onCreate and setContentView, so it must
     * not rely on views; returning null falls back to all defaults.
     */
    public abstract FeedbackConfig createConfig();
    /**
     * Fallback Intent that handleAction launches when the current tab's callback supplies none;
     * null means nothing is launched.
     */
    public Intent getExtraIntent(){ return null; }
    /**
     * Hook run right before the settings activity is started.
     */
    public void beforeSettingsOpen(){}
    /**
     * Hook run after TabChangeHandler has updated currentTabIndex and the TabManager has switched
     * fragments.
     */
    public void onTabSwitched(){}
    /**
     * Stores the callback on the TabInfo of the selected tab, where handleAction looks it up; with
     * no tabs or no TabManager the call is ignored.
     */
    public void setTabCallback(ActionHandler callback) {
        if(config.tabs == null) return;
        if(config.tabs.size() == 0) return;
        int tabIndex = getCurrentTabIndex();
        if(tabIndex == -1) return;
        config.tabs.get(tabIndex).callback = callback;
    }

    /**
     * Finds the item by resource id in the captured menu and, besides disabling it, dims its icon
     * to alpha 0x7F out of 0xFF; enabling restores full alpha.
     */
    public void setMenuItemEnabled(int menuItemResId, boolean enabled) {
        if (menu == null) return;
        MenuItem menuItem = menu.findItem(menuItemResId);
        if(menuItem== null) return;

        if(menuItem.getIcon() != null) {
            if (enabled)
                menuItem.getIcon().setAlpha(0xFF);
            else
                menuItem.getIcon().setAlpha(0x7F);
        }

        menuItem.setEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a capture or settings activity releases the lock that handleAction left
        // held.
        if(requestCode == REQUEST_CAPTURE) actionInProgress = 0;
        if(requestCode == REQUEST_SETTINGS) actionInProgress = 0;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Whether the tell-friends prompt took this back press instead of the exit logic.
        boolean shown = false;

        // The tell-friends helper is created in onCreate only when tellFriendsEnabled is set, so
        // this branch needs that flag.
        if(config.tellFriendsEnabled && config.tellFriendsOnExit){
            RatePrompt prompt = tellFriendsHelper;
            if(!((Activity) prompt.context).isFinishing()) {
                prompt.addToCounter(0);
                int counter = prompt.prefs == null ? 0 : prompt.prefs.getInt("tellmod_counter", 0);
                // Missing prefs read as zero. With a threshold of 5 and the prompt called once
                // before, it shows again only when the counter reaches (1 + 1) * 5 = 10.
                int called = prompt.prefs == null ? 0 : prompt.prefs.getInt("tellmod_called", 0);
                // Offer the prompt again only after every further interval of counts
                if(counter >= (called + 1) * prompt.threshold) {
                    int dismissed = prompt.prefs == null ? 0 : prompt.prefs.getInt("tellmod_dismissed", 0);
                    // A stored dismissed value of 1, or no network, keeps the prompt hidden, so
                    // the press falls through to the exit logic.
                    if(dismissed != 1 && AppUtils.isNetworkAvailable(prompt.context))
                        shown = prompt.showDialog(true, prompt.dialogLayout);
                }
            }
        }

        // A press that showed the prompt does not also count toward exiting.
        if(!shown){
            if(config.confirmExit) {
                // Two presses less than 2000 ms apart on the uptime clock exit; e.g. presses at
                // 10000 and 11500 ms finish the activity, while 10000 and 12500 show the toast
                // again and restart the window.
                long difference = Math.abs(SystemClock.uptimeMillis() - lastBackPressTime);
                if (difference < 2000) {
                    finish();
                } else {
                    AppUtils.showToast(this, "Press back again to exit", false, 0f, 0.4f);
                    lastBackPressTime = SystemClock.uptimeMillis();
                }
            }
            else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the English locale after every configuration change, as onCreate does.
        AppUtils.setLocale(this, "en");
    }//onConfigurationChanged(

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below dereferences config, hence the default fallback.
        config = createConfig();
        if(config == null) config = new FeedbackConfig();
        super.onCreate(savedInstanceState);
        // stats is created first because the update checker and both helpers take it.
        stats = new AppPreferences(this, true);
        AppUtils.setLocale(this, "en");
        analytics = new AnalyticsLogger(this, "Wrapper");
        updateChecker = new UpdateChecker(config.appName, this, stats);

        if(config.rateEnabled) {
            rateHelper = new RateHelper(this, stats, analytics, 0, false);
            rateHelper.tag = "SimpleRate";
            rateHelper.interval = config.rateInterval;
            rateHelper.dialogLayout = config.rateDialogLayout;
            rateHelper.iconRes = config.rateDialogIcon;
            rateHelper.appName = config.appName;
            rateHelper.addToCounter(2);
        }//config.rateEnabled

        if(config.tellFriendsEnabled) {
            tellFriendsHelper = new RatePrompt(this, stats, analytics, true);
            tellFriendsHelper.mode = "SimpleRateWhatsApp";
            tellFriendsHelper.threshold = config.tellFriendsInterval;
            tellFriendsHelper.dialogLayout = config.tellFriendsDialogLayout;
            tellFriendsHelper.imageRes = config.tellFriendsDialogIcon;
            tellFriendsHelper.shareTitle = config.appName;
            tellFriendsHelper.shareMessage = config.tellFriendsMessage;
            tellFriendsHelper.addToCounter(2);
        }//config.tellFriendsEnabled

        // The subclass must supply layoutResId; the tab setup below looks for android.R.id.tabhost
        // in this layout.
        setContentView(config.layoutResId);

        if(getSupportActionBar() != null) {
            if(config.actionBarIcon == 0)
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            else {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setIcon(config.actionBarIcon);
            }
        }


        // Tabs are built only when the config lists tabs, gives a content container id and the
        // layout holds a TabHost.
        if(config.tabs != null){
            if(config.tabs.size() != 0) {
                if(config.tabContentId != 0){
                    TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);

                    if(tabHost != null){
                        tabHost.setup();
                        tabManager =  new TabManager(this, tabHost,  config.tabContentId);

                        for(TabInfo tab : config.tabs){
                            int indicatorLayout = config.tabIndicatorLayout;
                            // Tabs without a fragment class are skipped, and every tab is skipped
                            // when no indicator layout is set.
                            if(tab.fragmentClass == null || indicatorLayout == 0) continue;

                            // The title is the tab tag and the key in tabInfos, so a duplicate
                            // title overwrites the earlier entry.
                            TabHost.TabSpec tabSpec = tabManager.tabHost.newTabSpec(tab.title);
                            View indicator = LayoutInflater.from(this).inflate(indicatorLayout, tabManager.tabHost.getTabWidget(), false);

                            // Icon and text views are optional in the indicator layout; a missing
                            // one is simply not filled.
                            ImageView ivTabIcon = (ImageView) indicator.findViewById(R.id.tab_icon);
                            if(ivTabIcon != null) {
                                ivTabIcon.setImageResource(tab.iconResId);
                                ivTabIcon.setContentDescription(tab.contentDescription);
                            }

                            TextView tvTabText = (TextView) indicator.findViewById(R.id.tab_text);
                            if(tvTabText != null) {
                                tvTabText.setText(tab.title);
                                tvTabText.setTextColor(tab.textColor);
                            }

                            tabSpec.setIndicator(indicator);
                            tabManager.tabTags.add(tab.title);
                            // The shown content is the fragment registered in tabInfos; the dummy
                            // factory only gives TabHost the content it requires.
                            tabSpec.setContent(new TabManager.DummyTabFactory(tabManager.activity));

                            String tag = tabSpec.getTag();
                            TabManager.TabInfo entry = new TabManager.TabInfo(tag, tab.fragmentClass, null);
                            // A fragment already registered under this tag, such as one restored
                            // by the fragment manager, becomes the entry's fragment instead of a
                            // new one.
                            Fragment fragment = tabManager.activity.getSupportFragmentManager().findFragmentByTag(tag);
                            entry.fragment = fragment;
                            // Detach a fragment left attached from a previous state
                            if(fragment != null && !fragment.isDetached()) {
                                FragmentTransaction transaction = tabManager.activity.getSupportFragmentManager().beginTransaction();
                                transaction.detach(entry.fragment);
                                transaction.commit();
                            }

                            tabManager.tabInfos.put(tag, entry);
                            tabManager.tabHost.addTab(tabSpec);
                        }

                        // The listener is attached only after all tabs exist, since it indexes
                        // config.tabs by the current tab.
                        tabHost.setOnTabChangedListener(new TabChangeHandler(this));
                        tabHost.setCurrentTab(currentTabIndex);
                    }//tabHost
                }//config.tabContentId
            }//config.tabs.size()
        }//config.tabs

        // Forces the window out of full-screen mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(config.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }//onCreate()

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for setMenuItemEnabled.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // startTracking lets a held key reach onKeyLongPress and makes the release report
        // isTracking; returning true consumes the press, so enabled volume keys do not change the
        // volume.
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            event.startTracking();
            return true;
        }

        if(config.volumeKeysEnabled) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                event.startTracking();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                event.startTracking();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses of menu and search are consumed without any action.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) return true;

        if(config.volumeKeysEnabled) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Long presses run their own action names, distinct from the short-press names
                // used in onKeyUp.
                handleAction("Key_Long_VolumeUp",true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                handleAction("Key_Long_VolumeDown",true);
                return true;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        if(config.volumeKeysEnabled) {
            // The matching releases are consumed as well; a short press runs its action here.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (event.isTracking() && !event.isCanceled())
                    handleAction(keyCode == KeyEvent.KEYCODE_VOLUME_UP ? "Key_VolumeUp" : "Key_VolumeDown", true);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        String title = item.getTitle().toString();
        // Items are matched by displayed title against string resources, ignoring case, so an item
        // reaches handleAction only if its title equals one of these strings.
        if (title.equalsIgnoreCase(getResources().getString(R.string.menu_rate))) {
            handleAction("Rate", true);
            return true;
        }
        else if (title.equalsIgnoreCase(getResources().getString(R.string.menu_about))) {
            handleAction("About",true);
            return true;
        }
        else if (title.equalsIgnoreCase(getResources().getString(R.string.menu_update))) {
            handleAction("Update",true);
            return true;
        }
        else if (title.equalsIgnoreCase(getResources().getString(R.string.bar_tellfriends))) {
            handleAction("TellFriends",true);
            return true;
        }
        else if (title.equalsIgnoreCase(getResources().getString(R.string.menu_settings))) {
            handleAction("Settings",true);
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected()

    @Override
    public void onPause() {
        // Cancels a running update check, with interruption, whenever the activity leaves the
        // foreground.
        if(updateChecker.task != null) updateChecker.task.cancel(true);

        super.onPause();
    }//onPause()

    @Override
    public void onResume() {
        super.onResume();
        if(config.rateEnabled) rateHelper.addToCounter(1);
        if(config.tellFriendsEnabled) tellFriendsHelper.addToCounter(1);

        if(config.rateEnabled){
            rateHelper.show();
        }

        if(config.tellFriendsEnabled){

            // A nonzero lastShareTime marks a share started from the prompt; returning more than
            // 6000 ms later, e.g. after 8000 ms, sets the dismissed count to 1, while a quicker
            // return only clears the mark.
            if(tellFriendsHelper.lastShareTime != 0){
                long elapsed = System.currentTimeMillis() - tellFriendsHelper.lastShareTime;
                if(elapsed > 6000)
                    tellFriendsHelper.setDismissedCount(1);
                else
                    tellFriendsHelper.lastShareTime = 0;
            }
        }

        // Clears the action lock in case a launched activity returned without delivering a result.
        actionInProgress = 0;
    }//onResume()

    @Override
    public void onStart() {
        super.onStart();

        // Logged on every start while firstRun is set.
        if(stats.firstRun)
            analytics.logAppStats("Statistics", "Counter", "GoogleInstall");

        // Paired with the unregister in onStop, so the receiver is registered only while the
        // activity is started.
        if(userPresentReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(android.content.Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        if(userPresentReceiver != null) unregisterReceiver(userPresentReceiver);
        super.onStop();
    }

    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Shows the explanation dialog at most once at a time and always returns true. On dismissal
     * the matching permission is requested if still not granted: the camera for
     * CAMERA_PERMISSION_REQUEST, external storage for the three other listed codes; any other code
     * just closes the dialog.
     */
    public boolean showPermissionDialog(int dialogResId, int requestCode) {
        if(permissionDialogShowing) return true;

        final Dialog dialog = AppUtils.createDialog(this,
                dialogResId, R.style.Base_Dialog_NoTitle,true,false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                permissionDialogShowing = false;

                if(requestCode == CAMERA_PERMISSION_REQUEST){
                    boolean hasCameraPermission = (ContextCompat.checkSelfPermission(BaseFeedbackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                    if(!hasCameraPermission) ActivityCompat.requestPermissions(BaseFeedbackActivity.this, new String[]{ Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
                }

                if(requestCode == 31415){
                    if(!hasStoragePermission()) ActivityCompat.requestPermissions(BaseFeedbackActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 31415);
                }

                if(requestCode == 31421){
                    if(!hasStoragePermission()) ActivityCompat.requestPermissions(BaseFeedbackActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 31421);
                }

                if(requestCode == 31419){
                    if(!hasStoragePermission()) ActivityCompat.requestPermissions(BaseFeedbackActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 31419);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                permissionDialogShowing = true;
            }
        });

        // The OK button is optional in the dialog layout.
        Button okButton = (Button) dialog.findViewById(R.id.butOK);
        if(okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
        return true;
    }

    /**
     * Clicking the view viewResId runs the named action.
     */
    public void setActionOnClick(int viewResId, final String actionName, final boolean useThrottle){
        // useThrottle is passed as handleAction's fromUI flag, so it decides whether the 800 ms
        // throttle applies.
        AppUtils.setOnClick(this, viewResId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAction(actionName, useThrottle);
            }
        });
    }//setActionOnClick()

    /**
     * Names are matched ignoring case and each built-in branch is checked in turn; only Settings
     * returns early, so the others and unknown names fall through to the tab callback and
     * getExtraIntent. An Intent found there is started with REQUEST_CAPTURE and keeps the lock
     * held until onActivityResult or onResume; no Intent releases it immediately.
     */
    public void handleAction(String actionName, boolean fromUI) {
        if(actionInProgress == 1) return;

        if(fromUI) {
            // For UI actions, one arriving less than 800 ms after the last accepted action, e.g.
            // taps 500 ms apart, is dropped; before the timer's first start nothing is throttled.
            if (throttle.isRunning()) {
                if (!throttle.hasElapsed(800)) return;
            }
        }

        actionInProgress = 1;
        throttle.start();

        // Every accepted action also counts toward the rate and tell-friends prompts.
        if(config.rateEnabled) rateHelper.addToCounter(1);
        if(config.tellFriendsEnabled) tellFriendsHelper.addToCounter(1);

        if(actionName.equalsIgnoreCase("About")){
            analytics.logFeature("Click", "Menu", "About");
            final Dialog dialog = AppUtils.createDialog(this,
                    config.aboutLayout, R.style.Base_Dialog_NoTitle,true,true);

            // The about layout must contain bOK, bNotice and the text and image views used below.
            Button okButton = (Button) dialog.findViewById(R.id.bOK);
            okButton.setOnClickListener(new DismissClickListener(dialog));
            Button noticeButton = (Button) dialog.findViewById(R.id.bNotice);
            if(config.noticeRes > 0)
                noticeButton.setOnClickListener(new NoticeClickListener(this, config.noticeRes));
            else
                AppUtils.hideDialogView(dialog, R.id.bNotice);

            TextView tvCompanyInfo = (TextView)dialog.findViewById(R.id.about_company_line);
            // Keeps only the part after the last dash, so a range shows its end; with no dash
            // lastIndexOf gives -1 and substring(0) keeps the whole string.
            int startIndex = config.copyrightYears.lastIndexOf("-");
            String appDateInfo = "(C) " + config.copyrightYears.substring(startIndex + 1) + " " + config.companyName;
            tvCompanyInfo.setText(appDateInfo);

            String appName = config.appName;
            // Longer names are split one word per line, e.g. "Alpha Beta Gamma" (16 chars) becomes
            // three lines.
            if(appName.length() > 10) appName = config.appName.replace(" ", "\n");
            TextView tvAppInfo = (TextView)dialog.findViewById(R.id.about_app_name);
            tvAppInfo.setText(appName);

            TextView tvVersionInfo = (TextView)dialog.findViewById(R.id.about_version_line);
            // Stays null if the package lookup fails, so the line then reads "Version null".
            String versionName = null;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
            tvVersionInfo.setText("Version " + versionName);

            TextView tvLink = (TextView)dialog.findViewById(R.id.about_link_line);
            tvLink.setText(config.websiteLink);

            ImageView ivAppIcon = (ImageView)dialog.findViewById(R.id.imgAppIcon);
            if(config.aboutIcon > 0) ivAppIcon.setImageResource(config.aboutIcon);
            else ivAppIcon.setVisibility(View.GONE);

            ImageView ivAppText = (ImageView)dialog.findViewById(R.id.imgAppName);
            ivAppText.setVisibility(View.GONE);

            dialog.show();
        }

        if(actionName.equalsIgnoreCase("Rate") && config.rateEnabled){
            // Logged only when the rate dialog was actually shown.
            if(!((Activity) rateHelper.context).isFinishing() && rateHelper.showDialog(false))
                analytics.logFeature("Click", "Menu", "Rate");
        }

        if(actionName.equalsIgnoreCase("TellFriends") && config.tellFriendsEnabled){
            analytics.logFeature("Click", "Menu", "TellFriends");
            if(!((Activity) tellFriendsHelper.context).isFinishing())
                tellFriendsHelper.showDialog(false, tellFriendsHelper.dialogLayout);
        }

        if(actionName.equalsIgnoreCase("Update")){
            analytics.logFeature("Click", "Menu", "Update");

            if(!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showToast(this, "No Internet Connection", false, 0, 0);
            } else {
                // Start a new check only when no earlier one is still running
                AsyncTask task = updateChecker.task;
                if(task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                    updateChecker.task = updateChecker.new CheckTask(updateChecker.appName, updateChecker.preferences, 0, false, true, false, false, 7000, 0);
                    updateChecker.task.execute();
                }
            }
        }

        if(actionName.equalsIgnoreCase("Settings") && config.settingsActivity != null){
            analytics.logFeature("Click", "Menu", "Settings");
            Intent intent = new Intent(this, config.settingsActivity);

            // Returns with the lock still held; onActivityResult for REQUEST_SETTINGS or onResume
            // releases it.
            beforeSettingsOpen();
            startActivityForResult(intent, REQUEST_SETTINGS);
            return;
        }

        ActionHandler callback = null;
        // The callback is read from the TabInfo at the TabHost's current index, as stored by
        // setTabCallback.
        if(config.tabs != null && config.tabs.size() != 0) {
            int tabIndex = getCurrentTabIndex();
            if(tabIndex != -1) callback = config.tabs.get(tabIndex).callback;
        }

        Intent intent = null;
        if(callback != null) intent = callback.getIntentForAction(actionName);
        if(intent == null) intent = getExtraIntent();

        if(intent != null) {
            // A failed start releases the lock at once so the next action is not blocked.
            if(!app.util2.AppUtils.startActivityForResultSafely(this, intent, REQUEST_CAPTURE))
                actionInProgress = 0;
        }
        else {
            actionInProgress = 0;
        }
    }

    /**
     * Returns -1 when there are no tabs or no TabManager was built, e.g. the layout has no
     * TabHost; every caller checks for -1 before indexing config.tabs.
     */
    public final int getCurrentTabIndex(){
        if(config.tabs == null) return -1;
        if(config.tabs.size() == 0) return -1;
        if(tabManager == null) return -1;
        return tabManager.tabHost.getCurrentTab();
    }

    /**
     * Shows a welcome toast, after a 150 ms pause, each time the device is unlocked while the
     * activity is started.
     */
    public class UserPresentReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            AppUtils.showToast(context, "Welcome back :)", true, 0, 0);
        }
    }

}
