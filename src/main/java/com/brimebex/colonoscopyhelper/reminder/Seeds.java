/*
 * Shows a reminder screen with a stored date and a narrated clip, then on Next opens the screen
 * for the bowel-prep product saved under PREFS_PREP_BOWEL. onResume picks the narration by display
 * language. It is stopped in onPause and onStop, released at the next onResume and in onDestroy,
 * and replayed from the options menu. Unlike PickUp, destroying this fragment leaves the host
 * activity open.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;

import java.io.File;
import java.util.Locale;

public class Seeds extends Fragment implements Constants {
	private Button bNext;
	private TextView tvDateTime;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private MediaPlayer narator;
	
	//date time
    private int year;
	private int month;
	private int monthDay;
	private int hour;
	private int minute;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminder_seed, container, false);
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.replay, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Any menu item replays the narration if it exists and is idle; the event still reaches
    	// the superclass.
    	if(narator!=null)
        	if(!narator.isPlaying())
        		narator.start();
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
		bNext = (Button)getView().findViewById(R.id.bNext);
		// Found in the host activity's views rather than in this fragment's layout.
		tvDateTime = (TextView)getActivity().findViewById(R.id.tvDateTime);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		tvDateTime.setText(Utils.setDateLocalize(getActivity(), prefs, year, month, monthDay, hour, minute));
		Log.e("BloodThinner", "stackEntryCount: "+getActivity().getSupportFragmentManager().getBackStackEntryCount());
		
		bNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The stored value is a product's display label in English or Korean, so each test
				// accepts both forms. If nothing is stored, the empty default matches no label and
				// the click does nothing.
				String bowel_type = prefs.getString(PREFS_PREP_BOWEL, "");
				// The non-short-circuit | gives the same result as || here because equals has no
				// side effects. Every label is distinct, so at most one branch replaces the
				// fragment. Example: a stored "Suprep" fails the first four tests and opens
				// BuySuprep.
				if(bowel_type.equals(PREP_BOWEL_GOLYTELY)|bowel_type.equals(PREP_BOWEL_GOLYTELY_KO)) {
					Utils.replaceFragment(getActivity(), android.R.id.content, new BuyGolytely());
				}
				if(bowel_type.equals(PREP_BOWEL_MIRALAX)|bowel_type.equals(PREP_BOWEL_MIRALAX_KO)) 
					Utils.replaceFragment(getActivity(), android.R.id.content, new BuyMiralax());
				if(bowel_type.equals(PREP_BOWEL_MOVIPREP)|bowel_type.equals(PREP_BOWEL_MOVIPREP_KO)) 
					Utils.replaceFragment(getActivity(), android.R.id.content, new BuyMoviPrep());
				if(bowel_type.equals(PREP_BOWEL_SUPREP)|bowel_type.equals(PREP_BOWEL_SUPREP_KO)) 
					Utils.replaceFragment(getActivity(), android.R.id.content, new BuySuprep());
				if(bowel_type.equals(PREP_BOWEL_PREPOPIK)|bowel_type.equals(PREP_BOWEL_PREPOPIK_KO)) 
					Utils.replaceFragment(getActivity(), android.R.id.content, new BuyPrepopik());
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		// getDisplayLanguage answers in the default locale's own language, so these literals match
		// a device set to Korean or Spanish.
		if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File file = new File(getPath,"korean_avoid_seeds.mp3"); 
			// MediaPlayer.create returns null when the file is missing or unreadable, which leaves
			// the screen silent.
			narator = MediaPlayer.create(getActivity(), Uri.fromFile(file));
			if (narator != null) narator.start();
		}else if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
            File file = new File(getPath,"spanish_avoid_seeds.mp3");
            narator = MediaPlayer.create(getActivity(), Uri.fromFile(file)); 
            if (narator != null) narator.start();
        } else {
			try {
				// This bundled clip serves any other language; the catch also covers start on a
				// null player.
				narator = MediaPlayer.create(getActivity(), R.raw.prep_seeds);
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stopped on pause and on stop, and released on the next resume or in onDestroy.
		Utils.stopMediaPlayer(narator);
    }
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
}
