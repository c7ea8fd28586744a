/*
 * Hosts the Seeds reminder fragment as the whole content of an activity with a colored action bar,
 * and records whether the activity was opened as a preview. The preview flag is read from the
 * launching Intent in onCreate and kept in a static field.
 */
package com.brimebex.colonoscopyhelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.brimebex.colonoscopyhelper.reminder.Seeds;
import com.brimebex.colonoscopyhelper.utils.Constants;

public class InitialRemindersActivity extends ActionBarActivity implements Constants {

	public static int MEDICATION_COUNT = 0;
	/**
	 * The field is static, so other classes can read it without a reference to this activity. It
	 * is overwritten on every onCreate and falls back to false when the extra is missing.
	 */
	public static boolean isPreview = false;
	
	private ActionBar ACTIONBAR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isPreview = getIntent().getBooleanExtra(NOTIF_IS_PREVIEW, false);

		ACTIONBAR = getSupportActionBar();
		ACTIONBAR.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0762a1")));
		
		FragmentManager FM = getSupportFragmentManager();
		FragmentTransaction FT = FM.beginTransaction();

		// android.R.id.content is the activity's root content frame, so no setContentView call is
		// needed; replace rather than add keeps a single Seeds fragment there.
		FT.replace(android.R.id.content, new Seeds());
		
		FT.commit();
	}

}
