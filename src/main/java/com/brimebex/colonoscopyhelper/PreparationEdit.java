/*
 * Shows a summary of the saved colonoscopy appointment, built from values in the app's default
 * SharedPreferences. On start it checks whether an appointment was saved and, if not, swaps in the
 * appointment screen. Otherwise it fills three text views with the appointment date and time, a
 * medication note derived from three stored yes/no answers, and the chosen bowel-prep text in the
 * current display language. The edit button asks for confirmation before going back to the
 * appointment screen.
 */
package com.brimebex.colonoscopyhelper;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PreparationEdit extends Fragment implements Constants {

	//Preference Page
	private SharedPreferences prefs;
	
	//VIEW COMPONENTS
	private TextView tvDate;
	private TextView tvMedications;
	private TextView tvBowelPrep;
	private Button bEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.prep_edit, container, false);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onStart() {
		super.onStart();

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Without a saved appointment, the fields read below would all fall back to their
		// defaults, so the appointment setup screen replaces this one instead.
		if (!prefs.getBoolean(PREFS_IS_CREATED, false))
			Utils.replaceFragmentNoBackStack(getActivity(), new PreparationAppointment());
		else {
			tvDate = (TextView) getView().findViewById(R.id.tvDate);
			tvMedications = (TextView) getView().findViewById(R.id.tvMedications);
			tvBowelPrep = (TextView) getView().findViewById(R.id.tvBowelPrep);
			bEdit = (Button) getView().findViewById(R.id.bEdit);

			Calendar calendar = Calendar.getInstance();
			// Calendar.set with three arguments keeps the current time of day; the calendar only
			// supplies the weekday name. The stored month is zero-based, as Calendar expects, and
			// the same value indexes the month-name array below.
			calendar.set(prefs.getInt(PREFS_YEAR, 0), prefs.getInt(PREFS_MONTH, 0), prefs.getInt(PREFS_MONTHDAY, 0));

			String dateFormat;
			String day = new SimpleDateFormat("EEEE").format(calendar.getTime());
			// Title-cases the weekday name whatever case the locale produces, e.g. "MONDAY" or
			// "monday" becomes "Monday".
			day = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();

			// A Korean display language puts the day number, the suffix and the weekday in
			// parentheses before the time. Any other language uses the "Monday, <month> <day> at
			// <time>" order.
			if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
				dateFormat = Utils.getMonths(getActivity())[prefs.getInt(PREFS_MONTH, 0)] + " " + prefs.getInt(PREFS_MONTHDAY, 0)
						+ "일 " + "(" + day + ") " + Utils.convert24To12(prefs.getInt(PREFS_HOUR, 0), prefs.getInt(PREFS_MINUTE, 0));
			else
				dateFormat = day + ", " + Utils.getMonths(getActivity())[prefs.getInt(PREFS_MONTH, 0)] + " " + prefs.getInt(PREFS_MONTHDAY, 0) + " at "
						+ Utils.convert24To12(prefs.getInt(PREFS_HOUR, 0), prefs.getInt(PREFS_MINUTE, 0));

			tvDate.setText(dateFormat);

			//Set medication message
			tvMedications.setText(getMedicationMessage());

			//Set bowel prep text
			String bowelPrep;
			// The stored prep may be saved as either the English or the Korean constant. Each
			// branch accepts both and then picks the text for the current language, so the text
			// follows the device language even if it changed after saving.
			if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY) | prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_GOLYTELY_KO)) {
				if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
					bowelPrep = PREP_BOWEL_GOLYTELY_KO;
				else
					bowelPrep = PREP_BOWEL_GOLYTELY;
			} else if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX) | prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MIRALAX_KO)) {
				if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
					bowelPrep = PREP_BOWEL_MIRALAX_KO;
				else
					bowelPrep = PREP_BOWEL_MIRALAX;
			} else if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MOVIPREP) | prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_MOVIPREP_KO)) {
				if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
					bowelPrep = PREP_BOWEL_MOVIPREP_KO;
				else
					bowelPrep = PREP_BOWEL_MOVIPREP;
			} else if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_PREPOPIK) | prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_PREPOPIK_KO)) {
				if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
					bowelPrep = PREP_BOWEL_PREPOPIK_KO;
				else
					bowelPrep = PREP_BOWEL_PREPOPIK;
			} else if (prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_SUPREP) | prefs.getString(PREFS_PREP_BOWEL, "").equals(PREP_BOWEL_SUPREP_KO)) {
				if (Locale.getDefault().getDisplayLanguage().equals("한국어"))
					bowelPrep = PREP_BOWEL_SUPREP_KO;
				else
					bowelPrep = PREP_BOWEL_SUPREP;
			} else
				bowelPrep = "";
			// Parsed as HTML, so markup in the prep constants is rendered rather than shown as
			// text. An unrecognised stored value leaves the view empty.
			tvBowelPrep.setText(Html.fromHtml(bowelPrep));

			bEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Declared final so the button listeners inside can dismiss this dialog.
					final CHDialog dialog = new CHDialog(getActivity());
					dialog.setTitle(getString(R.string.prep_edit_appointment));
					dialog.setMessage(getString(R.string.prep_edit_dialog_message));
					dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Replaced without a back stack entry, so pressing back does not
							// return to this summary.
							Utils.replaceFragmentNoBackStack(getActivity(), new PreparationAppointment());
						}
					});
					dialog.setNegativeButton(getString(R.string.no), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		}
	}
	
	//Format the medication message accordingly
	private String getMedicationMessage() {
		//This is where all the requirements for medications will be stored
		String alertMedicationMessage = "";

		boolean isThinner = prefs.getBoolean(PREFS_IS_THINNER, false);
		boolean isDiabetic = prefs.getBoolean(PREFS_IS_DIABETIC, false);
		boolean isPill = prefs.getBoolean(PREFS_IS_TAKINGPILLS, false);

		// Together the eight conditions cover each combination of the three flags exactly once, so
		// exactly one string is appended. For example, thinner true, diabetic false and pills true
		// matches only this check's YES/NO/YES sibling below and yields the blood-thinner-and-iron
		// text.
		if (isThinner && isDiabetic && isPill)//blood thinners: YES   diabetes: YES   pills: YES
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_diabetes);

		if (!isThinner && isDiabetic && isPill)//blood thinners: NO  diabetes: YES  pills: YES
			alertMedicationMessage += getString(R.string.get_medication_message_diabetes_medication_iron);

		if (isThinner && !isDiabetic && isPill)//blood thinners: YES   diabetes: NO  pills: YES
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_and_iron);

		if (isThinner && isDiabetic && !isPill)//blood thinners: YES  diabetes: YES  pills: NO
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_and_diabetes);

		if (!isThinner && !isDiabetic && isPill)//blood thinners: NO  diabetes: NO  pills: YES
			alertMedicationMessage += getString(R.string.get_medication_message_iron_pills);

		if (!isThinner && isDiabetic && !isPill)//blood thinners: NO   diabetes: YES  pills: NO
			alertMedicationMessage += getString(R.string.get_medication_message_diabetes_medication);

		if (isThinner && !isDiabetic && !isPill)//blood thinners: YES  diabetes: NO  pills: NO
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner);

		// Keys that were never saved default to false, which lands here and gives the
		// no-medication text.
		if (!isThinner && !isDiabetic && !isPill)//blood thinners: NO  diabetes: NO   pills: NO
			alertMedicationMessage += getString(R.string.get_medication_message_no_medication);

		return alertMedicationMessage;
	}
}
