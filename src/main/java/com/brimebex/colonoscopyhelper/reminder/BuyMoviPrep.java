/*
 * Shows one narrated reminder screen as a fragment and moves the user on to a PickUp screen.
 * onCreateView inflates the layout, onStart fills in the date text and wires the Next button, and
 * onResume builds and starts a new MediaPlayer picked by the device display language. The single
 * player in narator is stopped in onPause and onStop, released at the start of the next onResume,
 * and released in onDestroy, which also finishes the host activity. The replay menu item restarts
 * that player when it is not already playing.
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

public class BuyMoviPrep extends Fragment {

	private Button bNext;
	private TextView tvDateTime;
	/**
	 * Null until the first onResume, and stays null when a file-based player cannot be created.
	 */
	private MediaPlayer narator;
	
	/**
	 * Passed as they are to Utils.setDateLocalize; nothing in this class assigns them.
	 */
	private int year, month, monthDay, hour, minute;
	private SharedPreferences prefs;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_buy_moviprep, container, false);
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.replay, menu);
	}
	
	@Override
	// replays the narration
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// A player that is already playing is left alone, so repeated presses never restart it
		// midway; a null player makes the press do nothing.
		if(narator != null && (!narator.isPlaying()) ){
			  narator.start();
		  }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Without this call the fragment's onCreateOptionsMenu is never invoked, so the replay
		// item would not appear.
		setHasOptionsMenu(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(BuyMoviPrep.this.getActivity());
		// onCreateView has already run by onStart, so getView() returns the inflated layout here;
		// the date view is looked up through the activity, which finds it once this layout is
		// attached.
		bNext = (Button) this.getView().findViewById(R.id.bNext);	
		tvDateTime = (TextView) this.getActivity().findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(this.getActivity(), prefs, year, month, monthDay, hour, minute));
		
		Log.e("BloodThinner", "stackEntryCount: " + this.getActivity().getSupportFragmentManager().getBackStackEntryCount());
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh listener is set on every start, replacing the previous one, and hands
				// the content container id and a new PickUp fragment to Utils.replaceFragment.
				Utils.replaceFragment(BuyMoviPrep.this.getActivity(), android.R.id.content, new PickUp());
			}
		});	
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
	    
		
		// getDisplayLanguage names the language in that language itself, so a Korean locale gives
		// "한국어" and a Spanish one "español"; those two read an mp3 from a folder on external
		// storage and every other language uses the bundled raw resource.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File outFile = new File(dir, "korean_buymoviprep.mp3");
			Uri uri = Uri.fromFile(outFile);
			// MediaPlayer.create returns null when the file is missing or unreadable, so the guard
			// leaves the screen silent and the replay item inert.
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File outFile = new File(dir, "spanish_buy_moviprep.mp3");
			Uri uri = Uri.fromFile(outFile);
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(this.getActivity(), R.raw.reminder_buy_moviprep);
				// If create returns null here, start throws and the catch only prints the stack
				// trace.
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
		// Destroying this fragment also ends the host activity, except when the
		// screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only stops playback; the player object is kept until the next onResume or onDestroy
		// releases it.
		Utils.stopMediaPlayer(narator);
			
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
}
