/*
 * Shows a narrated reminder screen as its own activity, with a replay menu item and a Next button
 * that closes it. onCreate sets the layout, the action bar color, the preview flag from the
 * launching intent, the date line and the button; onResume creates and starts a MediaPlayer chosen
 * by display language. The player is stopped in onPause and onStop, released before re-creation in
 * onResume, and released in onDestroy. Outside preview mode, Next also opens MainActivity on a
 * chosen tab.
 */
package com.brimebex.colonoscopyhelper.reminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;

import java.io.File;
import java.util.Locale;

/**
 * Implements Constants to use NOTIF_IS_PREVIEW without qualifying it.
 */
public class DiabetesActivity extends ActionBarActivity implements Constants{

	private Button bNext;
	private TextView tvDateTime;
	private MediaPlayer narator;
	
	/**
	 * Static, so it is shared by all instances and holds the value from the most recent onCreate.
	 */
	public static boolean isPreview;
	
	/**
	 * Passed to Utils.setDateLocalize unchanged; this class never assigns them.
	 */
	private int year, month, monthDay, hour, minute;
    private SharedPreferences prefs;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.reminder_diabetes);  
    
	    this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0762a1")));
		
		// Defaults to false when the launching intent has no such extra, which leads to the
		// MainActivity branch in the click handler.
		isPreview = getIntent().getBooleanExtra(NOTIF_IS_PREVIEW, false);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(DiabetesActivity.this);
		bNext = (Button) findViewById(R.id.bNext);	
		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(DiabetesActivity.this, prefs, year, month, monthDay, hour, minute));
		
		bNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Preview only closes this screen. Otherwise MainActivity opens with tab index 1,
				// and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity
				// instead of stacking a new copy on top.
				if(isPreview) {
					DiabetesActivity.this.finish();
				} else {
					DiabetesActivity.this.finish();
					Intent intent = new Intent(DiabetesActivity.this, MainActivity.class);
					intent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
			}
		});
		
    }
        
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.replay, menu);
		// The base Activity returns true here, which lets the inflated replay menu be shown.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	// replays the narration
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only an idle player is restarted, so the narration is never cut off and rewound by a
		// second press.
		if (narator != null && (!narator.isPlaying())) {
			narator.start();
		}

		return super.onOptionsItemSelected(item);
	}
        
	@Override
	public void onResume() {
		super.onResume();
		// The player from the previous resume was only stopped; release it before making a new one.
		Utils.releaseMediaPlayer(narator);
		
		// Picks the narration by the language's own name, "한국어" or "español", reading an mp3 from
		// external storage; all other languages use the packaged raw resource.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
			File outFile = new File(dir, "korean_diabetes.mp3");
			Uri uri = Uri.fromFile(outFile);
			// A null result, from a missing or unreadable file, is tolerated by the check on the
			// next line.
			this.narator = MediaPlayer.create(this, uri);
			if (this.narator != null) this.narator.start();
		} else if(Locale.getDefault().getDisplayLanguage().equals("español")) {
			File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
			File outFile = new File(dir, "spanish_diabetes.mp3");
			Uri uri = Uri.fromFile(outFile);			
			this.narator = MediaPlayer.create(this, uri);
			if (this.narator != null) this.narator.start();
		} else {
			try {
				this.narator = MediaPlayer.create(this, R.raw.prep_diabetes);
				// If create returned null this throws, and the catch only prints the stack trace.
				this.narator.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}			       	  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unlike the fragment screens, nothing else is finished here, because this activity is
		// itself the screen being destroyed.
		Utils.releaseMediaPlayer(narator);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops without releasing; onResume or onDestroy releases the player.
		Utils.stopMediaPlayer(narator);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}
        
}
