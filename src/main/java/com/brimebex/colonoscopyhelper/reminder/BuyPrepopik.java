/*
 * Presents a spoken reminder screen as a fragment, then sends the user on to a PickUp fragment.
 * The layout comes from onCreateView; onStart sets the options menu, the date line and the Next
 * button, and onResume creates and starts a new MediaPlayer chosen by display language. narator is
 * the only player: onPause and onStop stop it, the next onResume releases it before creating
 * another, and onDestroy releases it and finishes the host activity. Pressing the replay menu item
 * restarts it if it is idle.
 */
package com.brimebex.colonoscopyhelper.reminder;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Utils;

import java.io.File;
import java.util.Locale;

public class BuyPrepopik extends Fragment {

	private Button bNext;
	private TextView tvDateTime;
	/**
	 * Holds the player created in onResume; null before the first resume or when a file-based
	 * player could not be built.
	 */
	private MediaPlayer narator;
	
	/**
	 * Forwarded unchanged to Utils.setDateLocalize and never assigned in this class.
	 */
	private int year, month, monthDay, hour, minute;
    private SharedPreferences prefs;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_buy_prepopik, container, false);
	}
	
	@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			
			inflater.inflate(R.menu.replay, menu);
		}
		
		@Override
		// replays the narration
		public boolean onOptionsItemSelected(MenuItem item) {		
			// Starts the player again only when it exists and is not playing, so pressing replay
			// mid-narration has no effect.
			if(narator != null && (!narator.isPlaying()) ){
			  narator.start();
			}
			
			return super.onOptionsItemSelected(item);
		}
	
	@Override
	public void onStart() {
		super.onStart();
		// Needed so the framework calls this fragment's onCreateOptionsMenu and the replay item is
		// added.
		setHasOptionsMenu(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(BuyPrepopik.this.getActivity());
		// The fragment view exists by onStart because onCreateView ran first; the date text view
		// is found through the activity's hierarchy, which includes this attached layout.
		bNext = (Button) this.getView().findViewById(R.id.bNext);	
		tvDateTime = (TextView) this.getActivity().findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(this.getActivity(), prefs, year, month, monthDay, hour, minute));
		
		Log.e("BloodThinner", "stackEntryCount: " + this.getActivity().getSupportFragmentManager().getBackStackEntryCount());
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each start installs a new listener, which passes the content container id and a
				// new PickUp fragment to Utils.replaceFragment.
				Utils.replaceFragment(BuyPrepopik.this.getActivity(), android.R.id.content, new PickUp());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		// The display language is compared by its own-language name, "한국어" for Korean and
		// "español" for Spanish; those read an mp3 from external storage, everything else plays
		// the raw resource packaged with the app.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
	    	File outFile = new File(dir, "korean_buyprepopik.mp3");
			Uri uri = Uri.fromFile(outFile);
			// A missing or unreadable file makes create return null; the null check then keeps
			// playback off instead of throwing.
			this.narator = MediaPlayer.create(BuyPrepopik.this.getActivity(), uri);

			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
	    	File outFile = new File(dir, "spanish_buy_prepopik.mp3");
			Uri uri = Uri.fromFile(outFile);
			this.narator = MediaPlayer.create(BuyPrepopik.this.getActivity(), uri);

			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(BuyPrepopik.this.getActivity(), R.raw.reminder_buy_prepopik);
				// A null player from create makes this call throw, which the catch below only logs
				// as a stack trace.
				this.narator.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.releaseMediaPlayer(narator);
		// Tearing down this fragment finishes the host activity as well, except when the
		// screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Playback stops but the player is not released; onResume or onDestroy does that.
		Utils.stopMediaPlayer(narator);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
}
