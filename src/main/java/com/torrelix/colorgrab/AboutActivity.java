/*
 * Shows an about screen as a dialog-styled activity. onCreate picks a theme, clears the window
 * background, inflates the layout, fills its text lines and wires the OK and notice buttons to
 * their listeners. showNoticeDialog opens a scrolling notices dialog. A LifecycleHelper created in
 * onCreate is told of each start and stop.
 */
package com.torrelix.colorgrab;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrelix.common.LifecycleHelper;

import java.util.Locale;

import app.util.AppUtils;

	public class AboutActivity extends Activity
	{
        /**
         * One per activity instance, created in onCreate. onStart and onStop use it without a null
         * check and rely on onCreate having run first, which the activity lifecycle ensures.
         */
        private LifecycleHelper lifecycleHelper;

		/**
		 * Shows the notices layout in a scrolling dialog with its own icon and style, and an OK
		 * button label.
		 */
		final void showNoticeDialog()
        {
            AppUtils.showScrollDialog(
                    this, "Notices & Copyrights", R.layout.dialog_notice,
                    R.drawable.ic_dlg_notices, R.style.NoticeDialog, true, "OK", true, true );
        }

		@Override
		protected void onCreate( Bundle  savedInstanceState )
		{
			// Holo dialog theme where available, otherwise just drop the title bar
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				// Both this and requestWindowFeature below run before super.onCreate and
				// setContentView, because a window's theme and features must be fixed before its
				// content is set.
				setTheme( android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
			}
			else
			{
                requestWindowFeature( Window.FEATURE_NO_TITLE );
			}

            // With a transparent window background, only the areas the layout itself draws are
            // visible.
            getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );

			super.onCreate( savedInstanceState );

			setContentView(R.layout.about );

			// Created after setContentView and before onStart, which is the first method to use
			// it.
			lifecycleHelper = new LifecycleHelper( this );

            TextView companyLine = (TextView)findViewById( R.id.about_company_line );
            companyLine.setText( "\u00a9 2013 Examplecorp Ltd." );
            ((TextView)findViewById( R.id.about_version_line )).setText( "Version 2.1.0" );
            ((TextView)findViewById( R.id.about_link_line )).setText( 
                    "www."+"Examplecorp".toLowerCase(Locale.US)+".example");

			((Button)findViewById( R.id.bOK )).setOnClickListener(new OkClickListener( this ));
			((Button)findViewById( R.id.bNotice )).setOnClickListener(new NoticeClickListener( this ));
		}

        @Override
        protected void onStart()
        {
            super.onStart();
            // Runs after the activity's own start handling.
            lifecycleHelper.onActivityStart();
        }

        @Override
        protected void onStop()
        {
            super.onStop();
            lifecycleHelper.onActivityStop();
        }
	}
