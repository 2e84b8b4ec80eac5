package com.torrelix.colorgrab;

import android.view.View;

/**
 * Notices of the about screen: shows its notice dialog.
 */
public final class NoticeClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public NoticeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoticeDialog();
    }
}
