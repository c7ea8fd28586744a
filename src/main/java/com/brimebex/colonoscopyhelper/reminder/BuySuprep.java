/*
 * Displays a narrated reminder screen in a fragment and advances to a PickUp fragment when Next is
 * pressed. onCreateView supplies the layout, onStart sets up the menu, the date line and the
 * button, and onResume creates and starts a MediaPlayer based on the display language. The one
 * player field is stopped on pause and stop, released before each new one is created on resume,
 * and released on destroy, which also finishes the activity. A replay menu item restarts the
 * player when it is idle.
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

public class BuySuprep extends Fragment {

	private Button bNext;
	private TextView tvDateTime;
	/**
	 * Replaced on every onResume; null until then or when creating the player from a file fails.
	 */
	private MediaPlayer narator;
	
	/**
	 * Sent to Utils.setDateLocalize as they stand; this class never sets them.
	 */
	private int year, month, monthDay, hour, minute;
    private SharedPreferences prefs;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_buy_suprep, container, false);
	}
	
	@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.replay, menu);
		}
		
		@Override
		// replays the narration
		public boolean onOptionsItemSelected(MenuItem item) {
			
			// Restarts only an idle player; a narration already playing is not interrupted or
			// rewound.
			if(narator != null && (!narator.isPlaying()) ){
			  narator.start();
			}
			
			return super.onOptionsItemSelected(item);
		}
	
	@Override
	public void onStart() {
		super.onStart();
		// The replay item only appears once the fragment declares that it has an options menu.
		setHasOptionsMenu(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(BuySuprep.this.getActivity());
		// By onStart the layout from onCreateView is available through getView(); the date view is
		// reached through the activity, which can see the attached fragment layout.
		bNext = (Button) this.getView().findViewById(R.id.bNext);	
		tvDateTime = (TextView) this.getActivity().findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(this.getActivity(), prefs, year, month, monthDay, hour, minute));
		
		Log.e("BloodThinner", "stackEntryCount: " + this.getActivity().getSupportFragmentManager().getBackStackEntryCount());
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets a new listener on each start that gives Utils.replaceFragment the content
				// container id and a new PickUp fragment.
				Utils.replaceFragment(BuySuprep.this.getActivity(), android.R.id.content, new PickUp());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		// getDisplayLanguage returns the language name in that language, so "한국어" matches Korean
		// and "español" Spanish; those use mp3 files on external storage and all other languages
		// fall back to the raw resource.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File outFile = new File(dir, "korean_buysuprep.mp3");
			Uri uri = Uri.fromFile(outFile);
			
			// MediaPlayer.create yields null if the file cannot be opened; the check after it
			// avoids calling start on null.
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File outFile = new File(dir, "spanish_buy_suprep.mp3");
			Uri uri = Uri.fromFile(outFile);			
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(this.getActivity(), R.raw.reminder_buy_suprep);
		        // With a null player this throws, and the catch only prints the stack trace,
		        // leaving the screen silent.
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
		// The host activity is finished whenever this fragment is destroyed, except when the
		// screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops without releasing, so the player survives until onResume or onDestroy releases it.
		Utils.stopMediaPlayer(narator);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
}
