package com.brimebex.colonoscopyhelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.util.Calendar;

/**
 * Asks the three medication questions and shows the answers for confirmation. On Yes it hands the
 * answers and the appointment calendar on to PreparationBowel.
 */
public class PreparationQuestions extends Fragment {

	public static final String tag = "Prep";

	//VIEW COMPONENTS
	private Button bContinue;
	private RadioButton rdBloodYes;
	private RadioButton rdDiabYes;
	private RadioButton rdIronYes;

	//SETUP OBJECTS
	private Calendar calendar;

	/**
	 * Called on an instance, not statically. The calendar is kept in this field, and in the saved
	 * state when the fragment is recreated, and is passed on unchanged when the user confirms.
	 */
	public PreparationQuestions newInstance(Calendar calendar) {
		PreparationQuestions fragment = new PreparationQuestions();
		fragment.calendar = calendar;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			calendar = (Calendar) savedInstanceState.getSerializable("calendar");
		}
		return inflater.inflate(R.layout.prep_question, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("calendar", calendar);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();

		//Initialize view components
		bContinue = (Button) getView().findViewById(R.id.bContinue);
		// Only the Yes buttons are read. An unchecked Yes is treated as No.
		rdBloodYes = (RadioButton) getView().findViewById(R.id.rdBloodYes);
		rdDiabYes = (RadioButton) getView().findViewById(R.id.rdDiabYes);
		rdIronYes = (RadioButton) getView().findViewById(R.id.rdIronYes);

		bContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CHDialog medicationConfirmationDialog = new CHDialog(getActivity());
				medicationConfirmationDialog.setTitle(getString(R.string.prep_questions_medication_confirmation));
				// The message is rebuilt on every tap, so it reflects the current selections. It
				// is parsed as HTML for the <b> and <br> tags.
				medicationConfirmationDialog.setMessage(Html.fromHtml(getMedicationMessage()));
				medicationConfirmationDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						medicationConfirmationDialog.dismiss();
						PreparationBowel newFragment = new PreparationBowel().newInstance(calendar, rdBloodYes.isChecked(), rdDiabYes.isChecked(),
								rdIronYes.isChecked());
						// Replaced without a back stack entry, so Back does not return to the
						// questions.
						Utils.replaceFragmentNoBackStack(getActivity(), newFragment, Constants.PREP_BOWEL);
					}
				});
				medicationConfirmationDialog.setNegativeButton(getString(R.string.no), null);
				medicationConfirmationDialog.show();
			}
		});
	}

	//Format the medication message accordingly
	private String getMedicationMessage() {

		//This is where all the requirements for medications will be stored
		String alertMedicationMessage = getString(R.string.prep_questions_medication_message) + " ";

		// Exactly one of the eight checks below matches. It adds its message on a new line in
		// bold.
		if (rdBloodYes.isChecked() && rdDiabYes.isChecked() && rdIronYes.isChecked())//blood thinners: YES   diabetes: YES   pills: YES
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_blood_thinner_diabetes) + "</b>";

		if (!rdBloodYes.isChecked() && rdDiabYes.isChecked() && rdIronYes.isChecked())//blood thinners: NO  diabetes: YES  pills: YES
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_diabetes_medication_iron) + "</b>";

		if (rdBloodYes.isChecked() && !rdDiabYes.isChecked() && rdIronYes.isChecked())//blood thinners: YES   diabetes: NO  pills: YES
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_blood_thinner_and_iron) + "</b>";

		if (rdBloodYes.isChecked() && rdDiabYes.isChecked() && !rdIronYes.isChecked())//blood thinners: YES  diabetes: YES  pills: NO
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_blood_thinner_and_diabetes) + "</b>";

		if (!rdBloodYes.isChecked() && !rdDiabYes.isChecked() && rdIronYes.isChecked())//blood thinners: NO  diabetes: NO  pills: YES
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_iron_pills) + "</b>";

		if (!rdBloodYes.isChecked() && rdDiabYes.isChecked() && !rdIronYes.isChecked())//blood thinners: NO   diabetes: YES  pills: NO
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_diabetes_medication) + "</b>";

		if (rdBloodYes.isChecked() && !rdDiabYes.isChecked() && !rdIronYes.isChecked())//blood thinners: YES  diabetes: NO  pills: NO
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_blood_thinner) + "</b>";

		if (!rdBloodYes.isChecked() && !rdDiabYes.isChecked() && !rdIronYes.isChecked())//blood thinners: NO  diabetes: NO   pills: NO
			alertMedicationMessage += " <b><br>" + getString(R.string.get_medication_message_no_medication) + "</b>";

		//Add the message for a confirmation
		alertMedicationMessage += " <br><br>" + getString(R.string.prep_questions_info_correct);

		return alertMedicationMessage;
	}
}
