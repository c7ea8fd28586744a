/*
 * Saves an appointment, opens MainActivity on tab 1 and reads the schedule views by id. The tests
 * check the times, day labels, shown rows and summary lines each prep produces. They also check
 * that tapping a row starts a ReminderActivity preview with the matching key and alarm id. Which
 * second-batch row a prep shows depends on whether the appointment is before 10:00, and the tests
 * sit on both sides of that hour, including 10:00 itself.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.receiver.ReminderActivity;
import com.brimebex.colonoscopyhelper.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MySchedule (tab 1): the times, labels and rows each prep's schedule shows for the saved appointment. */
public class MyScheduleTest extends AppTest {

	/**
	 * Set by schedule(), and every helper reads this instance, so schedule must run first.
	 */
	private MainActivity main;

	private void schedule(Calendar appointment, String prep, boolean thinner, boolean diabetic, boolean pills) {
		saveAppointment(appointment, prep, thinner, diabetic, pills);
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current_tab", 1)).setup().get();
		// Read only to idle the looper so the tab's views are filled in before assertions.
		texts(main);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void assertLines(String prep, int medication) {
		assertEquals("Buy your bowel preparation: " + prep, text(R.id.tvD7T82));
		// The medication line uses the string resource for the saved answers. For example, no
		// thinner, not diabetic and no pills give the no-medication message.
		assertEquals("Review your medications: " + main.getString(medication), text(R.id.tvD7T83));
	}

	private void assertOpens(int row, String key, int id) {
		click(main, row);
		// Consumes the started intent, so consecutive calls each see only their own row's start.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ReminderActivity.class.getName(), next.getComponent().getClassName());
		// Rows open reminders as previews, flagged by NOTIF_IS_PREVIEW set to true.
		assertTrue(next.getBooleanExtra("NOTIF_IS_PREVIEW", false));
		assertEquals(key, next.getStringExtra("NOTIF_KEY"));
		assertEquals(id, next.getIntExtra("id", -1));
	}

	private String date(Calendar c, String label) {
		// Month names come from the twelve string resources indexed by Calendar's zero-based
		// month, so month 2 picks R.string.mar. The result reads label, month, then day, separated
		// by spaces.
		return label + " " + main.getString(new int[]{R.string.jan, R.string.feb, R.string.mar, R.string.apr, R.string.may,
				R.string.jun, R.string.jul, R.string.aug, R.string.sep, R.string.oct, R.string.nov, R.string.dec}
				[c.get(Calendar.MONTH)]) + " " + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test // GoLytely before 10:00: evening batch the day before, enema at -2:30, hospital at -2, no medication
	public void golytelyMorningAppointment() {
		schedule(daysAhead(5, 8, 15), Constants.PREP_BOWEL_GOLYTELY, false, false, false);
		assertTrue(shown(R.id.llGolytely2Batch1));
		assertFalse(shown(R.id.llGolytely2Batch2));
		// From 08:15 the enema is 2 hours 30 minutes earlier at 05:45 and the hospital 2 hours
		// earlier at 06:15. The evening batch sits at 9 PM on the day before.
		assertEquals("09:00 PM: ", text(R.id.tv2Batch11));
		assertEquals("05:45 AM: ", text(R.id.tvEnemas));
		assertEquals("06:15 AM: ", text(R.id.tvHospitalTime));
		assertEquals("08:15 AM: ", text(R.id.tvCHDate));
		assertLines("GoLytely (Nulytely, Colyte)", R.string.get_medication_message_no_medication);
	}

	@Test // every GoLytely row opens its reminder preview; the initial-reminders row opens InitialRemindersActivity
	public void golytelyRowsOpenTheirReminders() {
		schedule(daysAhead(5, 8, 15), Constants.PREP_BOWEL_GOLYTELY, false, false, false);
		assertOpens(R.id.llNoSolidFood, "NOTIF_DRINK_WATER", 601);
		assertOpens(R.id.llDolculax1, "NOTIF_DULCOLAX", 401);
		assertOpens(R.id.llDolculax2, "NOTIF_DULCOLAX_2", 501);
		assertOpens(R.id.llGolytely1, "NOTIF_GOLYTELY", 201);
		assertOpens(R.id.llGolytely2Batch1, "NOTIF_GOLYTELY_2", 204);
		assertOpens(R.id.llEnema, "NOTIF_ENEMA", 301);
		assertOpens(R.id.llHospital, "NOTIF_GOTO_HOSPITAL", 701);
		assertOpens(R.id.llColonoscopy, "NOTIF_PROCEED", 702);
		// The initial-reminders row opens the activity itself instead of a ReminderActivity
		// preview.
		click(main, R.id.llInitialReminders);
		assertEquals(InitialRemindersActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test // MiraLAX from 10:00: morning batch at hour-5 on the day, iron pills message
	public void miralaxAfternoonAppointment() {
		schedule(daysAhead(5, 13, 40), Constants.PREP_BOWEL_MIRALAX, false, false, true);
		assertFalse(shown(R.id.llMiralax2Batch1));
		assertTrue(shown(R.id.llMiralax2Batch2));
		// 13:40 minus five hours gives 08:00 with the minutes dropped, while the hospital time of
		// 11:40 keeps them.
		assertEquals("08:00 AM: ", text(R.id.tv2Batch21));
		assertEquals("11:40 AM: ", text(R.id.tvHospitalTime));
		assertEquals("01:40 PM: ", text(R.id.tvCHDate));
		assertLines("MiraLAX", R.string.get_medication_message_iron_pills);
		assertOpens(R.id.llMiralax1, "NOTIF_MIRALAX", 1001);
		assertOpens(R.id.llMiralax2Batch2, "NOTIF_MIRALAX_2", 1004);
	}

	@Test // MoviPrep before 10:00: dose at 9 PM and liquids at 10 PM the day before, thinner and iron message
	public void moviprepMorningAppointment() {
		schedule(daysAhead(5, 7, 30), Constants.PREP_BOWEL_MOVIPREP, true, false, true);
		assertTrue(shown(R.id.llMoviPrep2Batch1));
		assertFalse(shown(R.id.llMoviPrep2Batch2));
		assertEquals("09:00 PM: ", text(R.id.tv2Batch11));
		assertEquals("10:00 PM: ", text(R.id.tv2Batch12));
		// A 07:30 appointment puts the hospital two hours earlier at 05:30, with both batch steps
		// on the evening before.
		assertEquals("05:30 AM: ", text(R.id.tvHospitalTime));
		assertLines("MoviPrep", R.string.get_medication_message_blood_thinner_and_iron);
		assertOpens(R.id.llMoviprep2, "NOTIF_MOVIPREP_2", 2004);
		assertOpens(R.id.llLiquids2, "NOTIF_MOVIPREP_WATER_2", 2010);
	}

	@Test // Suprep at 10:00 takes the day-of branch: dose at hour-4 and liquids at hour-4:30, diabetes message
	public void suprepTenOClockAppointment() {
		schedule(daysAhead(5, 10, 0), Constants.PREP_BOWEL_SUPREP, false, true, false);
		// Exactly 10:00 falls on the day-of side: the batch 2 row shows and the batch 1 row hides.
		assertFalse(shown(R.id.llSuprep2Batch1));
		assertTrue(shown(R.id.llSuprep2Batch2));
		assertEquals("06:00 AM: ", text(R.id.tv2Batch21));
		assertEquals("06:30 AM: ", text(R.id.tv2Batch22));
		assertEquals("08:00 AM: ", text(R.id.tvHospitalTime));
		assertEquals("10:00 AM: ", text(R.id.tvCHDate));
		assertLines("Suprep", R.string.get_medication_message_diabetes_medication);
		assertOpens(R.id.llSuprep21, "NOTIF_SUPREP_2", 4004);
		assertOpens(R.id.llLiquid21, "NOTIF_SUPREP_WATER_2", 4010);
	}

	@Test // Prepopik before 10:00: doses at 9:00 and 9:15 PM the day before, all-three medication message
	public void prepopikMorningAppointment() {
		schedule(daysAhead(5, 9, 20), Constants.PREP_BOWEL_PREPOPIK, true, true, true);
		// All three answers true select the blood_thinner_diabetes message, and 09:20 gives a
		// hospital time of 07:20.
		assertTrue(shown(R.id.llPrepopik2Batch1));
		assertFalse(shown(R.id.llPrepopik2Batch2));
		assertEquals("09:00 PM: ", text(R.id.tv2Batch11));
		assertEquals("09:15 PM: ", text(R.id.tv2Batch12));
		assertEquals("07:20 AM: ", text(R.id.tvHospitalTime));
		assertLines("Prepopik", R.string.get_medication_message_blood_thinner_diabetes);
		assertOpens(R.id.llPrepopik1, "NOTIF_PREPOPIK", 3001);
		assertOpens(R.id.llLiquids1, "NOTIF_PREPOPIK_WATER", 3007);
	}

	@Test // appointment tomorrow: the day before reads Today, the appointment day Tomorrow
	public void appointmentTomorrowLabelsTodayAndTomorrow() {
		schedule(daysAhead(1, 9, 0), Constants.PREP_BOWEL_MOVIPREP, false, false, false);
		// tvD1 is the day before the appointment, here today, and tvD0 is the appointment day.
		assertEquals(date(Calendar.getInstance(), "Today"), text(R.id.tvD1));
		assertEquals(date(daysAhead(1, 9, 0), "Tomorrow"), text(R.id.tvD0));
	}

	@Test // appointment far ahead: the days carry their weekday names
	public void appointmentFarAheadLabelsWeekdays() {
		// Thirty days out neither Today nor Tomorrow applies, so both days are labelled with their
		// weekday name followed by a comma.
		Calendar appointment = daysAhead(30, 9, 0);
		schedule(appointment, Constants.PREP_BOWEL_MOVIPREP, false, false, false);
		assertEquals(date(appointment, appointment.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ","),
				text(R.id.tvD0));
		Calendar before = daysAhead(29, 9, 0);
		assertEquals(date(before, before.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ","),
				text(R.id.tvD1));
	}

	@Test // no appointment: the dialog's OK switches to the Prep tab
	public void noAppointmentDialogLeadsToPrepTab() {
		// No appointment is saved, so the tab shows its No appointment yet dialog on opening.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current_tab", 1)).setup();
		assertTrue(dialogTexts().startsWith("No appointment yet\n"));
		clickDialog(R.id.positiveButton);
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
	}
}
