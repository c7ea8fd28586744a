package com.brimebex.colonoscopyhelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: the audio device stood in, the saved appointment, and the
 * texts a screen or dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs before each test, and a test may replace the provider after it, as the Spanish
	 * narration test does.
	 */
	@Before
	public void standInAudio() {
		// Every data source is given 1000 ms of duration and no preparation delay, so narration
		// players can prepare and report playing inside Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Saves an appointment the way PreparationBowel does. */
	protected static void saveAppointment(Calendar c, String prep, boolean thinner, boolean diabetic, boolean pills) {
		// commit() writes synchronously, so an activity built right after this reads these values.
		// The month is Calendar's zero-based month.
		prefs().edit()
				.putBoolean("PREFS_IS_THINNER", thinner)
				.putBoolean("PREFS_IS_DIABETIC", diabetic)
				.putBoolean("PREFS_IS_TAKINGPILLS", pills)
				.putInt("year", c.get(Calendar.YEAR))
				.putInt("month", c.get(Calendar.MONTH))
				.putInt("monthDay", c.get(Calendar.DAY_OF_MONTH))
				.putInt("hour", c.get(Calendar.HOUR_OF_DAY))
				.putInt("minute", c.get(Calendar.MINUTE))
				.putBoolean("PREFS_IS_CREATED", true)
				.putString("PREFS_PREP_BOWEL", prep)
				.commit();
	}

	/** A calendar days ahead of now at the given time. */
	protected static Calendar daysAhead(int days, int hour, int minute) {
		// Seconds and milliseconds stay those of now, so daysAhead(5, 9, 0) is five days from
		// today at 09:00 plus the current seconds.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	/** The alarms AlarmManager holds. */
	protected static List<ShadowAlarmManager.ScheduledAlarm> scheduledAlarms() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The narration player a screen holds in its "narator" field. */
	protected static MediaPlayer narator(Object screen) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on the screen's own class, not inherited
		// ones, and throws if the field is absent.
		Field field = screen.getClass().getDeclaredField("narator");
		field.setAccessible(true);
		return (MediaPlayer) field.get(screen);
	}

	/** The visible texts under a view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	protected static String texts(Activity activity) {
		// Idles first so fragment transactions and posted work have run before the view tree is
		// read.
		ShadowLooper.idleMainLooper();
		return texts(activity.getWindow().getDecorView());
	}

	/** The latest dialog, which must be showing. */
	protected static Dialog dialog() {
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog can still be the latest one, so isShowing is checked as well as null.
		if (dialog == null || !dialog.isShowing()) {
			throw new AssertionError("no dialog is showing");
		}
		return dialog;
	}

	protected static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	/** Clicks a CHDialog button: R.id.positiveButton or R.id.negativeButton. */
	protected static void clickDialog(int buttonId) {
		dialog().findViewById(buttonId).performClick();
		// Idling after the click lets the next dialog or screen change settle before the caller
		// looks.
		ShadowLooper.idleMainLooper();
	}

	protected static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Walks the tree depth first in child order. A view that is not VISIBLE skips its whole
	 * subtree, and empty TextViews add no line. Each text ends with a newline, so a dialog whose
	 * first text is exactly Thank you yields a string starting with Thank you and a newline.
	 */
	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
