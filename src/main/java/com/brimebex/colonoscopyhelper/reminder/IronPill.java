/*
 * Shows a narrated reminder fragment whose Next button works through a shared count of remaining
 * medication screens, popping back to the previous screen until the count runs out and then
 * showing a closing dialog. onStart sets up the menu, reveals an extra text view, fills in the
 * date and wires the button; onResume creates and starts a MediaPlayer chosen by display language.
 * The player is stopped on pause and stop, released before re-creation on resume, and released on
 * destroy, which also finishes the activity. The dialog's OK either just closes the activity in
 * preview mode or also opens MainActivity.
 */
package com.brimebex.colonoscopyhelper.reminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.InitialRemindersActivity;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.io.File;
import java.util.Locale;

public class IronPill extends Fragment {

	private Button bNext;
	private TextView tvDateTime, tvShowInKO;
	/**
	 * Null before the first resume or when a file-based player cannot be created.
	 */
	private MediaPlayer narator;
	
	/**
	 * Forwarded as they are to Utils.setDateLocalize; never assigned in this class.
	 */
	private int year, month, monthDay, hour, minute;
    private SharedPreferences prefs;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_ironpill, container, false);		
	}
	
	@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			
			inflater.inflate(R.menu.replay, menu);
		}
		
		@Override
		// replays the narration
		public boolean onOptionsItemSelected(MenuItem item) {		
			// Replay restarts the player only when it exists and is idle, so a press mid-narration
			// changes nothing.
			if(narator != null && (!narator.isPlaying()) ){
			  narator.start();
			}
			
			return super.onOptionsItemSelected(item);
		}
	
	@Override
	public void onStart() {
		super.onStart();
		// Without this the fragment's onCreateOptionsMenu is not called and the replay item is
		// missing.
		setHasOptionsMenu(true);
	
		prefs = PreferenceManager.getDefaultSharedPreferences(IronPill.this.getActivity());
		bNext = (Button) this.getView().findViewById(R.id.bNext);	
		tvDateTime = (TextView) this.getActivity().findViewById(R.id.tvDateTime);
		
		// Found through the activity's view hierarchy and made visible on every start; nothing in
		// this class hides it again.
		tvShowInKO = (TextView) this.getActivity().findViewById(R.id.showInKo);
		tvShowInKO.setVisibility(View.VISIBLE);
		
		tvDateTime.setText(Utils.setDateLocalize(this.getActivity(), prefs, year, month, monthDay, hour, minute));
		
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MEDICATION_COUNT is a static counter on InitialRemindersActivity, and each press
				// uses one. Example: 2 becomes 1 and the back stack pops to the previous screen; 1
				// becomes 0 and the closing dialog appears; a count already at 0 drops to -1 and
				// also shows the dialog.
				InitialRemindersActivity.MEDICATION_COUNT--;
				
				 if(InitialRemindersActivity.MEDICATION_COUNT > 0){
					IronPill.this.getActivity().getSupportFragmentManager().popBackStack();
				} else {
					showDismissiveAlert();
				}
			}
		});
		
	}
	
	/**
	 * Builds the closing dialog with its message parsed as HTML, so markup in the string resource
	 * is rendered rather than shown as text.
	 */
	private void showDismissiveAlert() {
		final CHDialog alert = new CHDialog(
				getActivity());
		alert.setTitle(getString(R.string.thank_you));
		alert.setMessage(Html.fromHtml(getString(R.string.blood_thinner_thats_all)));
		alert.setPositiveButton(getString(R.string.ok),
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alert.dismiss();														
						// isPreview is read when OK is pressed, from the static field on
						// InitialRemindersActivity. In both branches this activity finishes; only
						// outside preview is MainActivity started on tab index 1, with CLEAR_TOP
						// closing activities above an existing MainActivity.
						if(InitialRemindersActivity.isPreview) {
							getActivity().finish();
						} else {
							getActivity().finish();
							Intent intent = new Intent(getActivity(), MainActivity.class);
							intent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 1);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
		alert.show();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		// The language name is compared as written in that language, "한국어" or "español", to load
		// an mp3 from external storage; any other language plays the bundled raw resource.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File outFile = new File(dir, "korean_iron_pills.mp3");
			Uri uri = Uri.fromFile(outFile);
			// create returns null for an unreadable or missing file; the check below then skips
			// start and leaves replay without a player.
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File outFile = new File(dir, "spanish_iron_pills.mp3");
			Uri uri = Uri.fromFile(outFile);			
			this.narator = MediaPlayer.create(this.getActivity(), uri);
			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(this.getActivity(), R.raw.prep_ironpills);
				// Throws if create returned null, and the catch only prints the stack trace.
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
		// Destroying this fragment finishes the host activity too, not only the player, except
		// when the screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops only; releasing waits for the next onResume or onDestroy.
		Utils.stopMediaPlayer(narator);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}	
}
