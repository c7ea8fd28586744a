/*
 * Shows a reminder screen with a stored date and a narrated clip, then sends the user onward based
 * on medication flags kept in the default shared preferences. onResume picks the clip by the
 * device's display language. Korean and Spanish clips come from folders on external storage, and
 * any other language uses a bundled raw resource. The player is stopped in onPause and onStop,
 * released at the next onResume and in onDestroy, and restarted from the options menu. Next opens
 * the iron-pill or blood-thinner screen, or, when neither flag is set, a closing dialog that ends
 * the activity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.InitialRemindersActivity;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.io.File;
import java.util.Locale;

public class PickUp extends Fragment implements Constants {
	private Button bNext;
	private TextView tvDateTime;
	private SharedPreferences prefs;
	private MediaPlayer narator;
	
	//date time
	private int year;
	private int month;
	private int monthDay;
	private int hour;
	private int minute;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reminder_pickup, container, false);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.replay, menu);
    }

    /**
     * Any selected item, not only the replay entry, restarts the narration if it exists and is
     * idle; the event still goes to the superclass, so this method does not consume it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if(narator!=null)
        	if(!narator.isPlaying())
        		narator.start();
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Called here so that onCreateOptionsMenu runs and adds the replay item.
		setHasOptionsMenu(true);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		bNext = (Button)getView().findViewById(R.id.bNext);
		// Found in the host activity's views, not in this fragment's own layout.
		tvDateTime = (TextView)getActivity().findViewById(R.id.tvDateTime);
		Log.e("BloodThinner", "stackEntryCount: "+getActivity().getSupportFragmentManager().getBackStackEntryCount());
		tvDateTime.setText(Utils.setDateLocalize(getActivity(), prefs, year, month, monthDay, hour, minute));

		bNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flags are read on every click, so preference changes made after onStart
				// still take effect.
				boolean isThinner = prefs.getBoolean(Constants.PREFS_IS_THINNER, false);
				boolean isPill = prefs.getBoolean(Constants.PREFS_IS_TAKINGPILLS, false);
				if(!isThinner && !isPill) {
					showDismissiveAlert();
					InitialRemindersActivity.MEDICATION_COUNT = 0;
				}
				// The two branches are independent: with both flags true, MEDICATION_COUNT rises
				// by 2 and two replacements are requested, the iron-pill one first.
				if(isPill) { 
					Utils.replaceFragment(getActivity(), android.R.id.content, new IronPill());
					InitialRemindersActivity.MEDICATION_COUNT += 1;
				}
				if(isThinner) {
					Utils.replaceFragment(getActivity(), android.R.id.content, new BloodThinner());
					InitialRemindersActivity.MEDICATION_COUNT += 1;
				}
			}
		});
	}
	
	/**
	 * OK always finishes the host activity. Outside preview it also opens MainActivity on tab 1,
	 * and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
	 * task.
	 */
	private void showDismissiveAlert() {
		final CHDialog alert = new CHDialog(getActivity());
		alert.setTitle(getString(R.string.thank_you));
		alert.setMessage(Html.fromHtml(getString(R.string.blood_thinner_thats_all)));
		alert.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
				if(InitialRemindersActivity.isPreview) {
					getActivity().finish();
				} else {
					//start main
					getActivity().finish();
					// finish only schedules the close, so getActivity() still returns the activity
					// while this intent is built and started.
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
		// getDisplayLanguage names the language in the default locale's own language, so these
		// literals match a device set to Korean or Spanish.
		if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			// If the file is missing or unreadable, MediaPlayer.create returns null and no
			// narration plays.
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File file = new File(getPath,"korean_get_ride.mp3"); 
			narator = MediaPlayer.create(getActivity(), Uri.fromFile(file));
			if (narator != null) narator.start();
		}else if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
            File file = new File(getPath,"spanish_get_ride.mp3");
            narator = MediaPlayer.create(getActivity(), Uri.fromFile(file)); 
            if (narator != null) narator.start();
        } else {	
			// The try also covers a null result from create, since start would then throw.
			try {
				narator = MediaPlayer.create(getActivity(), R.raw.prep_pickup);
				narator.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.releaseMediaPlayer(narator);
		// Destroying this fragment also closes its host activity, except when the
		// screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Narration is stopped on both pause and stop, and released on the next resume or in onDestroy.
		Utils.stopMediaPlayer(narator);
    }
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
}
