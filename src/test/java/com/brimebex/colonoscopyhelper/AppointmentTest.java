/*
 * Drives MainActivity through creating and editing an appointment with real clicks and dialog
 * answers. It then reads back what was saved to preferences and which alarms were scheduled. The
 * first test walks the whole flow in one activity. The second recreates the activity at the
 * questions and prep screens to check that the edited date and answers survive. Alarm times are
 * compared as whole minutes since the epoch.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.brimebex.colonoscopyhelper.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new appointment: date and time, medication questions, bowel prep, thank you. */
public class AppointmentTest extends AppTest {

	/** Alarm id to its time, from AlarmManager. */
	static Map<Integer, Long> alarms() {
		// Keyed by the int extra id on each alarm's saved intent, or -1 when it is absent. If two
		// alarms shared an id, only the later one in the list would remain.
		Map<Integer, Long> byId = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduledAlarms()) {
			byId.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1), alarm.triggerAtTime);
		}
		return byId;
	}

	private static long at(Calendar day, int daysBefore, int hour, int minute) {
		// Cloned so the caller's appointment calendar is not moved. The result is whole minutes
		// since the epoch, so at(day, 1, 7, 45) is 07:45 on the day before the appointment.
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.DAY_OF_MONTH, -daysBefore);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis() / 60000;
	}

	@Test
	public void newAppointmentIsSavedWithItsAlarms() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		DatePicker datePicker = (DatePicker) main.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) main.findViewById(R.id.timePicker);

		Calendar today = Calendar.getInstance();
		// Today's date is expected to be refused with the ahead-of-today dialog, which is
		// dismissed before a valid date is chosen.
		datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		click(main, R.id.bContinue);
		assertTrue(dialogTexts().contains("Please select a date and time ahead of today."));
		clickDialog(R.id.positiveButton);

		Calendar day = daysAhead(10, 9, 30);
		datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(9);
		timePicker.setCurrentMinute(3);
		click(main, R.id.bContinue);
		String confirm = dialogTexts();
		assertTrue(confirm, confirm.contains(Utils.getMonths(main)[day.get(Calendar.MONTH)] + " " + day.get(Calendar.DAY_OF_MONTH) + " at 09:30 AM"));
		clickDialog(R.id.positiveButton);

		((RadioButton) main.findViewById(R.id.rdDiabYes)).performClick();
		click(main, R.id.bContinue);
		assertTrue(dialogTexts().contains(main.getString(R.string.get_medication_message_diabetes_medication)));
		clickDialog(R.id.positiveButton);

		// A second dialog carrying the google_acc_err text follows and is dismissed before
		// GoLytely is picked.
		assertTrue(dialogTexts().contains(main.getString(R.string.google_acc_err)));
		clickDialog(R.id.positiveButton);
		click(main, R.id.bGolytely);
		assertTrue(dialogTexts().contains("GoLytely (Nulytely, Colyte)"));
		clickDialog(R.id.positiveButton);
		assertTrue(dialogTexts().contains("Thank you!"));
		clickDialog(R.id.positiveButton);

		assertEquals("GoLytely (Nulytely, Colyte)", prefs().getString("PREFS_PREP_BOWEL", ""));
		assertTrue(prefs().getBoolean("PREFS_IS_CREATED", false));
		assertTrue(prefs().getBoolean("PREFS_IS_DIABETIC", false));
		// Both reads default to true, so the assertion only passes when both answers were stored
		// as false.
		assertEquals(false, prefs().getBoolean("PREFS_IS_THINNER", true) || prefs().getBoolean("PREFS_IS_TAKINGPILLS", true));
		assertEquals(day.get(Calendar.YEAR), prefs().getInt("year", 0));
		assertEquals(day.get(Calendar.MONTH), prefs().getInt("month", 0));
		assertEquals(day.get(Calendar.DAY_OF_MONTH), prefs().getInt("monthDay", 0));
		assertEquals(9, prefs().getInt("hour", 0));
		assertEquals(30, prefs().getInt("minute", 0));

		Map<Integer, Long> alarms = alarms();
		// Exactly three alarms are expected for these answers: id 99 seven days before at 08:00,
		// and ids 601 and 102 on the day before at 08:00 and 07:45.
		assertEquals(3, alarms.size());
		assertEquals(at(day, 7, 8, 0), alarms.get(99) / 60000);
		assertEquals(at(day, 1, 8, 0), alarms.get(601) / 60000);
		assertEquals(at(day, 1, 7, 45), alarms.get(102) / 60000);
		// Saving hands off to InitialRemindersActivity and finishes MainActivity.
		assertEquals(InitialRemindersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** The shown fragment of the given class after the activity was recreated. */
	private static <T extends Fragment> T recreated(ActivityController<MainActivity> controller, Class<T> type) {
		// recreate() swaps in a new activity instance, so controller.get() afterwards returns the
		// new one and its restored fragments.
		controller.recreate();
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		// Reaching here means no restored fragment is of the requested class.
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test // rotating the questions or the prep screen of an edited appointment keeps the new date and answers
	public void editedAppointmentSurvivesRecreation() {
		// An appointment saved three days ahead opens the Prep tab in its saved state, where Edit
		// is available.
		saveAppointment(daysAhead(3, 8, 0), "GoLytely (Nulytely, Colyte)", false, false, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("current_tab", 2)).setup();
		MainActivity main = controller.get();
		// Edit asks for confirmation before the pickers appear.
		click(main, R.id.bEdit);
		clickDialog(R.id.positiveButton);
		Calendar day = daysAhead(10, 9, 30);
		((DatePicker) main.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) main.findViewById(R.id.timePicker)).setCurrentHour(9);
		((TimePicker) main.findViewById(R.id.timePicker)).setCurrentMinute(3);
		click(main, R.id.bContinue);
		clickDialog(R.id.positiveButton);

		// Recreating here checks that the questions screen still carries the date chosen before
		// the rotation.
		PreparationQuestions questions = recreated(controller, PreparationQuestions.class);
		questions.getView().findViewById(R.id.rdDiabYes).performClick();
		questions.getView().findViewById(R.id.bContinue).performClick();
		clickDialog(R.id.positiveButton);
		// Two dialogs follow the diabetes answer, as in the first test: the medication message and
		// the one after it.
		clickDialog(R.id.positiveButton);

		PreparationBowel bowel = recreated(controller, PreparationBowel.class);
		// A dialog is showing again once the recreated prep screen is up, and it is dismissed
		// before the choice.
		clickDialog(R.id.positiveButton);
		bowel.getView().findViewById(R.id.bGolytely).performClick();
		clickDialog(R.id.positiveButton);
		clickDialog(R.id.positiveButton);

		assertTrue(prefs().getBoolean("PREFS_IS_DIABETIC", false));
		assertEquals(day.get(Calendar.YEAR), prefs().getInt("year", 0));
		assertEquals(day.get(Calendar.DAY_OF_MONTH), prefs().getInt("monthDay", 0));
		assertEquals(30, prefs().getInt("minute", 0));
		// Alarm 102 at 07:45 on the day before the new date shows that the edited date, not the
		// original three-day one, drove the scheduling.
		assertEquals(at(day, 1, 7, 45), alarms().get(102) / 60000);
	}
}
