/*
 * Runs the main screen: a FragmentTabHost with five tabs (Home, MySchedule, PreparationEdit, Info,
 * Images), where selecting a tab also sets the action bar title. onCreate builds the tabs and
 * picks the starting one. onResume runs after onCreate and on each return to this activity. When
 * the device language is Spanish or Korean and the matching audio folder on external storage is
 * missing or empty, it sends the user to SplashActivity and closes this activity. The tab host,
 * preferences and action bar are kept in public static fields.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.brimebex.colonoscopyhelper.utils.Constants;

import java.io.File;
import java.util.Locale;

public class MainActivity extends ActionBarActivity {

	public static final String EXTRA_CURRENT_TAB = "current_tab";

	/**
	 * These three fields are set in onCreate and stay null until the first instance is created;
	 * after that they hold the objects of the most recent instance.
	 */
	public static FragmentTabHost mTabHost;
	public static SharedPreferences prefs;
	public static ActionBar ACTIONBAR;

	private Context context;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager FM = getSupportFragmentManager();
		Fragment fragment = FM.findFragmentByTag(Constants.PREP_BOWEL);
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Without downloaded audio for the language, go back to the splash screen
		if (Locale.getDefault().getDisplayLanguage().equals("español")) {
			// getDisplayLanguage() returns the language's name in the default locale itself, so
			// the literal matches only when the device is set to that language; every other
			// language skips the audio check.
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			// listFiles runs before the existence check, so a missing folder gives null here.
			// mkdirs then creates the folder, yet the splash screen still opens on this pass.
			File contents[] = dir.listFiles();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A null result (folder missing, not a directory, or unreadable) and an empty folder
			// lead to the same redirect.
			if (contents == null) {
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				finish();			
			} else if (contents.length == 0) {
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			// This is the same check as for Spanish, using the Korean audio folder.
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File contents[] = dir.listFiles();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (contents == null) {
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				finish();			
				Log.i("MainActivity", "contents: contents contents contents");
			} else if (contents.length == 0) {
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				finish();
			}
		}
		
		Log.i("MainActivity", "onStart: onStart onStart onStart");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabhost);
		Log.i("MainActivity", "onCreate: onCreate onCreate onCreate");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		context = getApplicationContext();

		ACTIONBAR = getSupportActionBar();
		ACTIONBAR.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0762a1")));

		// The custom tab indicator views are inflated with no parent, so setIndicator receives
		// standalone views.
		View vHome = LayoutInflater.from(context).inflate(
				R.layout.tab_icon_home, null, false);
		View vMySchedule = LayoutInflater.from(context).inflate(
				R.layout.tab_icon_my_schedule, null, false);
		View vPrep = LayoutInflater.from(context).inflate(
				R.layout.tab_icon_prep, null, false);
		View vInfo = LayoutInflater.from(context).inflate(
				R.layout.tab_icon_info, null, false);
		View vImages = LayoutInflater.from(context).inflate(
				R.layout.tab_icon_images, null, false);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab fragments go into R.id.content of activity_tabhost. Tabs get indices in the order
		// they are added: 0 Home, 1 MySchedule, 2 PreparationEdit, 3 Info, 4 Images.
		mTabHost.setup(context, getSupportFragmentManager(), R.id.content);

		mTabHost.addTab(mTabHost.newTabSpec("vHome").setIndicator(vHome),
				Home.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("vMySchedule").setIndicator(
				vMySchedule), MySchedule.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("vPrep").setIndicator(vPrep),
				PreparationEdit.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("vInfo").setIndicator(vInfo),
				Info.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("vImages").setIndicator(vImages),
				Images.class, null);

		mTabHost.getTabWidget().setDividerDrawable(null);
		// The ids compared here must match the tags given to newTabSpec above; an id that matches
		// none leaves the title unchanged.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("vHome")) {
					ACTIONBAR.setTitle(getString(R.string.main_activity_tabs_home));
				}

				if (tabId.equals("vMySchedule")) {
					ACTIONBAR
							.setTitle(getString(R.string.main_activity_tabs_myschedule));
				}

				if (tabId.equals("vPrep")) {
					ACTIONBAR
							.setTitle(getString(R.string.main_activity_tabs_edit_myschedule));
				}

				if (tabId.equals("vInfo")) {
					ACTIONBAR
							.setTitle(getString(R.string.main_activity_tabs_information));
				}

				if (tabId.equals("vImages")) {
					ACTIONBAR
							.setTitle(getString(R.string.main_activity_tabs_images));
				}

			}
		});

		// An EXTRA_CURRENT_TAB extra takes priority. Otherwise, PREFS_IS_CREATED true opens index
		// 1 (MySchedule), and false or unset opens index 2 (PreparationEdit).
		int currentTab = getIntent().getIntExtra(
				EXTRA_CURRENT_TAB,
				prefs.getBoolean(Constants.PREFS_IS_CREATED, false) ? 1 : 2);

		mTabHost.setCurrentTab(currentTab);
		Log.i("MainActivity", "onCreate: currentTab Controller " + currentTab);
	}
}
