/*
 * Lets the user pick an appointment date and time, confirms it, then opens PreparationQuestions
 * with the chosen Calendar. onStart sets up the pickers each time: an 8:00 default time, a hidden
 * year column, minutes narrowed to ten-minute steps when possible, and, on first start only, a
 * date one or two days ahead. The Continue listener checks the picked date and formats it for a
 * confirmation dialog, and the dialog's Yes button builds the Calendar. The minutes table and the
 * is24hours flag carry decisions made in onStart over to these listeners.
 */
package com.brimebex.colonoscopyhelper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreparationAppointment extends Fragment {

	public static final String tag = "Prep";

	private Button bContinue;
	/**
	 * Stays true until the first onStart, so the date offset below is applied once per fragment
	 * instance and a later onStart keeps the user's chosen date.
	 */
	private boolean isFirst = true;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private NumberPicker mMinuteSpinner;
	/**
	 * Maps the minute spinner index 0 to 5 to a minute value. For example, index 3 gives 30. It maps
	 * 0 to 59 to themselves when the spinner could not be narrowed.
	 */
	private int[] minutes = new int[] { 00, 10, 20, 30, 40, 50 };
	/**
	 * Set only on first start: true when the clock read exactly 08:00. In that case the Continue
	 * check against the current time is skipped.
	 */
	private boolean is24hours;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.prep_appointment, container, false);

		return v;

	}

	/**
	 * Takes a 1-based month: 1 gives index 0, the first month name in the default locale; 0 or a
	 * negative value throws ArrayIndexOutOfBoundsException.
	 */
	public String getMonth(int month) {
		return new DateFormatSymbols().getMonths()[month - 1];
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();

		datePicker = (DatePicker) getView().findViewById(R.id.datePicker);
		timePicker = (TimePicker) getView().findViewById(R.id.timePicker);
		bContinue = (Button) getView().findViewById(R.id.bContinue);

		// The time is reset to 8:00 on every onStart, so a time picked before the fragment was
		// stopped is not kept.
		timePicker.setCurrentHour(8);
		timePicker.setCurrentMinute(0);

		// Hide the year picker of the DatePicker
		try {
			// Searches the fields of the concrete DatePicker class for a year picker under either
			// of two internal names. If neither exists, nothing is hidden, and any reflection
			// failure is only logged.
			Field f[] = datePicker.getClass().getDeclaredFields();

			for (Field field : f) {
				if (field.getName().equals("mYearPicker")
						|| field.getName().equals("mYearSpinner")) {
					field.setAccessible(true);
					Object yearPicker = field.get(datePicker);
					((View) yearPicker).setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			Log.e("datePicker ERROR", e.getMessage());
		}

		// Minutes in steps of 10 for API level 11 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Shows only the spinners, without the calendar view.
			datePicker.setCalendarViewShown(false);
			try {
				// After this, the minute spinner holds indices 0 to 5, so getCurrentMinute()
				// returns an index that is later mapped through minutes[]. If this fails, the
				// spinner keeps 0 to 59, and minutes[] maps each of those to itself.
				Class<?> classForid = Class
						.forName("com.android.internal.R$id");
				// Reads the framework's internal id for the TimePicker's minute spinner by
				// reflection; a missing class or field ends in the catch below.
				Field field = classForid.getField("minute");

				mMinuteSpinner = (NumberPicker) timePicker
						.findViewById(field.getInt(null));
				mMinuteSpinner.setMinValue(0);
				mMinuteSpinner.setMaxValue(5);

				List<String> displayedValues = new ArrayList<String>();
				// Produces six labels, 00, 10, 20, 30, 40 and 50, one for each spinner value 0 to
				// 5 set above.
				for (int i = 0; i < 60; i += 10) {
					displayedValues.add(String.format("%02d", i));
				}
				mMinuteSpinner.setDisplayedValues(displayedValues
						.toArray(new String[0]));
			} catch (Exception e) {
				e.printStackTrace();
				minutes = new int[60];
				for (int i = 0; i < 60; i++) minutes[i] = i;
			}
		}

		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// Example: a first start at exactly 08:00 selects tomorrow and sets is24hours true; a
		// first start at 14:35 selects the day after tomorrow and sets is24hours false. The day is
		// passed as getDayOfMonth() plus the offset.
		if (isFirst) {
			if (hour == 8 && minute == 0) {
				datePicker.init(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth() + 1, null);
				is24hours = true;
			} else {
				datePicker.init(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth() + 2, null);
				is24hours = false;
			}
			isFirst = false;
		}

		bContinue.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				Date date = Utils.getDateFromDatePicker(datePicker);
				Date currentDate = new Date(System.currentTimeMillis());
				Log.d(tag, "dateCompare " + currentDate.compareTo(date));

				// Date.compareTo returns -1 only when now is before the picked date. So the alert
				// shows for any date that is not in the future, unless is24hours is set.
				if (currentDate.compareTo(date) != -1 && !is24hours) {
					Log.i(tag, "invalid date");
					Utils.createAlert(
							getActivity(),
							getString(R.string.prep_appointment_sched),
							Html.fromHtml(getString(R.string.prep_selec_time_and_date_html)),
							getString(R.string.ok));
				} else {

					// EEEE gives the full weekday name in the default locale; the next step
					// capitalises only its first letter, so MONDAY or monday becomes Monday.
					SimpleDateFormat format = new SimpleDateFormat("EEEE");
					String dayOfweek = format.format(date);
					dayOfweek = dayOfweek.substring(0, 1).toUpperCase()
							+ dayOfweek.substring(1).toLowerCase();

					String appointmentDate = "";
					// Korean puts month and day before the weekday in parentheses and then the
					// time. Other languages use weekday, month and day, then the prep_at text and
					// the time. Both index Utils.getMonths by the 0-based picker month.
					if (Locale.getDefault().getDisplayLanguage().equals("한국어")) {
						appointmentDate = "<b>" + Utils.getMonths(getActivity())[datePicker.getMonth()] + " "
								+ datePicker.getDayOfMonth() 
								+ "일 (" + dayOfweek + ") " 
								+ Utils.convert24To12(timePicker.getCurrentHour(), minutes[timePicker.getCurrentMinute()]) 
								+ "</b>";
					} else {
						appointmentDate = "<b>" + dayOfweek
								+ ", "
								+ Utils.getMonths(getActivity())[datePicker
										.getMonth()] + " "
								+ datePicker.getDayOfMonth() + "</b> "
								+ getString(R.string.prep_at) + " <b>"
								+ Utils.convert24To12(timePicker.getCurrentHour(), minutes[timePicker.getCurrentMinute()]) + "</b>";
					}
					format.toLocalizedPattern();

					final CHDialog appointmentConfirmationDialog = new CHDialog(
							getActivity());
					appointmentConfirmationDialog
							.setTitle(getString(R.string.prep_appointment_confirm_dialog_title));
					appointmentConfirmationDialog
							.setMessage(Html
									.fromHtml(getString(R.string.prep_appointment_confirm_dialog_message_1)
											+ " <br>"
											+ appointmentDate
											+ "<br>"
											+ getString(R.string.prep_appointment_confirm_dialog_message_2)
											+ " <br>"
											+ getString(R.string.prep_appointment_confirm_dialog_message_3)));
					appointmentConfirmationDialog.setPositiveButton(
							getString(R.string.yes), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									appointmentConfirmationDialog.dismiss();

									// Starts from the current time and overwrites only year,
									// month, day, hour and minute, so seconds and milliseconds
									// keep their values from the moment Yes was tapped.
									Calendar c = Calendar.getInstance();
									c.set(Calendar.MONTH,
											datePicker.getMonth());
									c.set(Calendar.DAY_OF_MONTH,
											datePicker.getDayOfMonth());
									c.set(Calendar.HOUR_OF_DAY,
											timePicker.getCurrentHour());
									c.set(Calendar.MINUTE,
											minutes[timePicker.getCurrentMinute()]);
									c.set(Calendar.YEAR, datePicker.getYear());

									// The Calendar is handed to PreparationQuestions through
									// newInstance, and that fragment replaces this one through
									// Utils.
									Utils.replaceFragmentNoBackStack(
											getActivity(),
											new PreparationQuestions()
													.newInstance(c));
								}
							});

					// No is given no listener, so choosing it builds no Calendar and opens no next
					// screen.
					appointmentConfirmationDialog.setNegativeButton(
							getString(R.string.no), null);
					appointmentConfirmationDialog.show();

				}

			}

		});

	}

}
