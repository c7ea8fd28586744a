/*
 * Shows one full-screen reminder step, picked by the NOTIF_KEY and NOTIF_ID pair in the launching
 * intent, plays a narration for it, and on the user's answer asks AlarmReceiver.setAlarm to
 * schedule the next step, so the reminders form a chain of alarms that reopen this activity.
 * onCreate first loads the stored anchor date and time from the default SharedPreferences, then
 * tests each key/id pair in turn. A matching block sets a layout, chooses narration from an
 * external-storage folder or a raw resource depending on the default locale's display language,
 * and wires its buttons. Many dose steps come in three copies: a first screen, a repeat reached
 * through a 15-minute snooze that can snooze once more, and a final copy without a snooze button.
 * In preview mode (NOTIF_IS_PREVIEW) the buttons only close the screen and nothing is scheduled,
 * while the lifecycle methods stop and release the narrator and, for most keys, return to
 * MainActivity.
 */
package com.brimebex.colonoscopyhelper.receiver;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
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
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.InitialRemindersActivity;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.reminder.DiabetesActivity;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implementing Constants lets every NOTIF_*, ID_*, PREFS_* and PREP_* name below be used without
 * qualification; each branch of onCreate needs both the key string and the matching int id to
 * agree before it runs.
 */
public class ReminderActivity extends ActionBarActivity implements Constants {

	/**
	 * Log tag shared by the key and id logging in each onCreate branch and by onResume.
	 */
	public static final String tag = "ReminderActivity";
	
	/**
	 * Reminder key from the NOTIF_KEY extra; together with id it picks the single onCreate branch
	 * that builds the screen, and onDestroy tests it again to decide whether to reopen
	 * MainActivity.
	 */
	private String key;
	
	/**
	 * Numeric reminder id from the NOTIF_ID extra; it is also the id passed back to AlarmReceiver
	 * when the back button re-schedules this same reminder.
	 */
	private int id;
	
	/**
	 * Extras of the launching intent; onCreate calls getString on it without a null check, so the
	 * intent must always carry extras.
	 */
	private Bundle extras;
	
	/**
	 * Narration player for the current step; it is replaced in whichever branch matches, can stay
	 * null when MediaPlayer.create cannot open a file, and is started from the options menu and
	 * onResume and stopped or released from onPause, onStop and onDestroy.
	 */
	private MediaPlayer narator;
	
	/**
	 * Question line of reminder_template; assigned only in initViewForTemplate, so it stays null
	 * for branches that use their own layouts and never call that method.
	 */
	private TextView question;
	
	/**
	 * Title of reminder_template; some steps hide it (GONE) instead of setting text.
	 */
	private TextView title;
	
	/**
	 * Message text of reminder_template; its string depends on the step and, for some steps, on
	 * the stored bowel prep value.
	 */
	private TextView message;
	
	/**
	 * Date and time label present in every layout used here; each branch fills it through
	 * Utils.setDateLocalize from the stored anchor fields.
	 */
	private TextView tvDateTime;
	
	/**
	 * Primary answer button; its listener either schedules the next step, calls
	 * showFinishingReminders, or, in preview mode, only finishes.
	 */
	private Button bNow;
	
	/**
	 * Snooze button; it schedules a repeat 15 minutes out, and it is hidden on final copies, in
	 * preview mode, and on single-answer screens.
	 */
	private Button bLater;
	
	/**
	 * Default SharedPreferences, read in onCreate for the anchor time and in click listeners for
	 * the stored bowel prep choice.
	 */
	private SharedPreferences prefs;
	
	/**
	 * True when the screen is opened as a preview; then no alarm is scheduled, the back button
	 * does not re-arm the reminder, and onDestroy does not open MainActivity.
	 */
	private boolean isPreview = false;
	
	/**
	 * Anchor date and time, loaded once in onCreate from PREFS_YEAR through PREFS_MINUTE with 0 as
	 * the default when unset; every absolute schedule below is computed from these five fields.
	 */
	private int year;
	
	/**
	 * Passed directly to Calendar.set, which counts months from 0, so the stored value is used in
	 * that same 0-based form.
	 */
	private int month;
	
	private int monthDay;
	
	/**
	 * Anchor hour of day; branches compare it with 10 to choose between scheduling relative to the
	 * anchor day and relative to now.
	 */
	private int hour;

	private int minute;
	
	/**
	 * Picture of reminder_template; assigned only by initViewForTemplate.
	 */
	private ImageView ivImage;

	@Override
	public void onBackPressed() {
		// Leaving without answering re-schedules the same reminder one minute later
		if (!isPreview) {
			// Reads key and id again from the extras this screen was opened with, so the re-armed
			// alarm carries exactly the same pair.
			key = extras.getString(NOTIF_KEY);
			id = extras.getInt(NOTIF_ID);
	
			// One minute from now; Calendar is lenient by default, so minute 59 plus 1 becomes
			// minute 60 and normalizes to the next hour at :00, and the seconds of the current
			// time are kept.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 1);
			// Same id and key as the current reminder, so the next alarm reopens this very step.
			new AlarmReceiver().setAlarm(getApplicationContext(), id, key, c);
		}

		// The default back handling finishes the activity, which runs onPause and then onDestroy,
		// where MainActivity is reopened for most keys.
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the replay menu; whichever item is chosen, onOptionsItemSelected restarts the
		// narration.
		getMenuInflater().inflate(R.menu.replay, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu selection replays narration only when a player exists and is not already
		// playing; start() after playback has completed plays the clip again from the beginning.
		if (narator != null) {
			if (!narator.isPlaying()) {
				try {
					narator.start();
				} catch (IllegalStateException e) {
					// A player in a state that refuses start() is logged and otherwise ignored, so
					// the menu never crashes the screen.
					e.printStackTrace();
				}
			}
		}
		
		// The event is still passed to the base class, so the return value reflects its handling,
		// not the replay.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed action bar colour, applied before any branch sets a layout so every step shares
		// it.
		getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#0762a1")));
		
		// No null check follows; a launching intent without extras ends in a NullPointerException
		// on the next lines.
		extras = getIntent().getExtras();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		key = extras.getString(NOTIF_KEY);
		id = extras.getInt(NOTIF_ID);
		// Preview screens pass this flag explicitly; alarms launching the activity without it are
		// treated as real reminders.
		isPreview = getIntent().getBooleanExtra(NOTIF_IS_PREVIEW, false);
		
		// Load the anchor date and time once here; click listeners created later read these fields
		// instead of the preferences, so all steps of one screen use the same anchor.
		year = prefs.getInt(PREFS_YEAR, 0);
		month = prefs.getInt(PREFS_MONTH, 0);
		monthDay = prefs.getInt(PREFS_MONTHDAY, 0);
		hour = prefs.getInt(PREFS_HOUR, 0);
		minute = prefs.getInt(PREFS_MINUTE, 0);
		
		// The initial reminder is handed to InitialRemindersActivity with the preview flag copied
		// over; finish() only marks this activity for closing, so onCreate still runs through the
		// remaining key checks.
		if (key.equals(NOTIF_INITIAL) && (id == ID_INITIAL)) {
			Intent initialIntent = new Intent(this, InitialRemindersActivity.class);
			// CLEAR_TOP removes any activities above an existing InitialRemindersActivity in the
			// task instead of stacking another copy.
			initialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			initialIntent.putExtra(NOTIF_IS_PREVIEW, isPreview);
			startActivity(initialIntent);
			finish();
		}
		
		// The diabetes reminder is delegated to DiabetesActivity in the same way, again keeping
		// the preview flag.
		if (key.equals(PREP_DIABETES) && (id == ID_DIAB)) {
			Intent diabIntent = new Intent(this, DiabetesActivity.class);
			diabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			diabIntent.putExtra(NOTIF_IS_PREVIEW, isPreview);
			startActivity(diabIntent);
			finish();
		}
		
		// Drink-water step: it has its own layout with a single bNext button, and on a real answer
		// it schedules the first dose reminder for the stored bowel prep choice.
		if (key.equals(NOTIF_DRINK_WATER) && (id == ID_DRINK_WATER)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_drink_water);
			
			// getDisplayLanguage() names the default locale's language in that same locale, so
			// comparing it with a fixed literal picks one narration set; a match loads a file from
			// the colonoscopy_korean_audio folder on external storage.
			if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
				final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
				// MediaPlayer.create returns null when the file cannot be opened, hence the null
				// guard before start().
				narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "korean_no_solid_food.mp3")));
				if (narator != null) narator.start();
			} else
			if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
				// The second literal selects files from colonoscopy_spanish_audio; any other
				// display language falls through to the bundled raw resource.
				final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
				narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "spanish_no_solid_food.mp3")));
				if (narator != null) narator.start();
			} else {
				try {
					// Only the raw-resource branch is wrapped in try, so a failure there is
					// printed and the screen stays silent.
					narator = MediaPlayer.create(this, R.raw.reminder_drink);
					narator.start();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			final Button bNext = (Button) findViewById(R.id.bNext);
			
			// In preview the button is relabelled and only closes the screen, so nothing is
			// scheduled.
			if (isPreview) {
				bNext.setText(getString(R.string.ok));
				bNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				bNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The four listed prep values lead to a reminder at 13:00 on the current
						// day; the non-short-circuit | evaluates every comparison but yields the
						// same result as ||, and an unset preference reads as the empty string and
						// matches none.
						if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX)) {
							final Calendar cDulcolax = Calendar.getInstance();
							// The calendar keeps today's date and only the hour and minute are
							// replaced, so a tap at 09:00 gives 13:00 the same day; the date is
							// not moved forward when the tap is already past 13:00.
							cDulcolax.set(Calendar.HOUR_OF_DAY, 13);
							cDulcolax.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX, NOTIF_DULCOLAX, cDulcolax);
						}
						
						// The two MOVIPREP values schedule their first dose reminder at 17:00
						// today instead.
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MOVIPREP) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MOVIPREP_KO)
						) {
							final Calendar c = Calendar.getInstance();
							c.set(Calendar.HOUR_OF_DAY, 17);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP, NOTIF_MOVIPREP, c);
						}
						
						// The two PREPOPIK values also use 17:00 today, under their own id.
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_PREPOPIK) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_PREPOPIK_KO)
						) {
							final Calendar c = Calendar.getInstance();
							c.set(Calendar.HOUR_OF_DAY, 17);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK, NOTIF_PREPOPIK, c);
						}
						
						// The two SUPREP values also use 17:00 today; the four checks are
						// independent, so a value matching none of them schedules nothing.
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_SUPREP) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_SUPREP_KO)
						) {
							final Calendar c = Calendar.getInstance();
							c.set(Calendar.HOUR_OF_DAY, 17);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP, NOTIF_SUPREP, c);
						}
						
						// Finishes in every case, even when no prep value matched and no alarm was
						// set.
						finish();
					}
				});
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			// Shows the stored anchor as localized text through Utils.setDateLocalize.
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
		}
		
		// First reminder of the NOTIF_DULCOLAX chain, built on the shared reminder_template;
		// narration and message depend on both the stored prep pair and the display language.
		if (key.equals(NOTIF_DULCOLAX) && (id == ID_DULCOLAX)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			// Must run after setContentView, because it looks up title, message, question, image
			// and buttons inside the layout just set.
			initViewForTemplate();
			
			try {
				// For the GOLYTELY pair every language shows the if_instr variant of the message;
				// the chosen clip differs only by language.
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					// Same locale test as in the drink-water step, choosing the
					// colonoscopy_korean_audio file for the first dose.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else {
						// Bundled clip for this pair; a null player from create would throw here
						// and be printed by the catch below, leaving the message unset.
						narator = MediaPlayer.create(this, R.raw.dulcolax1_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					// For the MIRALAX pair the text depends on language: both external-storage
					// languages show the if_instr message, while the bundled-resource case shows
					// the plain message.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else {
						// The bundled-resource case uses a different clip from the GOLYTELY pair
						// and the plain message text.
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_1);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					}
				}
			} catch (Exception e) {
				// Any failure in narration setup is printed; the image, title and buttons below
				// are still configured.
				e.printStackTrace();
			}
			
			// Image and title are the same for every prep value; when the stored prep matches
			// neither pair, the message and narration stay unset.
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				// Preview collapses the screen to a single OK button that only closes it.
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cDulcolax = Calendar.getInstance();
						// Second-dose reminder two hours ahead at the top of the hour: a tap at
						// 13:20 gives 15:00, and at 23:10 the hour becomes 25, which the lenient
						// calendar turns into 01:00 the next day.
						cDulcolax.set(Calendar.HOUR_OF_DAY, cDulcolax.get(Calendar.HOUR_OF_DAY) +  2);
						cDulcolax.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_2, NOTIF_DULCOLAX_2, cDulcolax);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Snooze of 15 minutes from now, leading to the NOTIF_DULCOLAX_RE repeat:
						// 10:50 becomes minute 65, normalized to 11:05.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_RE, NOTIF_DULCOLAX_RE, c);
						
						finish();
					}
				});
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
		}
		
		// Repeat copy of the first NOTIF_DULCOLAX reminder; its content is the same first-dose
		// screen, but its snooze leads to the final copy.
		if (key.equals(NOTIF_DULCOLAX_RE) && (id == ID_DULCOLAX_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else {
						// Bundled clip and if_instr text for the GOLYTELY pair, as in the first
						// copy.
						narator = MediaPlayer.create(this, R.raw.dulcolax1_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					// For the MIRALAX pair this copy shows the plain message in every language,
					// unlike the first copy.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					} else {
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_1);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					}
				}
			} catch (Exception e) {
				try {
					// Printing the stack trace is itself wrapped, so nothing from the narration
					// setup can escape onCreate.
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			// The date is filled before image and title here; the order has no effect on the
			// result.
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cDulcolax = Calendar.getInstance();
						// Accepting schedules the NOTIF_DULCOLAX_2 reminder two hours ahead at the
						// top of the hour, exactly like the first copy.
						cDulcolax.set(Calendar.HOUR_OF_DAY, cDulcolax.get(Calendar.HOUR_OF_DAY) + 2);
						cDulcolax.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_2, NOTIF_DULCOLAX_2, cDulcolax);
						
						finish();
					}
				});
		
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// The second snooze targets the final copy, which has no snooze button, so
						// this reminder can be postponed at most twice.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_FIN, NOTIF_DULCOLAX_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first reminder; the only real answer schedules NOTIF_DULCOLAX_2 and
		// snoozing is no longer offered.
		if (key.equals(NOTIF_DULCOLAX_FIN) && (id == ID_DULCOLAX_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					// Narration and message choices repeat those of the repeat copy for each prep
					// pair and language.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					} else {
						narator = MediaPlayer.create(this, R.raw.dulcolax1_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_ducolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_1st_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					} else {
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_1);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text));
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cDulcolax = Calendar.getInstance();
						// Same two-hours-ahead computation as the earlier copies, using the same
						// id, so whichever copy is answered sets the same next reminder.
						cDulcolax.set(Calendar.HOUR_OF_DAY, cDulcolax.get(Calendar.HOUR_OF_DAY) + 2);
						cDulcolax.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_2, NOTIF_DULCOLAX_2, cDulcolax);
						
						finish();
					}
				});
		
				// No snooze in the final copy, even outside preview.
				bLater.setVisibility(View.GONE);
			}
		}
	
		// Second-dose step of the NOTIF_DULCOLAX chain; on acceptance it starts the main prep
		// reminders for the stored prep pair.
		if (key.equals(NOTIF_DULCOLAX_2) && (id == ID_DULCOLAX_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					// Uses the second-dose clip file; for the GOLYTELY pair every language shows
					// the remaining_if_instr message.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else {
						narator = MediaPlayer.create(this, R.raw.dulcolax2_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					// For the MIRALAX pair the plain remaining message is shown in every language.
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else {
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_2);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The GOLYTELY pair gets its first dose reminder at the next full hour;
						// when the stored prep matches neither pair, no alarm is set and the
						// screen stays open because finish() is only reached inside a branch.
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
						) {
							final Calendar cGolytely = Calendar.getInstance();
							// Next full hour: a tap at 16:45 gives 17:00, and a tap at 23:30
							// becomes hour 24, normalized to 00:00 the next day.
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 1);
							cGolytely.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY, NOTIF_GOLYTELY, cGolytely);
							
							finish();
						}
						
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
						) {
							// The MIRALAX pair gets the NOTIF_MIRALAX reminder at the next full
							// hour in the same way.
							final Calendar cMiralax = Calendar.getInstance();
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 1);
							cMiralax.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX, NOTIF_MIRALAX, cMiralax);
							
							finish();
						}
					}
				});
		
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze leads to the NOTIF_DULCOLAX_RE_2 repeat 15 minutes from now.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_RE_2, NOTIF_DULCOLAX_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second-dose step; buttons behave as in the first copy except that
		// snooze leads to the final copy.
		if (key.equals(NOTIF_DULCOLAX_RE_2) && (id == ID_DULCOLAX_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else {
						narator = MediaPlayer.create(this, R.raw.dulcolax2_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else {
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_2);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Prep-dependent next step, identical to the first copy: next full hour,
						// and nothing happens for a prep value outside both pairs.
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
						) {
							final Calendar cGolytely = Calendar.getInstance();
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 1);
							cGolytely.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY, NOTIF_GOLYTELY, cGolytely);
							
							finish();
						}
						
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
						) {
							final Calendar cMiralax = Calendar.getInstance();
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 1);
							cMiralax.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX, NOTIF_MIRALAX, cMiralax);
							
							finish();
						}
					}
				});
		
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze reaches NOTIF_DULCOLAX_FIN_2, the last copy of this step.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_DULCOLAX_FIN_2, NOTIF_DULCOLAX_FIN_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the second-dose step; it offers only the prep-dependent next step and no
		// snooze.
		if (key.equals(NOTIF_DULCOLAX_FIN_2) && (id == ID_DULCOLAX_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					} else {
						narator = MediaPlayer.create(this, R.raw.dulcolax2_if_needed);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining_if_instr));
					}
				} else 
				if (
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
					prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
				) {
					if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
						final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else
					if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
						final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
						narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_dulcolax_2nd_dose.mp3")));
						if (narator != null) narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					} else {
						narator = MediaPlayer.create(this, R.raw.reminder_dulcolax_2);
						narator.start();
						message.setText(getString(R.string.reminder_activity_dulcolax_text_remaining));
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			ivImage.setImageResource(R.drawable.reminder_img_dulcolax);
			
			title.setText(getString(R.string.reminder_activity_dulcolax));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)
						) {
							final Calendar cGolytely = Calendar.getInstance();
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 1);
							cGolytely.set(Calendar.MINUTE, 0);
							// Same next-full-hour reminder as the earlier copies, under the shared
							// ID_GOLYTELY id.
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY, NOTIF_GOLYTELY, cGolytely);
							
							finish();
						}
						
						if (
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) |
							prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)
						) {
							final Calendar cMiralax = Calendar.getInstance();
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 1);
							cMiralax.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX, NOTIF_MIRALAX, cMiralax);
							
							finish();
						}
					}
				});
		
				// No snooze on the final copy.
				bLater.setVisibility(View.GONE);
			}
		}
		
		// First dose reminder of the GOLYTELY sequence, using its own reminder_golytely_1 layout
		// instead of the template.
		if (key.equals(NOTIF_GOLYTELY) && (id == ID_GOLYTELY)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_golytely_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_1st_dose.mp3")));
					// Here start() runs without a null check; a null player throws and the catch
					// below prints it, leaving the screen silent.
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This layout is not set up by initViewForTemplate, so the buttons and date label are
			// looked up directly; title, message, question and image stay unset.
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						final Calendar cGolytely = Calendar.getInstance();
						
						// When the anchor hour is 10 or later, the second dose is set on the
						// anchor date five hours before the anchor hour: anchor 13:30 gives 08:00
						// that day.
						if (hour >= 10) {
							// Replaces only year, month and day; seconds and milliseconds of the
							// current time are kept.
							cGolytely.set(year, month, monthDay);
							cGolytely.set(Calendar.HOUR_OF_DAY, hour - 5);
							cGolytely.set(Calendar.MINUTE, 0);
							
						} else {
							// For an anchor hour before 10, the second dose is four hours from now
							// at the top of the hour: a tap at 20:30 gives hour 24, normalized to
							// 00:00 the next day.
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 4);
							cGolytely.set(Calendar.MINUTE, 0);
						}
						
						// Both branches schedule the same NOTIF_GOLYTELY_2 reminder, only at
						// different times.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_2, NOTIF_GOLYTELY_2, cGolytely);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to the NOTIF_GOLYTELY_RE repeat, 15 minutes from now.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_RE, NOTIF_GOLYTELY_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the first dose reminder with the same layout, narration and second-dose
		// rule.
		if (key.equals(NOTIF_GOLYTELY_RE) && (id == ID_GOLYTELY_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_golytely_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_1st_dose.mp3")));
					narator.start();
				} else  {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						final Calendar cGolytely = Calendar.getInstance();
						
						// Same rule as the first copy: hour 10 or later uses the anchor date and
						// hour minus 5, otherwise now plus 4 hours.
						if (hour >= 10) {
							cGolytely.set(year, month, monthDay);
							cGolytely.set(Calendar.HOUR_OF_DAY, hour - 5);
							cGolytely.set(Calendar.MINUTE, 0);
							
						} else {
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 4);
							cGolytely.set(Calendar.MINUTE, 0);
						}
						
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_2, NOTIF_GOLYTELY_2, cGolytely);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze goes to NOTIF_GOLYTELY_FIN, which offers no further
						// snooze.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_FIN, NOTIF_GOLYTELY_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first dose reminder; only the second-dose answer remains.
		if (key.equals(NOTIF_GOLYTELY_FIN) && (id == ID_GOLYTELY_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_golytely_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_1st_dose.mp3")));
					narator.start();
				} else  {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						final Calendar cGolytely = Calendar.getInstance();
						
						// Same hour-based choice; with anchor hour exactly 10 the second dose is
						// 05:00 on the anchor date.
						if (hour >= 10) {
							cGolytely.set(year, month, monthDay);
							cGolytely.set(Calendar.HOUR_OF_DAY, hour - 5);
							cGolytely.set(Calendar.MINUTE, 0);
							
						} else {
							cGolytely.set(Calendar.HOUR_OF_DAY, cGolytely.get(Calendar.HOUR_OF_DAY) + 4);
							cGolytely.set(Calendar.MINUTE, 0);
						}
						
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_2, NOTIF_GOLYTELY_2, cGolytely);
						
						finish();
					}
				});
				
				// No snooze on the final copy.
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second dose reminder of the GOLYTELY sequence on reminder_template; the title is hidden
		// and the message asks to drink the rest.
		if (key.equals(NOTIF_GOLYTELY_2) && (id == ID_GOLYTELY_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					// Second-dose clip from the external folder; a null player lands in the catch,
					// as elsewhere.
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set after initViewForTemplate, which is what makes ivImage, title and message
			// non-null here.
			ivImage.setImageResource(R.drawable.reminder_img_golytely_4);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// On acceptance the enema reminder is placed on the anchor date at half
						// past the hour three hours before the anchor hour: anchor 09:00 gives
						// 06:30.
						final Calendar cEnema = Calendar.getInstance();
						cEnema.set(year, month, monthDay);
						// The lenient calendar accepts negative hours: an anchor hour of 2 gives
						// hour -1, which becomes 23:30 on the previous day.
						cEnema.set(Calendar.HOUR_OF_DAY, hour - 3);
						cEnema.set(Calendar.MINUTE, 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_ENEMA, NOTIF_ENEMA, cEnema);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_GOLYTELY_RE_2 after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_RE_2, NOTIF_GOLYTELY_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second dose reminder; same screen and same enema schedule on
		// acceptance.
		if (key.equals(NOTIF_GOLYTELY_RE_2) && (id == ID_GOLYTELY_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ivImage.setImageResource(R.drawable.reminder_img_golytely_4);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Same enema time, three hours before the anchor hour at minute 30 on the
						// anchor date.
						final Calendar cEnema = Calendar.getInstance();
						cEnema.set(year, month, monthDay);
						cEnema.set(Calendar.HOUR_OF_DAY, hour - 3);
						cEnema.set(Calendar.MINUTE, 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_ENEMA, NOTIF_ENEMA, cEnema);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze goes to NOTIF_GOLYTELY_FIN_2, the last copy.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOLYTELY_FIN_2, NOTIF_GOLYTELY_FIN_2, c);
						
						finish();
					}
				});
			}
		}

	// Final copy of the second dose reminder; acceptance still schedules the enema reminder, and
	// snooze is removed.
	if (key.equals(NOTIF_GOLYTELY_FIN_2) && (id == ID_GOLYTELY_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_golytely_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_golytely_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_golytely_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ivImage.setImageResource(R.drawable.reminder_img_golytely_4);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Identical enema computation; every copy uses ID_ENEMA, so the answered
						// copy sets that one reminder.
						final Calendar cEnema = Calendar.getInstance();
						cEnema.set(year, month, monthDay);
						cEnema.set(Calendar.HOUR_OF_DAY, hour - 3);
						cEnema.set(Calendar.MINUTE, 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_ENEMA, NOTIF_ENEMA, cEnema);
						
						finish();
					}
				});
												
				bLater.setVisibility(View.GONE);
			}
	}
		
		// First dose reminder of the MIRALAX sequence on its own reminder_miralax_1 layout.
		if (key.equals(NOTIF_MIRALAX) && (id == ID_MIRALAX)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_miralax_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					// The external-storage file for this step has a different name pattern from
					// the other first-dose files.
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_b_miralax_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Own layout, so only the two buttons and the date label are looked up.
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cMiralax = Calendar.getInstance();
						
						// Same second-dose rule as the GOLYTELY sequence: anchor hour 10 or later
						// gives hour minus 5 on the anchor date, e.g. 14 gives 09:00.
						if (hour >= 10) {
							cMiralax.set(year, month, monthDay);
							cMiralax.set(Calendar.HOUR_OF_DAY, hour - 5);
							cMiralax.set(Calendar.MINUTE, 0);
							
						} else {
							// Otherwise four hours from now at :00; a tap at 18:10 gives 22:00.
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 4);
							cMiralax.set(Calendar.MINUTE, 0);
						}
						
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_2, NOTIF_MIRALAX_2, cMiralax);
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_MIRALAX_RE after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_RE, NOTIF_MIRALAX_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the first MIRALAX dose with identical content and second-dose rule.
		if (key.equals(NOTIF_MIRALAX_RE) && (id == ID_MIRALAX_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_miralax_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_b_miralax_1st_dose.mp3")));
					narator.start();
				} else  {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cMiralax = Calendar.getInstance();
						
						if (hour >= 10) {
							cMiralax.set(year, month, monthDay);
							cMiralax.set(Calendar.HOUR_OF_DAY, hour - 5);
							cMiralax.set(Calendar.MINUTE, 0);
							
						} else {
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 4);
							cMiralax.set(Calendar.MINUTE, 0);
						}
						
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_2, NOTIF_MIRALAX_2, cMiralax);
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_MIRALAX_FIN.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_FIN, NOTIF_MIRALAX_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first MIRALAX dose; no snooze button.
		if (key.equals(NOTIF_MIRALAX_FIN) && (id == ID_MIRALAX_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_miralax_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_b_miralax_1st_dose.mp3")));
					narator.start();
				} else  {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_1);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar cMiralax = Calendar.getInstance();
						
						if (hour >= 10) {
							cMiralax.set(year, month, monthDay);
							cMiralax.set(Calendar.HOUR_OF_DAY, hour - 5);
							cMiralax.set(Calendar.MINUTE, 0);
							
						} else {
							cMiralax.set(Calendar.HOUR_OF_DAY, cMiralax.get(Calendar.HOUR_OF_DAY) + 4);
							cMiralax.set(Calendar.MINUTE, 0);
						}
						
						// Each copy schedules the same NOTIF_MIRALAX_2 reminder.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_2, NOTIF_MIRALAX_2, cMiralax);
						finish();
					}
				});
				
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second MIRALAX dose reminder on reminder_template, with the title hidden.
		if (key.equals(NOTIF_MIRALAX_2) && (id == ID_MIRALAX_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_miralax_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The image differs from the GOLYTELY second dose; the message string is shared with
			// it.
			ivImage.setImageResource(R.drawable.reminder_img_miralax_5);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acceptance skips any enema step and goes straight to the closing
						// reminders, which also finish the activity.
						showFinishingReminders();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_MIRALAX_RE_2 after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_RE_2, NOTIF_MIRALAX_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second MIRALAX dose reminder.
		if (key.equals(NOTIF_MIRALAX_RE_2) && (id == ID_MIRALAX_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_miralax_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ivImage.setImageResource(R.drawable.reminder_img_miralax_5);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same closing-reminder scheduling as the first copy.
						showFinishingReminders();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_MIRALAX_FIN_2.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MIRALAX_FIN_2, NOTIF_MIRALAX_FIN_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the second MIRALAX dose; acceptance schedules the closing reminders and no
		// snooze is offered.
		if (key.equals(NOTIF_MIRALAX_FIN_2) && (id == ID_MIRALAX_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			initViewForTemplate();
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_miralax_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_miralax_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_miralax_2);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ivImage.setImageResource(R.drawable.reminder_img_miralax_5);
			title.setVisibility(View.GONE);
			message.setText(getString(R.string.reminder_activity_drink_remaining));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishingReminders();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Enema reminder on reminder_template; narration is started before initViewForTemplate,
		// which does not affect the result because the layout is already set.
		if (key.equals(NOTIF_ENEMA) && (id == ID_ENEMA)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "korean_fleet_enema.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPath = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPath, "spanish_fleet_enema.mp3")));
					narator.start();
				} else {
					// Bundled clip for languages outside the two external folders.
					narator = MediaPlayer.create(this, R.raw.fleet_if_needed);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Needed before the title, message, question and image are filled below.
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_enema);
			
			title.setText(getString(R.string.reminder_activity_fleet_enemas));
			
			message.setText(getString(R.string.reminder_activity_pls_administer));
			
			question.setText(getString(R.string.reminder_activity_will_administer));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting leads to the closing reminders built from the anchor time.
						showFinishingReminders();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_ENEMA_RE after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_ENEMA_RE, NOTIF_ENEMA_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the enema reminder; same content and same closing-reminder answer.
		if (key.equals(NOTIF_ENEMA_RE) && (id == ID_ENEMA_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_fleet_enema.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_fleet_enema.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.fleet_if_needed);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_enema);
			
			title.setText(getString(R.string.reminder_activity_fleet_enemas));
			
			message.setText(getString(R.string.reminder_activity_pls_administer));
			
			question.setText(getString(R.string.reminder_activity_will_administer));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishingReminders();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_ENEMA_FIN.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_ENEMA_FIN, NOTIF_ENEMA_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the enema reminder; only the closing-reminder answer remains.
		if (key.equals(NOTIF_ENEMA_FIN) && (id == ID_ENEMA_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_fleet_enema.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_fleet_enema.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.fleet_if_needed);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_enema);
			
			title.setText(getString(R.string.reminder_activity_fleet_enemas));
			
			message.setText(getString(R.string.reminder_activity_pls_administer));
			
			question.setText(getString(R.string.reminder_activity_will_administer));
			
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishingReminders();
					}
				});
								
				// No snooze on the final copy.
				bLater.setVisibility(View.GONE);
			}
		}
		
		// First dose reminder of the MOVIPREP sequence on reminder_moviprep_1.
		if (key.equals(NOTIF_MOVIPREP) && (id == ID_MOVIPREP)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Own layout: only buttons and date label are looked up.
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Acceptance schedules the water reminder at the next full hour: a tap at
						// 17:20 gives 18:00.
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER, NOTIF_MOVIPREP_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_MOVIPREP_RE after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_RE, NOTIF_MOVIPREP_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the first MOVIPREP dose; acceptance schedules the same water reminder.
		if (key.equals(NOTIF_MOVIPREP_RE) && (id == ID_MOVIPREP_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Next full hour again, under the shared ID_MOVIPREP_WATER id.
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER, NOTIF_MOVIPREP_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_MOVIPREP_FIN.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_FIN, NOTIF_MOVIPREP_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first MOVIPREP dose; no snooze.
		if (key.equals(NOTIF_MOVIPREP_FIN) && (id == ID_MOVIPREP_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER, NOTIF_MOVIPREP_WATER, c);
						
						finish();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Water reminder after the first MOVIPREP dose; it sets no snooze and its answer schedules
		// the second dose relative to the anchor.
		if (key.equals(NOTIF_MOVIPREP_WATER) && (id == ID_MOVIPREP_WATER)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_1st_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_1st_water.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_drink_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// initViewForTemplate also fills the date label, so this branch does not look it up
			// separately.
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_moviprep_5);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			message.setText(getString(R.string.reminder_activity_drink_add_2));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// An anchor hour of 10 or earlier puts the second dose at 21:00 on the day
						// before the anchor date: anchor 08:30 on day 20 gives 21:00 on day 19.
						if (hour <= 10) {
							final Calendar c = Calendar.getInstance();
							// With monthDay 1 the day becomes 0, which the lenient calendar turns
							// into the last day of the previous month.
							c.set(year, month, monthDay - 1);
							c.set(Calendar.HOUR_OF_DAY, 21);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_2, NOTIF_MOVIPREP_2, c);
						
							finish();
						} else 
						if (hour > 10) {
							Calendar c = Calendar.getInstance();
							c.set(year, month, monthDay);
							c.set(Calendar.HOUR_OF_DAY, hour - 5);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_2, NOTIF_MOVIPREP_2, c);
							
							finish();
						}
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second MOVIPREP dose reminder on reminder_moviprep_2.
		if (key.equals(NOTIF_MOVIPREP_2) && (id == ID_MOVIPREP_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Acceptance schedules the second water reminder at the next full hour.
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER_2, NOTIF_MOVIPREP_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_MOVIPREP_RE_2 after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_RE_2, NOTIF_MOVIPREP_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second MOVIPREP dose.
		if (key.equals(NOTIF_MOVIPREP_RE_2) && (id == ID_MOVIPREP_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			}  else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER_2, NOTIF_MOVIPREP_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_MOVIPREP_FIN_2.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_FIN_2, NOTIF_MOVIPREP_FIN_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the second MOVIPREP dose; only the water answer remains.
		if (key.equals(NOTIF_MOVIPREP_FIN_2) && (id == ID_MOVIPREP_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_moviprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			}  else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 1);
						c.set(Calendar.MINUTE, 0);
						// Same next-full-hour water reminder as the first and repeat copies.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_MOVIPREP_WATER_2, NOTIF_MOVIPREP_WATER_2, c);
						
						finish();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second water reminder of the MOVIPREP sequence; its only answer schedules the closing
		// reminders.
		if (key.equals(NOTIF_MOVIPREP_WATER_2) && (id == ID_MOVIPREP_WATER_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_moviprep_2nd_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_moviprep_2nd_water.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_moviprep_drink_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_moviprep_5);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			// Message text differs from the first water reminder; image and question are shared
			// with it.
			message.setText(getString(R.string.reminder_activity_over_course));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The closing reminders use the anchor fields and finish the activity.
						showFinishingReminders();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
	
		// First dose reminder of the PREPOPIK sequence on reminder_prepopik_1.
		if (key.equals(NOTIF_PREPOPIK) && (id == ID_PREPOPIK)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Acceptance schedules the water reminder 15 minutes from now, the same
						// delay as the snooze but under a different id.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER, NOTIF_PREPOPIK_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_PREPOPIK_RE after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_RE, NOTIF_PREPOPIK_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the first PREPOPIK dose.
		if (key.equals(NOTIF_PREPOPIK_RE) && (id == ID_PREPOPIK_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Same 15-minute water reminder as the first copy.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER, NOTIF_PREPOPIK_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_PREPOPIK_FIN.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_FIN, NOTIF_PREPOPIK_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first PREPOPIK dose; no snooze button.
		if (key.equals(NOTIF_PREPOPIK_FIN) && (id == ID_PREPOPIK_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER, NOTIF_PREPOPIK_WATER, c);
						
						finish();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Water reminder after the first PREPOPIK dose; its answer schedules the second dose
		// relative to the anchor.
		if (key.equals(NOTIF_PREPOPIK_WATER) && (id == ID_PREPOPIK_WATER)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_1st_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_1st_water.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_drink_5_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_prepopik_4);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			message.setText(getString(R.string.reminder_activity_drink_add_5));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Same split as the MOVIPREP water step: anchor hour up to 10 gives 21:00
						// the day before, e.g. anchor 07:00 on day 5 gives 21:00 on day 4.
						if (hour <= 10) {
							final Calendar c = Calendar.getInstance();
							c.set(year, month, monthDay - 1);
							c.set(Calendar.HOUR_OF_DAY, 21);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_2, NOTIF_PREPOPIK_2, c);
						
							finish();
						} else 
						if (hour > 10) {
							Calendar c = Calendar.getInstance();
							c.set(year, month, monthDay);
							c.set(Calendar.HOUR_OF_DAY, hour - 5);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_2, NOTIF_PREPOPIK_2, c);
							
							finish();
						}
					}
				});
				
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second PREPOPIK dose reminder on reminder_prepopik_2.
		if (key.equals(NOTIF_PREPOPIK_2) && (id == ID_PREPOPIK_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Acceptance schedules the second water reminder 15 minutes from now.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER_2, NOTIF_PREPOPIK_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_PREPOPIK_RE_2 after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_RE_2, NOTIF_PREPOPIK_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second PREPOPIK dose.
		if (key.equals(NOTIF_PREPOPIK_RE_2) && (id == ID_PREPOPIK_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER_2, NOTIF_PREPOPIK_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_PREPOPIK_FIN_2.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_FIN_2, NOTIF_PREPOPIK_FIN_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the second PREPOPIK dose; only the water answer remains.
		if (key.equals(NOTIF_PREPOPIK_FIN_2) && (id == ID_PREPOPIK_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_prepopik_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_PREPOPIK_WATER_2, NOTIF_PREPOPIK_WATER_2, c);
						
						finish();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second water reminder of the PREPOPIK sequence; its answer schedules the closing
		// reminders.
		if (key.equals(NOTIF_PREPOPIK_WATER_2) && (id == ID_PREPOPIK_WATER_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_prepopik_2nd_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_prepopik_2nd_water.mp3")));
					narator.start();
				} else {
					// Bundled clip name differs from the first water step's clip.
					narator = MediaPlayer.create(this, R.raw.reminder_prepopik_drink_3_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_prepopik_6);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			message.setText(getString(R.string.reminder_activity_over_course_3));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishingReminders();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// First dose reminder of the SUPREP sequence on reminder_suprep_1.
		if (key.equals(NOTIF_SUPREP) && (id == ID_SUPREP)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Acceptance schedules the water reminder 30 minutes from now: 21:45 gives
						// minute 75, normalized to 22:15.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER, NOTIF_SUPREP_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_SUPREP_RE after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_RE, NOTIF_SUPREP_RE, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the first SUPREP dose.
		if (key.equals(NOTIF_SUPREP_RE) && (id == ID_SUPREP_RE)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_1);
		
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Same 30-minute water reminder.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER, NOTIF_SUPREP_WATER, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_SUPREP_FIN.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_FIN, NOTIF_SUPREP_FIN, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the first SUPREP dose; no snooze.
		if (key.equals(NOTIF_SUPREP_FIN) && (id == ID_SUPREP_FIN)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_1);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_1st_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_1st_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_first_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER, NOTIF_SUPREP_WATER, c);
						
						finish();
					}
				});
				
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Water reminder after the first SUPREP dose; its answer schedules the second dose.
		if (key.equals(NOTIF_SUPREP_WATER) && (id == ID_SUPREP_WATER)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_1st_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_1st_water.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_drink_4_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_suprep_5);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			message.setText(getString(R.string.reminder_activity_over_course_4));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Anchor hour up to 10 gives 21:00 on the previous day, as in the other
						// water steps.
						if (hour <= 10) {
							final Calendar c = Calendar.getInstance();
							c.set(year, month, monthDay - 1);
							c.set(Calendar.HOUR_OF_DAY, 21);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_2, NOTIF_SUPREP_2, c);
						
							finish();
						} else 
						if (hour > 10) {
							Calendar c = Calendar.getInstance();
							c.set(year, month, monthDay);
							// After 10 this sequence uses four hours before the anchor hour rather
							// than five: anchor 14:00 gives 10:00.
							c.set(Calendar.HOUR_OF_DAY, hour - 4);
							c.set(Calendar.MINUTE, 0);
							new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_2, NOTIF_SUPREP_2, c);
							
							finish();
						}
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second SUPREP dose reminder on reminder_suprep_2.
		if (key.equals(NOTIF_SUPREP_2) && (id == ID_SUPREP_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						// Acceptance schedules the second water reminder 30 minutes from now.
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER_2, NOTIF_SUPREP_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Snooze to NOTIF_SUPREP_RE_2 after 15 minutes.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_RE_2, NOTIF_SUPREP_RE_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Repeat copy of the second SUPREP dose.
		if (key.equals(NOTIF_SUPREP_RE_2) && (id == ID_SUPREP_RE_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER_2, NOTIF_SUPREP_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
						// Second snooze leads to NOTIF_SUPREP_FIN_2.
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_FIN_2, NOTIF_SUPREP_FIN_2, c);
						
						finish();
					}
				});
			}
		}
		
		// Final copy of the second SUPREP dose; only the water answer remains.
		if (key.equals(NOTIF_SUPREP_FIN_2) && (id == ID_SUPREP_FIN_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_suprep_2);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_2nd_dose.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_2nd_dose.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_second_dose);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bNow = (Button) findViewById(R.id.bNow);
			bLater = (Button) findViewById(R.id.bLater);
			tvDateTime = (TextView) findViewById(R.id.tvDateTime);
			tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
						new AlarmReceiver().setAlarm(getApplicationContext(), ID_SUPREP_WATER_2, NOTIF_SUPREP_WATER_2, c);
						
						finish();
					}
				});
				
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Second water reminder of the SUPREP sequence; it reuses the first water step's image,
		// bundled clip and message, and its answer schedules the closing reminders.
		if (key.equals(NOTIF_SUPREP_WATER_2) && (id == ID_SUPREP_WATER_2)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
		
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_suprep_2nd_water.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_suprep_2nd_water.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_suprep_drink_4_water);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			ivImage.setImageResource(R.drawable.reminder_img_suprep_5);
			
			title.setText(getString(R.string.reminder_activity_drink));
			
			message.setText(getString(R.string.reminder_activity_over_course_4));
			
			question.setText(getString(R.string.reminder_activity_drink_will));
			
			if (isPreview) {
				bNow.setText(getString(R.string.ok));
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				bLater.setVisibility(View.GONE);
			} else {
				bNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishingReminders();
					}
				});
								
				bLater.setVisibility(View.GONE);
			}
		}
		
		// Reminder scheduled by showFinishingReminders two hours before the anchor time; it has a
		// single OK button in both preview and normal mode and schedules nothing.
		if (key.equals(NOTIF_GOTO_HOSPITAL) && (id == ID_GOTO_HOSPITAL)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_gotohospital.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_go_to_hospital.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_goto_hospital);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();
			
			message.setText(getString(R.string.reminder_activity_arrive_early_message));
			// The question line and snooze button are hidden because this screen asks nothing.
			question.setVisibility(View.GONE);
			bLater.setVisibility(View.GONE);
			
			ivImage.setImageResource(R.drawable.reminder_img_goto_hospital);
			title.setText(getString(R.string.reminder_activity_arrive_early));
			
			bNow.setText(getString(R.string.ok));
			bNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// Reminder scheduled 30 minutes before the anchor time; like the previous step it only
		// offers OK.
		if (key.equals(NOTIF_PROCEED) && (id == ID_PROCEED)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_congratulation.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_congratulation.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_proceed);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();

			question.setVisibility(View.GONE);
			bLater.setVisibility(View.GONE);
			
			ivImage.setImageResource(R.drawable.reminder_img_physician);
			title.setText(getString(R.string.reminder_activity_congrats));
			// The string resource holds HTML markup, so it goes through Html.fromHtml before being
			// shown.
			message.setText(Html.fromHtml(getString(R.string.reminder_activity_you_made_it)));
			bNow.setText(getString(R.string.ok));
			bNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// Reminder scheduled six hours after the anchor hour; it uses its own layout, whose bNext
		// opens MainActivity on tab index 4.
		if (key.equals(NOTIF_DOCTOR) && (id == ID_DOCTOR)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_d0_t6);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_2nd_symptom_watch.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_2nd_symptom_watch.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_doctor);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final Button bNext = (Button) findViewById(R.id.bNext);
			bNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 4);
					// CLEAR_TOP brings an existing MainActivity forward instead of stacking a new
					// one; onDestroy skips its own launch for this key, so only this one runs.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
		}
		
		// Reminder scheduled for 15:00 the day after the anchor date; its OK opens MainActivity on
		// tab index 3.
		if (key.equals(NOTIF_INFORM) && (id == ID_INFORM)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);
			
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_1st_symptom_watch.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_1st_symptom_watch.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_inform);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();

			// Only image, message and the OK button stay visible.
			bLater.setVisibility(View.GONE);
			question.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			ivImage.setImageResource(R.drawable.reminder_img_sick);
			
			message.setText(getString(R.string.reminder_activity_remeber_to_contact));
			
			bNow.setText(getString(R.string.ok));
			bNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 3);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
		}

		// Last reminder, at 15:00 three days after the anchor date; its button clears the stored
		// schedule and opens MainActivity on tab index 4.
		if (key.equals(NOTIF_CONGRATS) && (id == ID_CONGRATS)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_template);

			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_3rd_symptom_watch.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_3rd_symptom_watch.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.reminder_final);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initViewForTemplate();

			bLater.setVisibility(View.GONE);
			
			ivImage.setImageResource(R.drawable.reminder_img_goodbye);
			title.setText(getString(R.string.reminder_activity_thats_all));
			message.setText(getString(R.string.reminder_activity_remember_to_contact_thats_all));
			question.setText(getString(R.string.reminder_activity_goodbye_thats_all));
			bNow.setText(getString(R.string.reminder_activity_goodbye));
			bNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The preparation is over: reset the stored schedule
					PreferenceManager.getDefaultSharedPreferences(ReminderActivity.this).edit()
					.putString(PREFS_PREP_BOWEL, "")
					.putString(PREFS_DATE, "")
					.putBoolean(PREFS_IS_DIABETIC, false)
					.putBoolean(PREFS_IS_TAKINGPILLS, false)
					.putBoolean(PREFS_IS_THINNER, false)
					.putBoolean(PREFS_IS_CREATED, false)
					.putInt(PREFS_HOUR, 0)
					.putInt(PREFS_MINUTE, 0)
					.putInt(PREFS_MONTHDAY, 0)
					.putInt(PREFS_MONTH, 0)
					.putInt(PREFS_YEAR, 0)
					.commit();
					
					// commit() writes the reset synchronously, so MainActivity starts with the
					// cleared preferences and its anchor fields back at 0.
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra(MainActivity.EXTRA_CURRENT_TAB, 4);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
		}
		
		// Preparation-type reminders (this one and the next three) each use their own layout with
		// a bNext button and share initPrepResponse, which only closes the screen.
		if (key.equals(PREP_BLOODTHINNER) && (id == ID_THINNER)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_bloodthinner);
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_blood_thinner.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_blood_thinner.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.prep_bloodthinners);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Wires bNext and the date label for the layout just set.
			initPrepResponse();
		}
		
		// Same pattern as the previous prep reminder, with its own layout and clip.
		if (key.equals(PREP_IRONPILL) && (id == ID_PILLS)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_ironpill);

			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_iron_pills.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_iron_pills.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.prep_ironpills);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initPrepResponse();
		}
		
		// Same pattern, own layout and clip.
		if (key.equals(PREP_PICKUP) && (id == ID_PICKUP)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_pickup);

			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_get_ride.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_get_ride.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.prep_pickup);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initPrepResponse();
		}
		
		// Same pattern, own layout and clip.
		if (key.equals(PREP_SEED) && (id == ID_SEED)) {
			Log.e(tag, "key " + key);
			Log.e(tag, "id " + id);
			setContentView(R.layout.reminder_seed);
						
			try {
				if (Locale.getDefault().getDisplayLanguage().equals("\ud55c\uad6d\uc5b4")) {
					final File getPathKorean = new File(Environment.getExternalStorageDirectory(), "colonoscopy_korean_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathKorean, "korean_avoid_seeds.mp3")));
					narator.start();
				} else
				if (Locale.getDefault().getDisplayLanguage().equals("espa\u00f1ol")) {
					final File getPathSpanish = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
					narator = MediaPlayer.create(this, Uri.fromFile(new File(getPathSpanish, "spanish_avoid_seeds.mp3")));
					narator.start();
				} else {
					narator = MediaPlayer.create(this, R.raw.prep_seeds);
					narator.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			initPrepResponse();
		}
	}

	/**
	 * Used by the four prep reminders: bNext only finishes, and the date label shows the stored
	 * anchor; it must be called after setContentView because it looks up views in the current
	 * layout.
	 */
	private void initPrepResponse() {
		Button bNext = (Button) findViewById(R.id.bNext);
		bNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		// The explicit outer-class reference is the Context for formatting, the same object this
		// refers to in the other branches.
		tvDateTime.setText(Utils.setDateLocalize(ReminderActivity.this, prefs, year, month, monthDay, hour, minute));
	}

	/**
	 * Looks up every reminder_template view in the current content view and fills the date label;
	 * it must follow setContentView with a layout containing these ids, otherwise the lookups give
	 * null and the later setText calls fail.
	 */
	public void initViewForTemplate() {
		title = (TextView) findViewById(R.id.tvTitle);
		message = (TextView) findViewById(R.id.tvMessage);
		question = (TextView) findViewById(R.id.tvQuestion);

		ivImage = (ImageView) findViewById(R.id.ivImage);

		bNow = (Button) findViewById(R.id.bNow);
		bLater = (Button) findViewById(R.id.bLater);

		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
	}

	/**
	 * Runs after onCreate and on each return to the screen, trying to restart the narration.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(tag, "KEY " + key + " ID " + id);

		if (narator != null) {
			try {
				// A player from MediaPlayer.create is already prepared, and prepare() in that
				// state throws IllegalStateException; that case is caught and printed and start()
				// is skipped, so only the playback begun in onCreate continues.
				narator.prepare();
				narator.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any pause stops the narration and closes the screen, so a reminder never stays behind in the
	 * task once it leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Utils.stopMediaPlayer(narator);
		// Finishing here leads to onDestroy, which reopens MainActivity for most keys.
		finish();
	}

	/**
	 * Stops the narration again; after onPause has already stopped it, this repeats the same call
	 * through Utils.stopMediaPlayer.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopMediaPlayer(narator);
	}

	/**
	 * Schedules the five closing reminders from the anchor fields and then closes the screen;
	 * called when the last prep step is accepted. With anchor day 20 at 09:00 the reminders fall
	 * at 07:00, 08:30, 15:00, 15:00 on day 21, and 15:00 on day 23.
	 */
	private void showFinishingReminders() {
		Calendar cHospital = Calendar.getInstance();
		cHospital.set(year, month, monthDay);
		// Two hours before the anchor time; minute + 0 keeps the anchor minute, so 09:15 gives
		// 07:15.
		cHospital.set(Calendar.HOUR_OF_DAY, hour - 2);
		cHospital.set(Calendar.MINUTE, minute + 0);
		new AlarmReceiver().setAlarm(getApplicationContext(), ID_GOTO_HOSPITAL, NOTIF_GOTO_HOSPITAL, cHospital);

		Calendar cProceed = Calendar.getInstance();
		cProceed.set(year, month, monthDay);
		cProceed.set(Calendar.HOUR_OF_DAY, hour);
		// Thirty minutes before the anchor time; the lenient calendar turns minute -15 into the
		// previous hour, so anchor 09:15 gives 08:45.
		cProceed.set(Calendar.MINUTE, minute - 30);
		new AlarmReceiver().setAlarm(getApplicationContext(), ID_PROCEED, NOTIF_PROCEED, cProceed);

		Calendar cDoctor = Calendar.getInstance();
		cDoctor.set(year, month, monthDay);
		// Six hours after the anchor hour at :00; an anchor hour of 20 gives hour 26, which
		// becomes 02:00 on the next day.
		cDoctor.set(Calendar.HOUR_OF_DAY, hour + 6);
		cDoctor.set(Calendar.MINUTE, 0);
		new AlarmReceiver().setAlarm(getApplicationContext(), ID_DOCTOR, NOTIF_DOCTOR, cDoctor);

		Calendar cInform = Calendar.getInstance();
		// Day after the anchor date at 15:00; a monthDay past the end of the month rolls into the
		// next month.
		cInform.set(year, month, monthDay + 1);
		cInform.set(Calendar.HOUR_OF_DAY, 15);
		cInform.set(Calendar.MINUTE, 0);
		new AlarmReceiver().setAlarm(getApplicationContext(), ID_INFORM, NOTIF_INFORM, cInform);

		Calendar cCongrats = Calendar.getInstance();
		// Three days after the anchor date at 15:00.
		cCongrats.set(year, month, monthDay + 3);
		cCongrats.set(Calendar.HOUR_OF_DAY, 15);
		cCongrats.set(Calendar.MINUTE, 0);
		new AlarmReceiver().setAlarm(getApplicationContext(), ID_CONGRATS, NOTIF_CONGRATS, cCongrats);

		// Finishing also triggers onDestroy, which reopens MainActivity for these keys.
		finish();
	}

	// Cancels every reminder alarm by its request code.
	public static void resetAllAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The one intent aimed at this activity is reused with each reminder id as the request
		// code, and each resulting PendingIntent is passed to AlarmManager.cancel.
		Intent i = new Intent(context, ReminderActivity.class);

		// Prep reminders first: the ID_SEED, ID_PICKUP, ID_DIAB, ID_THINNER and ID_PILLS codes.
		PendingIntent sIntent = PendingIntent.getActivity(context, ID_SEED, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sIntent);

		PendingIntent pickupIntent = PendingIntent.getActivity(context, ID_PICKUP, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(pickupIntent);

		PendingIntent diabIntent = PendingIntent.getActivity(context, ID_DIAB, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(diabIntent);

		PendingIntent thinnerIntent = PendingIntent.getActivity(context, ID_THINNER, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(thinnerIntent);

		PendingIntent pillsIntent = PendingIntent.getActivity(context, ID_PILLS, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(pillsIntent);

		// First-dose reminders of the GOLYTELY sequence with their repeat and final copies.
		PendingIntent strategyGolytely = PendingIntent.getActivity(context, ID_GOLYTELY, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(strategyGolytely);

		PendingIntent strategyGolytelyRepeat = PendingIntent.getActivity(context, ID_GOLYTELY_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(strategyGolytelyRepeat);

		PendingIntent strategyGolytelyFinal = PendingIntent.getActivity(context, ID_GOLYTELY_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(strategyGolytelyFinal);

		// Enema reminder and its repeat and final copies.
		PendingIntent firstenema = PendingIntent.getActivity(context, ID_ENEMA, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(firstenema);

		PendingIntent firstenemaRepeat = PendingIntent.getActivity(context, ID_ENEMA_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(firstenemaRepeat);

		PendingIntent firstenemaFinal = PendingIntent.getActivity(context, ID_ENEMA_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(firstenemaFinal);

		// Both steps of the DULCOLAX chain with their repeat and final copies.
		PendingIntent fSegm = PendingIntent.getActivity(context, ID_DULCOLAX, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(fSegm);

		PendingIntent fSegmRepeat = PendingIntent.getActivity(context, ID_DULCOLAX_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(fSegmRepeat);

		PendingIntent fSegmFinal = PendingIntent.getActivity(context, ID_DULCOLAX_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(fSegmFinal);

		PendingIntent sSegm = PendingIntent.getActivity(context, ID_DULCOLAX_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sSegm);

		PendingIntent sSegmRepeat = PendingIntent.getActivity(context, ID_DULCOLAX_RE_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sSegmRepeat);

		PendingIntent sSegmFinal = PendingIntent.getActivity(context, ID_DULCOLAX_FIN_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sSegmFinal);

		// Drink-water reminder.
		PendingIntent fWater = PendingIntent.getActivity(context, ID_DRINK_WATER, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(fWater);

		// Closing reminders set by showFinishingReminders.
		PendingIntent gotoHospital = PendingIntent.getActivity(context, ID_GOTO_HOSPITAL, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(gotoHospital);

		PendingIntent proceed = PendingIntent.getActivity(context, ID_PROCEED, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(proceed);

		PendingIntent congrats = PendingIntent.getActivity(context, ID_CONGRATS, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(congrats);

		PendingIntent doctor = PendingIntent.getActivity(context, ID_DOCTOR, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(doctor);

		PendingIntent inform = PendingIntent.getActivity(context, ID_INFORM, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(inform);

		// First-dose reminders of the MIRALAX sequence.
		PendingIntent miralax = PendingIntent.getActivity(context, ID_MIRALAX, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(miralax);

		PendingIntent miralaxRepeat = PendingIntent.getActivity(context, ID_MIRALAX_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(miralaxRepeat);

		PendingIntent miralaxFinal = PendingIntent.getActivity(context, ID_MIRALAX_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(miralaxFinal);

		// Both doses and both water reminders of the MOVIPREP sequence.
		PendingIntent moviprep = PendingIntent.getActivity(context, ID_MOVIPREP, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprep);

		PendingIntent moviprepRepeat = PendingIntent.getActivity(context, ID_MOVIPREP_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepRepeat);

		PendingIntent moviprepFinal = PendingIntent.getActivity(context, ID_MOVIPREP_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepFinal);

		PendingIntent moviprep2 = PendingIntent.getActivity(context, ID_MOVIPREP_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprep2);

		PendingIntent moviprepRepeat2 = PendingIntent.getActivity(context, ID_MOVIPREP_RE_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepRepeat2);

		PendingIntent moviprepFinal2 = PendingIntent.getActivity(context, ID_MOVIPREP_FIN_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepFinal2);

		PendingIntent moviprepWater = PendingIntent.getActivity(context, ID_MOVIPREP_WATER, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepWater);

		PendingIntent moviprepWater2 = PendingIntent.getActivity(context, ID_MOVIPREP_WATER_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(moviprepWater2);

		// Both doses and both water reminders of the PREPOPIK sequence.
		PendingIntent prepopik = PendingIntent.getActivity(context, ID_PREPOPIK, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopik);

		PendingIntent prepopikRepeat = PendingIntent.getActivity(context, ID_PREPOPIK_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikRepeat);

		PendingIntent prepopikFinal = PendingIntent.getActivity(context, ID_PREPOPIK_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikFinal);

		PendingIntent prepopik2 = PendingIntent.getActivity(context, ID_PREPOPIK_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopik2);

		PendingIntent prepopikRepeat2 = PendingIntent.getActivity(context, ID_PREPOPIK_RE_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikRepeat2);

		PendingIntent prepopikFinal2 = PendingIntent.getActivity(context, ID_PREPOPIK_FIN_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikFinal2);

		PendingIntent prepopikWater = PendingIntent.getActivity(context, ID_PREPOPIK_WATER, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikWater);

		PendingIntent prepopikWater2 = PendingIntent.getActivity(context, ID_PREPOPIK_WATER_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(prepopikWater2);

		// Both doses and both water reminders of the SUPREP sequence.
		PendingIntent suprep = PendingIntent.getActivity(context, ID_SUPREP, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprep);

		PendingIntent suprepRepeat = PendingIntent.getActivity(context, ID_SUPREP_RE, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepRepeat);

		PendingIntent suprepFinal = PendingIntent.getActivity(context, ID_SUPREP_FIN, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepFinal);

		PendingIntent suprep2 = PendingIntent.getActivity(context, ID_SUPREP_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprep2);

		PendingIntent suprepRepeat2 = PendingIntent.getActivity(context, ID_SUPREP_RE_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepRepeat2);

		PendingIntent suprepFinal2 = PendingIntent.getActivity(context, ID_SUPREP_FIN_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepFinal2);

		PendingIntent suprepWater = PendingIntent.getActivity(context, ID_SUPREP_WATER, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepWater);

		PendingIntent suprepWater2 = PendingIntent.getActivity(context, ID_SUPREP_WATER_2, i, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(suprepWater2);
	}

	/**
	 * Frees the narrator and, for real reminders, returns the user to MainActivity on tab index 1.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player created for this screen; a later screen creates its own.
		Utils.releaseMediaPlayer(narator);
		// Preview screens and the keys whose branches start their own activity (initial, diabetes,
		// inform, congrats, doctor) are excluded so that MainActivity is not opened a second time
		// over them.
		if (!isPreview
				&& !key.equals(NOTIF_INITIAL)
				&& !key.equals(PREP_DIABETES)
				&& !key.equals(NOTIF_INFORM)
				&& !key.equals(NOTIF_CONGRATS)
				&& !key.equals(NOTIF_DOCTOR)) {
			Intent i = new Intent(ReminderActivity.this, MainActivity.class);
			i.putExtra(MainActivity.EXTRA_CURRENT_TAB, 1);
			// CLEAR_TOP returns to an existing MainActivity, removing anything above it, rather
			// than adding another instance.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
