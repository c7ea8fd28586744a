/*
 * Opens MainActivity on the Prep tab over a saved appointment and checks the summary it shows.
 * That covers the formatted date, the medication message chosen from the three answers, and the
 * prep label. It includes labels saved in one language and shown in the other. It also checks that
 * Edit brings in the date picker only after its dialog is confirmed.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Prep tab with a saved appointment, its medication messages and prep labels. */
public class PreparationEditTest extends AppTest {

	private MainActivity prepTab() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_CURRENT_TAB, 2)).setup().get();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String weekday(Calendar c) {
		// The weekday is formatted in the default locale, then capitalised on its first letter
		// only, so MONDAY or monday both become Monday.
		String day = new SimpleDateFormat("EEEE").format(c.getTime());
		return day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();
	}

	@Test
	public void savedAppointmentIsShownAndEditReturnsToTheAppointmentScreen() {
		Calendar day = daysAhead(10, 14, 20);
		saveAppointment(day, Constants.PREP_BOWEL_MOVIPREP, true, false, false);
		MainActivity main = prepTab();
		String month = Utils.getMonths(main)[day.get(Calendar.MONTH)];
		// 14:20 is expected as 02:20 PM, after the weekday, month name and day.
		assertEquals(weekday(day) + ", " + month + " " + day.get(Calendar.DAY_OF_MONTH) + " at 02:20 PM", text(main, R.id.tvDate));
		assertEquals(main.getString(R.string.get_medication_message_blood_thinner), text(main, R.id.tvMedications));
		assertEquals("MoviPrep", text(main, R.id.tvBowelPrep));
		// With a saved appointment the picker is not in the view tree until Edit is confirmed.
		assertNull(main.findViewById(R.id.datePicker));

		click(main, R.id.bEdit);
		// Cancelling the Edit dialog leaves the summary in place.
		clickDialog(R.id.negativeButton);
		assertNull(main.findViewById(R.id.datePicker));
		click(main, R.id.bEdit);
		assertEquals(true, dialogTexts().contains(main.getString(R.string.prep_edit_dialog_message)));
		clickDialog(R.id.positiveButton);
		assertNotNull(main.findViewById(R.id.datePicker));
	}

	@Test
	public void eachMedicationAnswerHasItsMessage() {
		int[] messages = {
				R.string.get_medication_message_no_medication, R.string.get_medication_message_iron_pills,
				R.string.get_medication_message_diabetes_medication, R.string.get_medication_message_diabetes_medication_iron,
				R.string.get_medication_message_blood_thinner, R.string.get_medication_message_blood_thinner_and_iron,
				R.string.get_medication_message_blood_thinner_and_diabetes, R.string.get_medication_message_blood_thinner_diabetes};
		for (int answers = 0; answers < 8; answers++) {
			// answers is a three-bit mask: 4 for thinner, 2 for diabetic, 1 for pills. So answers
			// 5 means thinner and pills, and it expects messages[5], the blood thinner and iron
			// message.
			saveAppointment(daysAhead(10, 9, 0), Constants.PREP_BOWEL_GOLYTELY, (answers & 4) != 0, (answers & 2) != 0, (answers & 1) != 0);
			MainActivity main = prepTab();
			assertEquals("answers " + answers, main.getString(messages[answers]), text(main, R.id.tvMedications));
		}
	}

	@Test
	public void koreanLabelSavedIsShownInEnglish() {
		// The Suprep label stored under its Korean constant is shown with the English name.
		saveAppointment(daysAhead(10, 9, 0), Constants.PREP_BOWEL_SUPREP_KO, false, false, false);
		assertEquals("Suprep", text(prepTab(), R.id.tvBowelPrep));
	}

	@Test
	@Config(qualifiers = "ko")
	public void englishLabelSavedIsShownInKoreanWithKoreanDate() {
		Calendar day = daysAhead(10, 9, 5);
		saveAppointment(day, Constants.PREP_BOWEL_GOLYTELY, false, false, false);
		MainActivity main = prepTab();
		assertEquals("고라이트리\n(GoLytely, Nulytely, Colyte)", text(main, R.id.tvBowelPrep));
		// The Korean date is built from the same month names and weekday helper, in the order and
		// with the literals asserted here.
		assertEquals(Utils.getMonths(main)[day.get(Calendar.MONTH)] + " " + day.get(Calendar.DAY_OF_MONTH) + "일 (" + weekday(day) + ") 오전 09:05",
				text(main, R.id.tvDate));
	}
}
