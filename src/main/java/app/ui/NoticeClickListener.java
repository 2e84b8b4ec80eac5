/*
 * Click handler that opens a scrollable dialog titled "Notices" with the notices header image, an
 * old dark theme and an OK button. The dialog's content is chosen by noticeId.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

import com.torrelix.colorgrab.R;

public final class NoticeClickListener implements View.OnClickListener
{
    public final Context context;
    /**
     * Passed through unchanged as the content argument of showScrollDialog.
     */
    public final int noticeId;


    public NoticeClickListener(Context context, int noticeId)
    {
        this.context = context;
        this.noticeId = noticeId;
    }


    @Override
    public void onClick(View v)
    {
        AppUtils.showScrollDialog(
            this.context,
            "Notices",
            this.noticeId,
            R.drawable.ic_dlg_header_notices,
            R.style.DialogOldDarkTheme,
            true,
            "OK",
            true,
            false
        );
    }
}
