package app.ui;

import android.content.Intent;

/**
 * Action callback of a tab (TabInfo.callback, set through BaseFeedbackActivity.setTabCallback).
 * handleAction passes it every action name it does not handle itself; a returned Intent is
 * started with request code 1, null starts nothing.
 */
public abstract class ActionHandler {
    public abstract Intent getIntentForAction(String actionName);
}
