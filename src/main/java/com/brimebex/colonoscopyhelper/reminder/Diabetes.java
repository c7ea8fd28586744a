/*
 * Shows a narrated reminder fragment whose Next button either returns to the previous back stack
 * entry or ends the sequence with a closing dialog. onCreateView inflates the layout, onStart
 * reads the back stack size and wires the button, and onResume creates and starts a MediaPlayer
 * chosen by display language. The player is stopped on pause and stop, released before re-creation
 * on resume, and released on destroy. No options menu is set up here, so there is no replay item.
 */
package com.brimebex.colonoscopyhelper.reminder;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.io.File;
import java.util.Locale;

public class Diabetes extends Fragment {

	private Button bNext;
	private TextView tvDateTime;
	/**
	 * Null before the first resume or when a file-based player could not be created.
	 */
	private MediaPlayer narator;
	
	/**
	 * Handed to Utils.setDateLocalize unchanged; nothing here assigns them.
	 */
	private int year, month, monthDay, hour, minute;
    private SharedPreferences prefs;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_diabetes, container, false);		
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		prefs = PreferenceManager.getDefaultSharedPreferences(Diabetes.this.getActivity());
		bNext = (Button) this.getView().findViewById(R.id.bNext);	
		tvDateTime = (TextView) this.getActivity().findViewById(R.id.tvDateTime);

		// Read once in onStart and captured as final, so the click handler decides on this
		// snapshot rather than the stack size at the moment of the click.
		final FragmentManager fm = this.getActivity().getSupportFragmentManager();	
		final int count = fm.getBackStackEntryCount();
		Log.e("IronPill", "sctackEntryCount: " + count);
		
		tvDateTime.setText(Utils.setDateLocalize(this.getActivity(), prefs, year, month, monthDay, hour, minute));
		
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("IronPill", "sctackEntryCount: " + count);

				// more reminders remain on the back stack: go back to the previous one
				if(count > 4) {
					// Example: with 5 entries this pops the top one and the previous reminder
					// returns; with 4 or fewer the dialog below is shown instead.
					fm.popBackStack();
				} else {
					// The dialog's OK button dismisses it and finishes the host activity, ending
					// the reminder sequence.
					final CHDialog alert = new CHDialog(Diabetes.this.getActivity());
					alert.setTitle(Diabetes.this.getString(R.string.thank_you));
					alert.setMessage(Diabetes.this.getString(R.string.blood_thinner_thats_all));   				   				
					alert.setPositiveButton(Diabetes.this.getString(R.string.ok), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alert.dismiss();
							Diabetes.this.getActivity().finish();
						}    				
					});
					alert.show();
				}
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		// Matches the language name as written in that language, "한국어" or "español", to load an
		// mp3 from external storage; any other language plays the bundled raw resource.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File outFile = new File(dir, "korean_diabetes.mp3");
			Uri uri = Uri.fromFile(outFile);
			// create returns null for a missing or unreadable file, and the null check keeps start
			// from being called on it.
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File outFile = new File(dir, "spanish_diabetes.mp3");
			Uri uri = Uri.fromFile(outFile);			
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(this.getActivity(), R.raw.prep_diabetes);
				// A null result from create makes this throw; the catch only prints the stack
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops only; the player is released on the next onResume or in onDestroy.
		Utils.stopMediaPlayer(narator);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}		
}
