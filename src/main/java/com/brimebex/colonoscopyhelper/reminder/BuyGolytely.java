/*
 * Shows the reminder to buy Golytely and plays its narration. The narration is a Korean or Spanish
 * file from external storage, chosen by the device language, or else a bundled resource; the
 * replay menu item starts it again. Next replaces this screen with PickUp in the activity's root
 * content view. When this fragment is destroyed, the host activity finishes too, unless the screen
 * is only being recreated.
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
import com.brimebex.colonoscopyhelper.utils.Utils;

import java.io.File;
import java.util.Locale;

public class BuyGolytely extends Fragment 
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.reminder_buy_golytely, container, false);
	}

	private Button bNext;
	/**
	 * These fields are never assigned in this class, so setDateLocalize receives Java's default of
	 * 0 for each.
	 */
	private int year, month, monthDay, hour, minute;
	private SharedPreferences prefs;
	private TextView tvDateTime; 
	private MediaPlayer narator;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.replay, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts the narration only when it is not already playing; the item is not consumed.
		if(narator!=null)if(!narator.isPlaying())narator.start();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Called here instead of in onCreate, so the replay item appears once the fragment starts.
		setHasOptionsMenu(true);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		bNext = (Button) getView().findViewById(R.id.bNext);
		// The date/time view belongs to the host activity's layout, not to this fragment's view.
		tvDateTime  = (TextView) getActivity().findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(getActivity(), prefs, year, month, monthDay, hour, minute));


		// Logs the back stack depth under the BloodThinner tag.
		Log.e("BloodThinner","stackEntryCount: "+getActivity().getSupportFragmentManager().getBackStackEntryCount());

		bNext.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				// android.R.id.content is the activity's root content container, so PickUp takes
				// over the whole screen.
				Utils.replaceFragment(getActivity(), android.R.id.content, new PickUp());
			}
		});	
	}


	@Override
	public void onResume() 
	{
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		// The language is matched by its name in the locale's own language, so the two branches
		// apply only to Korean and Spanish locales.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어"))
		{
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File file = new File(getPath, "korean_buygolytely.mp3");

			// MediaPlayer.create returns null if the file on external storage cannot be opened, so
			// start is guarded.
			narator = MediaPlayer.create(getActivity() , Uri.fromFile(file));
			if (narator != null) narator.start();
		}
		else if(Locale.getDefault().getDisplayLanguage().equals("español"))
		{
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File file = new File(getPath, "spanish_buygolytely.mp3");

			narator = MediaPlayer.create(getActivity() , Uri.fromFile(file));
			if (narator != null) narator.start();
		}
		else
		{
			// For the bundled resource, the try catches a failed create, where start would run on
			// null.
			try
			{
				narator = MediaPlayer.create(getActivity(), R.raw.reminder_buy_golytely);
				narator.start();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Utils.releaseMediaPlayer(narator);
		// When this fragment is destroyed, the host activity is finished too, except when the
		// screen is only being recreated, for example rotated.
		if (!getActivity().isChangingConfigurations()) getActivity().finish();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// Narration stops on pause and again on stop. The player is released on the next resume or
		// in onDestroy.
		Utils.stopMediaPlayer(narator);

		
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}

}
