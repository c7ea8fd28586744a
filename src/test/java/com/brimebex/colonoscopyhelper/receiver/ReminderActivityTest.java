/*
 * Exercises ReminderActivity screen by screen: each test saves an appointment and a prep name,
 * opens the screen for a notification key and id, presses a button and checks which alarms were
 * scheduled and for when. Alarm times depend on the clock, so press records the time just before
 * the click and assertAlarm accepts either that moment or the moment of the check, each shifted by
 * the expected rule, within one second. open rebuilds a screen from a scheduled alarm's extras to
 * follow a chain of snoozes or steps, and closeAndGetStarted destroys the current screen to see
 * what it starts on the way out.
 */
package com.brimebex.colonoscopyhelper.receiver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.AppTest;
import com.brimebex.colonoscopyhelper.InitialRemindersActivity;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.reminder.DiabetesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** ReminderActivity: each screen's buttons and the reminders they schedule. */
public class ReminderActivityTest extends AppTest {

	private static final String GOLYTELY = "GoLytely (Nulytely, Colyte)";
	/**
	 * The controller of the most recently started screen; closeAndGetStarted acts on it, so it
	 * must follow the start it means to close.
	 */
	private ActivityController<ReminderActivity> controller;
	/**
	 * Clock time taken by press just before a click, the earlier reference point for assertAlarm.
	 */
	private long clickedAt;

	private ReminderActivity start(Intent intent) {
		controller = Robolectric.buildActivity(ReminderActivity.class, intent).setup();
		return controller.get();
	}

	private ReminderActivity start(String key, int id, boolean preview) {
		return start(new Intent().putExtra("NOTIF_KEY", key).putExtra("id", id).putExtra("NOTIF_IS_PREVIEW", preview));
	}

	/** Opens the screen a scheduled alarm carries, as its notification does. */
	private ReminderActivity open(ScheduledAlarm alarm) {
		// Copies only the extras into a fresh intent, the way a notification's content intent
		// carries the key and id.
		return start(new Intent().putExtras(shadowOf(alarm.operation).getSavedIntent().getExtras()));
	}

	private void press(ReminderActivity a, int viewId) {
		clickedAt = Calendar.getInstance().getTimeInMillis();
		click(a, viewId);
	}

	private Intent closeAndGetStarted() {
		// Running pause, stop and destroy queues anything the screen starts while closing before
		// the queue is read.
		controller.pause().stop().destroy();
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	/**
	 * Finds the alarm by key and id among all scheduled ones; fail throws, so the null return is
	 * never reached.
	 */
	private static ScheduledAlarm alarm(String key, int id) {
		for (ScheduledAlarm a : scheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (key.equals(i.getStringExtra("NOTIF_KEY")) && i.getIntExtra("id", 0) == id) {
				return a;
			}
		}
		fail("no alarm " + key + "/" + id + " among " + scheduledAlarms().size());
		return null;
	}

	/** The alarm is at the rule's time, taken from the clock just before or just after the click. */
	private void assertAlarm(String key, int id, Consumer<Calendar> rule) {
		// Example: with clickedAt at 10:00:00.400 and inMinutes(15), before becomes 10:15:00.400
		// and after is the current time plus 15 minutes, so a click that crossed a second boundary
		// still matches one of the two.
		long at = alarm(key, id).triggerAtTime;
		Calendar before = Calendar.getInstance();
		before.setTimeInMillis(clickedAt);
		rule.accept(before);
		Calendar after = Calendar.getInstance();
		rule.accept(after);
		assertTrue(key + " at " + new Date(at) + ", expected " + after.getTime(),
				Math.abs(at - before.getTimeInMillis()) < 1000 || Math.abs(at - after.getTimeInMillis()) < 1000);
	}

	private static Consumer<Calendar> on(Calendar day, int plusDays, int hour, int minute) {
		return c -> {
			// A day past the month's end, such as 31 + 1, is rolled into the next month by the
			// lenient Calendar; seconds and milliseconds stay those of the clock.
			c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) + plusDays);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
		};
	}

	private static Consumer<Calendar> inMinutes(int minutes) {
		return c -> c.add(Calendar.MINUTE, minutes);
	}

	@Test
	public void firstGoLytelyDoseNowSchedulesSecondDoseByAppointmentHour() {
		Calendar late = daysAhead(1, 13, 0);
		saveAppointment(late, GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_GOLYTELY", 201, false);
		press(a, R.id.bNow);
		assertTrue(a.isFinishing());
		// With a 13:00 appointment, the second dose is set for 08:00 on the appointment day.
		assertAlarm("NOTIF_GOLYTELY_2", 204, on(late, 0, 8, 0));

		saveAppointment(daysAhead(1, 9, 0), GOLYTELY, false, false, false);
		press(start("NOTIF_GOLYTELY", 201, false), R.id.bNow);
		// With a 09:00 appointment, the second dose is four hours after the click on the hour, for
		// example a click at 15:20 gives 19:00, and only that one alarm exists.
		assertEquals(1, scheduledAlarms().size());
		assertAlarm("NOTIF_GOLYTELY_2", 204, c -> {
			c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + 4);
			c.set(Calendar.MINUTE, 0);
		});
	}

	@Test
	public void laterSnoozesFifteenMinutesTwiceThenIsHidden() {
		saveAppointment(daysAhead(1, 13, 0), GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_GOLYTELY", 201, false);
		press(a, R.id.bLater);
		assertTrue(a.isFinishing());
		// The first Later snoozes to the _RE reminder, id 202, 15 minutes out, and Later there
		// snoozes to _FIN, id 203.
		assertAlarm("NOTIF_GOLYTELY_RE", 202, inMinutes(15));

		press(open(alarm("NOTIF_GOLYTELY_RE", 202)), R.id.bLater);
		assertAlarm("NOTIF_GOLYTELY_FIN", 203, inMinutes(15));

		a = open(alarm("NOTIF_GOLYTELY_FIN", 203));
		// The _FIN screen hides Later, so the snooze chain ends after two steps.
		assertEquals(View.GONE, a.findViewById(R.id.bLater).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bNow).getVisibility());
	}

	@Test
	public void secondDoseLeadsToEnemaWhoseNowSchedulesFinishingReminders() {
		// A 13:45 appointment two days ahead: the enema is set for 10:30 that day, then hospital
		// 11:45, proceed 13:15 and doctor 19:00, with the inform reminder at 15:00 one day later
		// and congratulations three days later.
		Calendar appt = daysAhead(2, 13, 45);
		saveAppointment(appt, GOLYTELY, false, false, false);
		press(start("NOTIF_GOLYTELY_2", 204, false), R.id.bLater);
		assertAlarm("NOTIF_GOLYTELY_RE_2", 205, inMinutes(15));

		press(start("NOTIF_GOLYTELY_2", 204, false), R.id.bNow);
		assertAlarm("NOTIF_ENEMA", 301, on(appt, 0, 10, 30));

		ReminderActivity enema = open(alarm("NOTIF_ENEMA", 301));
		press(enema, R.id.bNow);
		assertTrue(enema.isFinishing());
		assertAlarm("NOTIF_GOTO_HOSPITAL", 701, on(appt, 0, 11, 45));
		assertAlarm("NOTIF_PROCEED", 702, on(appt, 0, 13, 15));
		assertAlarm("NOTIF_DOCTOR", 704, on(appt, 0, 19, 0));
		assertAlarm("NOTIF_INFORM", 705, on(appt, 1, 15, 0));
		assertAlarm("NOTIF_CONGRATS", 703, on(appt, 3, 15, 0));
	}

	@Test
	public void drinkWaterNextSchedulesFirstStepOfSavedPrep() {
		saveAppointment(daysAhead(1, 9, 0), GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_DRINK_WATER", 601, false);
		press(a, R.id.bNext);
		assertTrue(a.isFinishing());
		assertEquals(1, scheduledAlarms().size());
		// For GoLytely the first step is Dulcolax at 13:00 on the click day; for MoviPrep it is
		// MoviPrep at 17:00, a second alarm because the key and id differ.
		assertAlarm("NOTIF_DULCOLAX", 401, c -> { c.set(Calendar.HOUR_OF_DAY, 13); c.set(Calendar.MINUTE, 0); });

		saveAppointment(daysAhead(1, 9, 0), "MoviPrep", false, false, false);
		press(start("NOTIF_DRINK_WATER", 601, false), R.id.bNext);
		assertEquals(2, scheduledAlarms().size());
		assertAlarm("NOTIF_MOVIPREP", 2001, c -> { c.set(Calendar.HOUR_OF_DAY, 17); c.set(Calendar.MINUTE, 0); });
	}

	@Test
	public void previewShowsOkOnlyAndSchedulesNothing() {
		saveAppointment(daysAhead(1, 13, 0), GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_GOLYTELY", 201, true);
		// Preview turns the main button into OK and hides Later; pressing it or Back schedules
		// nothing, and closing starts nothing.
		assertEquals("OK", ((Button) a.findViewById(R.id.bNow)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.bLater).getVisibility());
		press(a, R.id.bNow);
		assertTrue(a.isFinishing());
		assertTrue(scheduledAlarms().isEmpty());
		assertNull(closeAndGetStarted());

		start("NOTIF_GOLYTELY_2", 204, true).onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(scheduledAlarms().isEmpty());
	}

	@Test
	public void backRepeatsReminderInAMinuteAndClosingReturnsToSchedule() {
		saveAppointment(daysAhead(1, 13, 0), GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_GOLYTELY", 201, false);
		// Back is not a click, so clickedAt is set by hand for assertAlarm.
		clickedAt = Calendar.getInstance().getTimeInMillis();
		a.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(1, scheduledAlarms().size());
		// Back reschedules the same key and id one minute out, and closing then opens MainActivity
		// on tab 1.
		assertAlarm("NOTIF_GOLYTELY", 201, inMinutes(1));

		Intent main = closeAndGetStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("current_tab", -1));
	}

	@Test
	public void congratsGoodbyeClearsSavedAppointment() {
		// An appointment three days past with every flag on, so the reset shows in every field:
		// the prep becomes an empty string, the flags false, each date part 0, and no alarm
		// remains.
		saveAppointment(daysAhead(-3, 13, 0), GOLYTELY, true, true, true);
		ReminderActivity a = start("NOTIF_CONGRATS", 703, false);
		press(a, R.id.bNow);
		assertTrue(a.isFinishing());
		SharedPreferences p = prefs();
		assertEquals("", p.getString("PREFS_PREP_BOWEL", null));
		assertFalse(p.getBoolean("PREFS_IS_CREATED", true));
		assertFalse(p.getBoolean("PREFS_IS_THINNER", true));
		assertFalse(p.getBoolean("PREFS_IS_DIABETIC", true));
		assertFalse(p.getBoolean("PREFS_IS_TAKINGPILLS", true));
		for (String k : new String[] {"year", "month", "monthDay", "hour", "minute"}) {
			assertEquals(k, 0, p.getInt(k, -1));
		}
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scheduledAlarms().isEmpty());
	}

	@Test
	public void initialAndDiabetesHandOverKeepingPreviewFlag() {
		// Both screens finish at once and hand over to their own activity, passing
		// NOTIF_IS_PREVIEW on in either value; the default of true in the diabetes check makes the
		// false result meaningful.
		ReminderActivity a = start("NOTIF_INITIAL", 99, true);
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(InitialRemindersActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("NOTIF_IS_PREVIEW", false));

		a = start("DIABETES", 102, false);
		assertTrue(a.isFinishing());
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiabetesActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("NOTIF_IS_PREVIEW", true));
		assertNull(closeAndGetStarted());
	}

	@Test
	public void replayStartsFinishedNarrationAgain() throws Exception {
		saveAppointment(daysAhead(1, 13, 0), GOLYTELY, false, false, false);
		ReminderActivity a = start("NOTIF_DULCOLAX", 401, false);
		MediaPlayer narration = narator(a);
		assertTrue(narration.isPlaying());
		// After two seconds the narration has stopped, and the replay menu item starts the same
		// player again.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(narration.isPlaying());

		shadowOf(a).clickMenuItem(R.id.replay);
		assertTrue(narration.isPlaying());
	}

	@Test // a snoozed first dose shows the same prep's screen, text and narration again
	public void snoozedFirstDoseKeepsItsPrepScreen() throws Exception {
		saveAppointment(daysAhead(1, 13, 0), "MiraLAX", false, false, false);
		ReminderActivity first = start("NOTIF_MIRALAX", 1001, false);
		String screen = texts(first);
		assertTrue(screen, screen.contains("MiraLAX: first half"));
		for (ReminderActivity again : new ReminderActivity[] {start("NOTIF_MIRALAX_RE", 1002, false), start("NOTIF_MIRALAX_FIN", 1003, false)}) {
			// The snoozed screens differ only in the Later button, which is stripped before
			// comparing, and must use the same narration source as the first.
			assertEquals(screen.replace("Later\n", ""), texts(again).replace("Later\n", ""));
			assertEquals(shadowOf(narator(first)).getDataSource(), shadowOf(narator(again)).getDataSource());
		}

		saveAppointment(daysAhead(1, 13, 0), GOLYTELY, false, false, false);
		// The Dulcolax snooze screen shows the same reminder_activity_dulcolax_text_if_instr
		// string as its first screen.
		ReminderActivity dulcolax = start("NOTIF_DULCOLAX_RE", 402, false);
		assertEquals(dulcolax.getString(R.string.reminder_activity_dulcolax_text_if_instr),
				((TextView) dulcolax.findViewById(R.id.tvMessage)).getText().toString());
	}

	@Test // Spanish narration not downloaded: the screens open silent, with their texts
	@Config(qualifiers = "es")
	public void spanishWithoutNarrationStillShowsTheScreens() throws Exception {
		// Null media info for every source leaves no narration to load, so narator is null while
		// the texts and the Next alarm still work.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		saveAppointment(daysAhead(1, 9, 0), GOLYTELY, false, false, false);
		ReminderActivity water = start("NOTIF_DRINK_WATER", 601, false);
		assertNull(narator(water));
		press(water, R.id.bNext);
		assertAlarm("NOTIF_DULCOLAX", 401, c -> { c.set(Calendar.HOUR_OF_DAY, 13); c.set(Calendar.MINUTE, 0); });

		ReminderActivity dulcolax = start("NOTIF_DULCOLAX", 401, false);
		assertEquals(dulcolax.getString(R.string.reminder_activity_dulcolax_text_if_instr),
				((TextView) dulcolax.findViewById(R.id.tvMessage)).getText().toString());
	}
}
