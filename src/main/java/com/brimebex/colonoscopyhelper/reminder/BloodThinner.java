/*
 * Shows the blood-thinner step of the initial reminders flow and plays its narration. The
 * narration is a Korean or Spanish file from external storage, chosen by the device language, or
 * else a bundled resource; the replay menu item starts it again. Next decrements the static
 * InitialRemindersActivity.MEDICATION_COUNT. While medications are still left, it pops back to the
 * previous screen; otherwise it shows a closing dialog that finishes the activity. The player is
 * stopped on pause and stop, and released on the next resume and on destroy.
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

public class BloodThinner extends Fragment 
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.reminder_bloodthinner, container, false);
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
		// Starts the narration only when it is not already playing; the item is not consumed,
		// because the super result is returned.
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
		// The date/time view is looked up in the activity, not in this fragment's layout, so it
		// belongs to the host screen.
		tvDateTime  = (TextView) getActivity().findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(getActivity(), prefs, year, month, monthDay, hour, minute));

		// go back to the next medication, or finish when none are left
		bNext.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The count is a static value shared by all screens of the flow, and each press
				// lowers it by one. For example, 2 becomes 1 and pops back; 1 becomes 0 and shows
				// the dialog. Extra presses at 0 make it negative and show the dialog again.
				InitialRemindersActivity.MEDICATION_COUNT--;

				if(InitialRemindersActivity.MEDICATION_COUNT>0)
				{
					getActivity().getSupportFragmentManager().popBackStack();
				}
				else
				{
					showDismissiveAlert();
				}

			}
		});	
	}

	/**
	 * In preview mode OK only closes the activity. Otherwise it also opens MainActivity on tab 1,
	 * with CLEAR_TOP so an existing MainActivity is brought forward.
	 */
	private void showDismissiveAlert()
	{
		final CHDialog alert = new CHDialog(getActivity());
		alert.setTitle(getString(R.string.thank_you));
		alert.setMessage(Html.fromHtml(getString(R.string.blood_thinner_thats_all)));		
		alert.setPositiveButton(getString(R.string.ok), new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				alert.dismiss();
				if(InitialRemindersActivity.isPreview)
				{
					getActivity().finish();
				}
				else
				{
					getActivity().finish();
					Intent mainIntent = new Intent(getActivity(), MainActivity.class);
					mainIntent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 1);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}
			}
		});

		alert.show();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		// getDisplayLanguage names the language in the default locale's own language, so "한국어" and
		// "español" match only Korean and Spanish locales.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어"))
		{
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File file = new File(getPath, "korean_blood_thinner.mp3");

			// MediaPlayer.create returns null when the file cannot be opened, for example when the
			// audio folder is missing, so start is guarded.
			narator = MediaPlayer.create(getActivity() , Uri.fromFile(file));
			if (narator != null) narator.start();
		}
		else if(Locale.getDefault().getDisplayLanguage().equals("español"))
		{
			File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File file = new File(getPath, "spanish_blood_thinner.mp3");

			narator = MediaPlayer.create(getActivity() , Uri.fromFile(file));
			if (narator != null) narator.start();
		}
		else
		{
			// For the bundled resource, the try catches a failed create, where start would run on
			// null.
			try 
			{
				narator = MediaPlayer.create(getActivity(), R.raw.prep_bloodthinners);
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
		// The player is released here and on the next resume. onPause and onStop just stop it.
		Utils.releaseMediaPlayer(narator);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		Utils.stopMediaPlayer(narator);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}

}
