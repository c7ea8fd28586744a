/*
 * Shows the patient's bowel-prep schedule as a fragment, picking one layout and one loader from
 * the prep type stored in MainActivity.prefs. onCreateView inflates the layout for that prep type,
 * then onStart reads the appointment date and time from the same preferences and calls the
 * matching load…View method to fill it in. Each loader makes its rows open ReminderActivity as a
 * preview and writes clock times worked out from the appointment hour and minute. Each loader also
 * calls setTodayTomorrow and getMedicationMessage. When no schedule has been created, a blocking
 * dialog sends the user to another tab instead.
 */
package com.brimebex.colonoscopyhelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimebex.colonoscopyhelper.receiver.ReminderActivity;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements Constants only so the PREFS_, PREP_BOWEL_, NOTIF_ and ID_ constants can be used
 * without a prefix. The fields below are filled in onStart and then read by every loader, so
 * onStart must run before any of them.
 */
public class MySchedule extends Fragment implements Constants {
	/**
	 * Appointment hour in 24-hour form, read in onStart with a default of 0. The loaders compare
	 * it with 10 to choose which second-dose batch to show.
	 */
	private int hour;
	private int minute;
	/**
	 * Appointment day of month. Offsets such as monthDay-1 and monthDay-7 are passed to
	 * Calendar.set as they are, and the lenient Calendar rolls them into the previous month when
	 * needed.
	 */
	private int monthDay;
	/**
	 * Passed straight to Calendar.set as the MONTH field, which counts from 0, so the stored value
	 * has to use the same numbering.
	 */
	private int month;
	private int year;
	/**
	 * Full weekday-name formatter ("EEEE") in the default locale. It is created in onStart before
	 * any loader runs, and setTodayTomorrow needs it to be non-null.
	 */
	private SimpleDateFormat simpledateformat;
	/**
	 * Prep product name shown in the "purchase" line. The active loader sets it to the Korean or
	 * non-Korean constant based on the device display language, whichever variant was stored.
	 */
	private String prep_type_bowel;
	
	/**
	 * Returns the layout for the stored prep type. It falls back to R.layout.blank when no
	 * schedule exists or the stored type matches none of the five known types.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		// Stays blank unless one of the checks below matches. In that case onStart calls no loader
		// either, so the blank view is never looked up.
		int layout = R.layout.blank;
		// Every loader looks up views by ID in the layout chosen here. The type chosen here and
		// the loader chosen in onStart must therefore agree, or findViewById returns null and the
		// first setOnClickListener throws.
		if(MainActivity.prefs.getBoolean(PREFS_IS_CREATED, false)){
			String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
			
			if(prep_type.equals(PREP_BOWEL_GOLYTELY) | prep_type.equals(PREP_BOWEL_GOLYTELY_KO)){
				// Only Golytely has a separate Korean layout. The test compares the name of the
				// default locale's language, as that locale spells it, with the Korean name for
				// Korean.
				if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
					layout = R.layout.schedule_golytely_ko;
				}else{
					layout = R.layout.schedule_golytely;
				}
			}
			// Miralax, Moviprep, Suprep and Prepopik each use one layout for both the plain and
			// the _KO stored values.
			if(prep_type.equals(PREP_BOWEL_MIRALAX) | prep_type.equals(PREP_BOWEL_MIRALAX_KO)){layout = R.layout.schedule_miralax;}
			if(prep_type.equals(PREP_BOWEL_MOVIPREP) | prep_type.equals(PREP_BOWEL_MOVIPREP_KO)){layout = R.layout.schedule_moviprep;}
			if(prep_type.equals(PREP_BOWEL_SUPREP) | prep_type.equals(PREP_BOWEL_SUPREP_KO)){layout = R.layout.schedule_suprep;}
			if(prep_type.equals(PREP_BOWEL_PREPOPIK) | prep_type.equals(PREP_BOWEL_PREPOPIK_KO)){layout = R.layout.schedule_prepopik;}
			
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself. The container is only used for layout parameters.
            v = inflater.inflate(layout, container, false);
		}else{
            v = inflater.inflate(layout, container, false);
		}
		return v;
	}
	
	/**
	 * Runs on every start of the fragment, so the schedule is rebuilt from preferences each time
	 * the tab is shown again. getView() is non-null here because onCreateView has already returned
	 * a view.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onStart(){
		super.onStart();
		// Same flag as in onCreateView, so the branch taken here matches the layout that was
		// inflated.
		if(MainActivity.prefs.getBoolean(PREFS_IS_CREATED, false)){
            // Missing keys default to 0, but these reads only happen once PREFS_IS_CREATED is
            // true.
            hour = MainActivity.prefs.getInt(PREFS_HOUR, 0);
			minute = MainActivity.prefs.getInt(PREFS_MINUTE, 0);
			monthDay = MainActivity.prefs.getInt(PREFS_MONTHDAY, 0);
			month = MainActivity.prefs.getInt(PREFS_MONTH, 0);
			year = MainActivity.prefs.getInt(PREFS_YEAR, 0);
			// Must be set before the loaders run, because each of them calls setTodayTomorrow,
			// which formats weekday names with it.
			simpledateformat = new SimpleDateFormat("EEEE");

            String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
			// At most one of these five tests can match a given stored string, so at most one
			// loader runs.
			if(prep_type.equals(PREP_BOWEL_GOLYTELY) | prep_type.equals(PREP_BOWEL_GOLYTELY_KO)){loadGolytelyView();}
			if(prep_type.equals(PREP_BOWEL_MIRALAX) | prep_type.equals(PREP_BOWEL_MIRALAX_KO)){loadMiralaxView();}
			if(prep_type.equals(PREP_BOWEL_MOVIPREP) | prep_type.equals(PREP_BOWEL_MOVIPREP_KO)){loadMoviprepView();}
			if(prep_type.equals(PREP_BOWEL_SUPREP) | prep_type.equals(PREP_BOWEL_SUPREP_KO)){loadSuprepView();}
			if(prep_type.equals(PREP_BOWEL_PREPOPIK) | prep_type.equals(PREP_BOWEL_PREPOPIK_KO)){loadPrepopikView();}
			
		}else{
			// With no schedule created, the user gets a dialog that cannot be cancelled. The only
			// way out is the OK button.
			CHDialog alert = new CHDialog(getActivity());
            alert.setTitle(getString(R.string.alert_dialog_mysched_title));
            alert.setMessage(getString(R.string.alert_dialog_mysched_message));
            alert.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // alert is captured by this anonymous listener, so it must stay effectively
                    // final. The dialog is dismissed before the tab switch.
                    alert.dismiss();
                    // Switches MainActivity's shared tab host to tab index 2. Changing the tab
                    // order elsewhere changes where this button leads.
                    MainActivity.mTabHost.setCurrentTab(2);
                }
            });
            // Together with setCancelable(false), neither an outside touch nor the back key closes
            // the dialog.
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
		}
	}

	/**
	 * Fills the Golytely layout. It wires one preview click handler per row, sets the purchase and
	 * medication lines, labels the three dates, computes the enema, hospital and appointment
	 * times, and then shows only the second-dose batch that fits the appointment hour.
	 */
	private void loadGolytelyView(){
		LinearLayout llGolytely2Batch1 = (LinearLayout) getView().findViewById(R.id.llGolytely2Batch1);
		LinearLayout llGolytely2Batch2 = (LinearLayout) getView().findViewById(R.id.llGolytely2Batch2);
        TextView tv2Batch11 = (TextView) getView().findViewById(R.id.tv2Batch11);
        TextView tv2Batch21 = (TextView) getView().findViewById(R.id.tv2Batch21);
		LinearLayout llInitialReminders = (LinearLayout) getView().findViewById(R.id.llInitialReminders);
		LinearLayout llNoSolidFood = (LinearLayout) getView().findViewById(R.id.llNoSolidFood);
		LinearLayout llDolculax1 = (LinearLayout) getView().findViewById(R.id.llDolculax1);
		LinearLayout llDolculax2 = (LinearLayout) getView().findViewById(R.id.llDolculax2);
		LinearLayout llGolytely1 = (LinearLayout) getView().findViewById(R.id.llGolytely1);
		LinearLayout llEnema = (LinearLayout) getView().findViewById(R.id.llEnema);
		LinearLayout llHospital = (LinearLayout) getView().findViewById(R.id.llHospital);
		LinearLayout llColonoscopy = (LinearLayout) getView().findViewById(R.id.llColonoscopy);		
		
		// This row opens InitialRemindersActivity, while the other rows open ReminderActivity.
		llInitialReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InitialRemindersActivity.class));
            }
        });
		
		// The no-solid-food row previews the NOTIF_DRINK_WATER reminder.
		llNoSolidFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Each preview intent has the same shape: NOTIF_IS_PREVIEW set to true, plus a
				// Bundle with the reminder's string key and numeric ID. A new row needs its own
				// NOTIF_ and ID_ pair.
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DRINK_WATER);
				b.putInt(NOTIF_ID, ID_DRINK_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llDolculax1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DULCOLAX);
				b.putInt(NOTIF_ID, ID_DULCOLAX);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llDolculax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DULCOLAX_2);
				b.putInt(NOTIF_ID, ID_DULCOLAX_2);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llGolytely1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOLYTELY);
				b.putInt(NOTIF_ID, ID_GOLYTELY);
				i.putExtras(b);
				startActivity(i);
            }
        });

		// Both batch rows preview the same NOTIF_GOLYTELY_2 reminder. Only one of them stays
		// visible, based on the hour test at the end of this method.
		llGolytely2Batch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOLYTELY_2);
				b.putInt(NOTIF_ID, ID_GOLYTELY_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		// Same reminder as batch 1, so whichever batch row is visible opens the same preview.
		llGolytely2Batch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOLYTELY_2);
				b.putInt(NOTIF_ID, ID_GOLYTELY_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llEnema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_ENEMA);
				b.putInt(NOTIF_ID, ID_ENEMA);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOTO_HOSPITAL);
				b.putInt(NOTIF_ID, ID_GOTO_HOSPITAL);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llColonoscopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PROCEED);
				b.putInt(NOTIF_ID, ID_PROCEED);
				i.putExtras(b);
				startActivity(i);
            }
        });

        // These text views are filled below. Date labels come from setTodayTomorrow and time
        // labels come from Utils.convert24To12.
        TextView tvD7 = (TextView) getView().findViewById(R.id.tvD7);
        TextView tvD1 = (TextView) getView().findViewById(R.id.tvD1);
        TextView tvD0 = (TextView) getView().findViewById(R.id.tvD0);
        TextView tvEnemas = (TextView) getView().findViewById(R.id.tvEnemas);
        TextView tvHospitalTime = (TextView) getView().findViewById(R.id.tvHospitalTime);
        TextView tvCHDate = (TextView) getView().findViewById(R.id.tvCHDate);

        TextView tvD7T82 = (TextView) getView().findViewById(R.id.tvD7T82);
        TextView tvD7T83 = (TextView) getView().findViewById(R.id.tvD7T83);

        String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
        if(prep_type.equals(PREP_BOWEL_GOLYTELY) | prep_type.equals(PREP_BOWEL_GOLYTELY_KO)){
            prep_type_bowel = Locale.getDefault().getDisplayLanguage().equals("한국어") ? PREP_BOWEL_GOLYTELY_KO : PREP_BOWEL_GOLYTELY;
        }
        // Html.fromHtml renders the <i> tags, so the product name appears in italics after the
        // localized "purchase" text.
        tvD7T82.setText(Html.fromHtml(getString(R.string.html_fromhtml_purchase)+" <i>"+prep_type_bowel+"</i>"));
        // getMedicationMessage returns exactly one localized string chosen by the three medication
        // flags, shown in italics.
        tvD7T83.setText(Html.fromHtml(getString(R.string.html_fromhtml_review)+" <i>"+getMedicationMessage()+"</i>"));

		//Set Today/Tomorrow text
		setTodayTomorrow(tvD7, tvD1, tvD0);

		// The lenient Calendar normalizes out-of-range fields. For an appointment at 9:15, the
		// hour becomes 7 and the minute -15, which rolls back to 6:45, two and a half hours
		// earlier. An hour below 0 rolls into the previous day, but only the hour and minute are
		// displayed.
		Calendar cT3 = Calendar.getInstance();
		cT3.set(year, (month), (monthDay), (hour-2), (minute-30));
		tvEnemas.setText(Utils.convert24To12(cT3.get(Calendar.HOUR_OF_DAY), cT3.get(Calendar.MINUTE))+": ");

		Calendar cT15 = Calendar.getInstance();
		// Hospital arrival is two hours before the appointment with the same minute. For example,
		// 9:15 gives 7:15.
		cT15.set(year, (month), (monthDay), (hour-2), (minute));
		tvHospitalTime.setText(Utils.convert24To12(cT15.get(Calendar.HOUR_OF_DAY), cT15.get(Calendar.MINUTE))+": ");

		Calendar cT0 = Calendar.getInstance();
		// No offset: the appointment time itself, normalized through Calendar before it is
		// formatted.
		cT0.set(year, (month), (monthDay), hour, minute);
		tvCHDate.setText(Utils.convert24To12(cT0.get(Calendar.HOUR_OF_DAY), cT0.get(Calendar.MINUTE))+": ");

		//Show only the second-dose batch that applies to the appointment hour
		if(hour < 10){
			// Appointments before 10:00 get the evening-before batch, so the same-day batch row is
			// hidden. At 10:00 or later it is the other way round.
			llGolytely2Batch2.setVisibility(View.GONE);

            Calendar cD1T9 = Calendar.getInstance();
            // The day before the appointment at 21:00, whatever the appointment time. Only 21:00
            // reaches the label, as 12-hour text.
            cD1T9.set(year, (month), (monthDay-1), (21), (0));
            tv2Batch11.setText(Utils.convert24To12(cD1T9.get(Calendar.HOUR_OF_DAY), cD1T9.get(Calendar.MINUTE))+": ");
		}else{
			llGolytely2Batch1.setVisibility(View.GONE);

            Calendar cD0T5 = Calendar.getInstance();
            // The same day at hour-5 on the hour, so the appointment minute is dropped. For
            // example, 11:45 gives 6:00.
            cD0T5.set(year, (month), (monthDay), (hour-5), (0));
            tv2Batch21.setText(Utils.convert24To12(cD0T5.get(Calendar.HOUR_OF_DAY), cD0T5.get(Calendar.MINUTE))+": ");
		}

	}
	
	/**
	 * Follows the Golytely loader with Miralax rows. There is no enema row or enema time, and the
	 * layout is the same for both languages.
	 */
	private void loadMiralaxView(){
		LinearLayout llMiralax2Batch1 = (LinearLayout) getView().findViewById(R.id.llMiralax2Batch1);
		TextView tv2Batch11 = (TextView) getView().findViewById(R.id.tv2Batch11);
		LinearLayout llMiralax2Batch2 = (LinearLayout) getView().findViewById(R.id.llMiralax2Batch2);
		TextView tv2Batch21 = (TextView) getView().findViewById(R.id.tv2Batch21);
		LinearLayout llInitialReminders = (LinearLayout) getView().findViewById(R.id.llInitialReminders);
		LinearLayout llNoSolidFood = (LinearLayout) getView().findViewById(R.id.llNoSolidFood);
		LinearLayout llDolculax1 = (LinearLayout) getView().findViewById(R.id.llDolculax1);
		LinearLayout llDolculax2 = (LinearLayout) getView().findViewById(R.id.llDolculax2);
		LinearLayout llMiralax1 = (LinearLayout) getView().findViewById(R.id.llMiralax1);
		LinearLayout llHospital = (LinearLayout) getView().findViewById(R.id.llHospital);
		LinearLayout llColonoscopy = (LinearLayout) getView().findViewById(R.id.llColonoscopy);
		
		llInitialReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InitialRemindersActivity.class));
            }
        });
		
		llMiralax1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MIRALAX);
				b.putInt(NOTIF_ID, ID_MIRALAX);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		// Both Miralax batch rows preview NOTIF_MIRALAX_2, and only one stays visible after the
		// hour test below.
		llMiralax2Batch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MIRALAX_2);
				b.putInt(NOTIF_ID, ID_MIRALAX_2);
				i.putExtras(b);
				startActivity(i);
            }
        });
		llMiralax2Batch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MIRALAX_2);
				b.putInt(NOTIF_ID, ID_MIRALAX_2);
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		llNoSolidFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DRINK_WATER);
				b.putInt(NOTIF_ID, ID_DRINK_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llDolculax1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DULCOLAX);
				b.putInt(NOTIF_ID, ID_DULCOLAX);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llDolculax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DULCOLAX_2);
				b.putInt(NOTIF_ID, ID_DULCOLAX_2);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOTO_HOSPITAL);
				b.putInt(NOTIF_ID, ID_GOTO_HOSPITAL);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llColonoscopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PROCEED);
				b.putInt(NOTIF_ID, ID_PROCEED);
				i.putExtras(b);
				startActivity(i);
            }
        });

        TextView tvD7 = (TextView) getView().findViewById(R.id.tvD7);
        TextView tvD1 = (TextView) getView().findViewById(R.id.tvD1);
        TextView tvD0 = (TextView) getView().findViewById(R.id.tvD0);
        TextView tvHospitalTime = (TextView) getView().findViewById(R.id.tvHospitalTime);
        TextView tvCHDate = (TextView) getView().findViewById(R.id.tvCHDate);

        TextView tvD7T82 = (TextView) getView().findViewById(R.id.tvD7T82);
        TextView tvD7T83 = (TextView) getView().findViewById(R.id.tvD7T83);

        // Sets prep_type_bowel only for a Miralax type. onStart guarantees that match before
        // calling this method.
        String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
        if(prep_type.equals(PREP_BOWEL_MIRALAX) | prep_type.equals(PREP_BOWEL_MIRALAX_KO)){
            prep_type_bowel = Locale.getDefault().getDisplayLanguage().equals("한국어") ? PREP_BOWEL_MIRALAX_KO : PREP_BOWEL_MIRALAX;
        }
        tvD7T82.setText(Html.fromHtml(getString(R.string.html_fromhtml_purchase)+" <i>"+prep_type_bowel+"</i>"));
        tvD7T83.setText(Html.fromHtml(getString(R.string.html_fromhtml_review)+" <i>"+getMedicationMessage()+"</i>"));

		//Set Today/Tomorrow text
		setTodayTomorrow(tvD7, tvD1, tvD0);

		// Two hours before the appointment, minute kept. For example, 13:30 gives 11:30.
		Calendar cT15 = Calendar.getInstance();
		cT15.set(year, (month), (monthDay), (hour-2), (minute));
		tvHospitalTime.setText(Utils.convert24To12(cT15.get(Calendar.HOUR_OF_DAY), cT15.get(Calendar.MINUTE))+": ");

		Calendar cT0 = Calendar.getInstance();
		// Appointment time itself.
		cT0.set(year, (month), (monthDay), (hour), (minute));
		tvCHDate.setText(Utils.convert24To12(cT0.get(Calendar.HOUR_OF_DAY), cT0.get(Calendar.MINUTE))+": ");
		
		// Dynamic Notification Time Updater
		if(hour < 10){
			// Hour below 10 keeps batch 1, dated the evening before at 21:00. Otherwise batch 2 is
			// kept, at hour-5:00 on the appointment day.
			llMiralax2Batch2.setVisibility(View.GONE);

            Calendar cD1T9 = Calendar.getInstance();
            // monthDay-1 on the 1st of a month rolls back to the last day of the previous month,
            // but only the time 21:00 is shown.
            cD1T9.set(year, (month), (monthDay-1), (21), (0));
            tv2Batch11.setText(Utils.convert24To12(cD1T9.get(Calendar.HOUR_OF_DAY), cD1T9.get(Calendar.MINUTE))+": ");
		}else{
			llMiralax2Batch1.setVisibility(View.GONE);

            Calendar cD0T5 = Calendar.getInstance();
            // For a 10:00 appointment this gives 5:00. The minute is always 0 regardless of the
            // appointment minute.
            cD0T5.set(year, (month), (monthDay), (hour-5), (0));
            tv2Batch21.setText(Utils.convert24To12(cD0T5.get(Calendar.HOUR_OF_DAY), cD0T5.get(Calendar.MINUTE))+": ");
		}
	}
	
	/**
	 * Fills the Moviprep layout. Each dose row has a matching liquids row, and the second dose
	 * exists as two row pairs: one used for the evening before and one for the appointment day.
	 */
	private void loadMoviprepView(){
		LinearLayout llInitialReminders = (LinearLayout) getView().findViewById(R.id.llInitialReminders);
		LinearLayout llNoSolidFood = (LinearLayout) getView().findViewById(R.id.llNoSolidFood);
		LinearLayout llHospital = (LinearLayout) getView().findViewById(R.id.llHospital);
		LinearLayout llColonoscopy = (LinearLayout) getView().findViewById(R.id.llColonoscopy);

		LinearLayout llMoviprep1 = (LinearLayout) getView().findViewById(R.id.llMoviprep1);
		LinearLayout llLiquids1 = (LinearLayout) getView().findViewById(R.id.llLiquids1);
		LinearLayout llMoviprep2 = (LinearLayout) getView().findViewById(R.id.llMoviprep2);
		LinearLayout llLiquids2 = (LinearLayout) getView().findViewById(R.id.llLiquids2);
		LinearLayout llMoviprep21 = (LinearLayout) getView().findViewById(R.id.llMoviprep21);
		LinearLayout llLiquids21 = (LinearLayout) getView().findViewById(R.id.llLiquids21);
			
		// First dose and its liquids row preview NOTIF_MOVIPREP and NOTIF_MOVIPREP_WATER.
		llMoviprep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP);
				b.putInt(NOTIF_ID, ID_MOVIPREP);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llLiquids1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP_WATER);
				b.putInt(NOTIF_ID, ID_MOVIPREP_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });

		// llMoviprep2 and llMoviprep21 both preview NOTIF_MOVIPREP_2. The same pairing holds for
		// the two liquids rows, so the same reminder is reachable from either batch layout.
		llMoviprep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP_2);
				b.putInt(NOTIF_ID, ID_MOVIPREP_2);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llLiquids2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP_WATER_2);
				b.putInt(NOTIF_ID, ID_MOVIPREP_WATER_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llMoviprep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP_2);
				b.putInt(NOTIF_ID, ID_MOVIPREP_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llLiquids21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_MOVIPREP_WATER_2);
				b.putInt(NOTIF_ID, ID_MOVIPREP_WATER_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		// The shared rows (initial reminders, no solid food, hospital, colonoscopy) are wired here
		// in the same way as in the other loaders.
		llInitialReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InitialRemindersActivity.class));
            }
        });

		llNoSolidFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_DRINK_WATER);
				b.putInt(NOTIF_ID, ID_DRINK_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_GOTO_HOSPITAL);
				b.putInt(NOTIF_ID, ID_GOTO_HOSPITAL);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llColonoscopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PROCEED);
				b.putInt(NOTIF_ID, ID_PROCEED);
				i.putExtras(b);
				startActivity(i);
            }
        });

        TextView tvD7 = (TextView) getView().findViewById(R.id.tvD7);
        TextView tvD1 = (TextView) getView().findViewById(R.id.tvD1);
        TextView tvD0 = (TextView) getView().findViewById(R.id.tvD0);
        TextView tvHospitalTime = (TextView) getView().findViewById(R.id.tvHospitalTime);
        TextView tvCHDate = (TextView) getView().findViewById(R.id.tvCHDate);

        TextView tvD7T82 = (TextView) getView().findViewById(R.id.tvD7T82);
        TextView tvD7T83 = (TextView) getView().findViewById(R.id.tvD7T83);

        // Only a Moviprep type sets prep_type_bowel, and this method is only called for one.
        String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
        if(prep_type.equals(PREP_BOWEL_MOVIPREP) | prep_type.equals(PREP_BOWEL_MOVIPREP_KO)){
            prep_type_bowel = Locale.getDefault().getDisplayLanguage().equals("한국어") ? PREP_BOWEL_MOVIPREP_KO : PREP_BOWEL_MOVIPREP;
        }
        tvD7T82.setText(Html.fromHtml(getString(R.string.html_fromhtml_purchase)+" <i>"+prep_type_bowel+"</i>"));
        tvD7T83.setText(Html.fromHtml(getString(R.string.html_fromhtml_review)+" <i>"+getMedicationMessage()+"</i>"));

		// Dynamic Notification Time Updater
		LinearLayout llMoviPrep2Batch1 = (LinearLayout) getView().findViewById(R.id.llMoviPrep2Batch1);
        // Each batch has two time labels: tv…1 for the dose and tv…2 for the liquids that follow
        // it.
        TextView tv2Batch11 = (TextView) getView().findViewById(R.id.tv2Batch11);
        TextView tv2Batch12 = (TextView) getView().findViewById(R.id.tv2Batch12);
		LinearLayout llMoviPrep2Batch2 = (LinearLayout) getView().findViewById(R.id.llMoviPrep2Batch2);
        TextView tv2Batch21 = (TextView) getView().findViewById(R.id.tv2Batch21);
        TextView tv2Batch22 = (TextView) getView().findViewById(R.id.tv2Batch22);

		//Set Today/Tomorrow text
		setTodayTomorrow(tvD7, tvD1, tvD0);

		// Two hours before the appointment, minute kept.
		Calendar cT15 = Calendar.getInstance();
		cT15.set(year, (month), (monthDay), (hour-2), (minute));
		tvHospitalTime.setText(Utils.convert24To12(cT15.get(Calendar.HOUR_OF_DAY), cT15.get(Calendar.MINUTE))+": ");

		Calendar cT0 = Calendar.getInstance();
		cT0.set(year, (month), (monthDay), (hour), (minute));
		tvCHDate.setText(Utils.convert24To12(cT0.get(Calendar.HOUR_OF_DAY), cT0.get(Calendar.MINUTE))+": ");

		// Same hour-10 split as the other loaders. It hides the batch that does not apply and
		// times the one that does.
		if(hour < 10){
			llMoviPrep2Batch2.setVisibility(View.GONE);

            Calendar cD1T9 = Calendar.getInstance();
            // Evening-before dose at 21:00 on the previous day.
            cD1T9.set(year, (month), (monthDay-1), (21), (0));
            tv2Batch11.setText(Utils.convert24To12(cD1T9.get(Calendar.HOUR_OF_DAY), cD1T9.get(Calendar.MINUTE))+": ");
			Calendar cD1T10 = Calendar.getInstance();
			// Liquids follow one hour after the dose, at 22:00 the previous day.
			cD1T10.set(year, (month), (monthDay-1), (22), (0));
			tv2Batch12.setText(Utils.convert24To12(cD1T10.get(Calendar.HOUR_OF_DAY), cD1T10.get(Calendar.MINUTE))+": ");
		}else{
			llMoviPrep2Batch1.setVisibility(View.GONE);

			Calendar cD0T5 = Calendar.getInstance();
			// Same-day dose at hour-5:00. For example, a 12:20 appointment gives 7:00.
			cD0T5.set(year, (month), (monthDay), (hour-5), (0));
			tv2Batch21.setText(Utils.convert24To12(cD0T5.get(Calendar.HOUR_OF_DAY), cD0T5.get(Calendar.MINUTE))+": ");
			Calendar cD0T4 = Calendar.getInstance();
			// Same-day liquids at hour-4:00, one hour after the dose. For 12:20 this is 8:00.
			cD0T4.set(year, (month), (monthDay), (hour-4), (0));
			tv2Batch22.setText(Utils.convert24To12(cD0T4.get(Calendar.HOUR_OF_DAY), cD0T4.get(Calendar.MINUTE))+": ");
		}
	}
	
	/**
	 * Fills the Suprep layout with the same dose and liquids row pattern as Moviprep, but with
	 * Suprep's own second-batch times. Note that the second liquids row's ID is llLiquid2, not
	 * llLiquids2.
	 */
	private void loadSuprepView(){
		LinearLayout llSuprep1 = (LinearLayout) getView().findViewById(R.id.llSuprep1);
		LinearLayout llLiquids1 = (LinearLayout) getView().findViewById(R.id.llLiquids1);
		LinearLayout llSuprep2 = (LinearLayout) getView().findViewById(R.id.llSuprep2);
		// The ID is singular here (llLiquid2, llLiquid21), unlike llLiquids1 above. The layout
		// must use these exact names.
		LinearLayout llLiquid2 = (LinearLayout) getView().findViewById(R.id.llLiquid2);
        LinearLayout llSuprep21 = (LinearLayout) getView().findViewById(R.id.llSuprep21);
        LinearLayout llLiquid21 = (LinearLayout) getView().findViewById(R.id.llLiquid21);

		llSuprep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_SUPREP);
				b.putInt(NOTIF_ID, ID_SUPREP);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llLiquids1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_SUPREP_WATER);
				b.putInt(NOTIF_ID, ID_SUPREP_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llSuprep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_SUPREP_2);
				b.putInt(NOTIF_ID, ID_SUPREP_2);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llLiquid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_SUPREP_WATER_2);
				b.putInt(NOTIF_ID, ID_SUPREP_WATER_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

        // The second row pair again previews NOTIF_SUPREP_2 and NOTIF_SUPREP_WATER_2, the same as
        // llSuprep2 and llLiquid2.
        llSuprep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_SUPREP_2);
                b.putInt(NOTIF_ID, ID_SUPREP_2);
                i.putExtras(b);
                startActivity(i);
            }
        });

        llLiquid21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_SUPREP_WATER_2);
                b.putInt(NOTIF_ID, ID_SUPREP_WATER_2);
                i.putExtras(b);
                startActivity(i);
            }
        });

        // The shared rows are looked up only here, after the Suprep rows are wired. Lookup order
        // does not matter, because everything reads from the already inflated view.
        LinearLayout llInitialReminders = (LinearLayout) getView().findViewById(R.id.llInitialReminders);
        LinearLayout llNoSolidFood = (LinearLayout) getView().findViewById(R.id.llNoSolidFood);
        LinearLayout llHospital = (LinearLayout) getView().findViewById(R.id.llHospital);
        LinearLayout llColonoscopy = (LinearLayout) getView().findViewById(R.id.llColonoscopy);

        llInitialReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InitialRemindersActivity.class));
            }
        });

        llNoSolidFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_DRINK_WATER);
                b.putInt(NOTIF_ID, ID_DRINK_WATER);
                i.putExtras(b);
                startActivity(i);
            }
        });

        llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_GOTO_HOSPITAL);
                b.putInt(NOTIF_ID, ID_GOTO_HOSPITAL);
                i.putExtras(b);
                startActivity(i);
            }
        });

        llColonoscopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_PROCEED);
                b.putInt(NOTIF_ID, ID_PROCEED);
                i.putExtras(b);
                startActivity(i);
            }
        });

        TextView tvD7 = (TextView) getView().findViewById(R.id.tvD7);
        TextView tvD1 = (TextView) getView().findViewById(R.id.tvD1);
        TextView tvD0 = (TextView) getView().findViewById(R.id.tvD0);
        TextView tvHospitalTime = (TextView) getView().findViewById(R.id.tvHospitalTime);
        TextView tvCHDate = (TextView) getView().findViewById(R.id.tvCHDate);

        TextView tvD7T82 = (TextView) getView().findViewById(R.id.tvD7T82);
        TextView tvD7T83 = (TextView) getView().findViewById(R.id.tvD7T83);

        // Sets prep_type_bowel for Suprep. onStart only reaches this method after the same match.
        String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
        if(prep_type.equals(PREP_BOWEL_SUPREP) | prep_type.equals(PREP_BOWEL_SUPREP_KO)){
            prep_type_bowel = Locale.getDefault().getDisplayLanguage().equals("한국어") ? PREP_BOWEL_SUPREP_KO : PREP_BOWEL_SUPREP;
        }
        tvD7T82.setText(Html.fromHtml(getString(R.string.html_fromhtml_purchase)+" <i>"+prep_type_bowel+"</i>"));
        tvD7T83.setText(Html.fromHtml(getString(R.string.html_fromhtml_review)+" <i>"+getMedicationMessage()+"</i>"));

        // Dynamic Notification Time Updater
        LinearLayout llSuprep2Batch1 = (LinearLayout) getView().findViewById(R.id.llSuprep2Batch1);
        // tv2Batch11 and tv2Batch12 time the evening batch, and tv2Batch21 and tv2Batch22 time the
        // same-day batch.
        TextView tv2Batch11 = (TextView) getView().findViewById(R.id.tv2Batch11);
        TextView tv2Batch12 = (TextView) getView().findViewById(R.id.tv2Batch12);
        LinearLayout llSuprep2Batch2 = (LinearLayout) getView().findViewById(R.id.llSuprep2Batch2);
        TextView tv2Batch21 = (TextView) getView().findViewById(R.id.tv2Batch21);
        TextView tv2Batch22 = (TextView) getView().findViewById(R.id.tv2Batch22);

        //Set Today/Tomorrow text
        setTodayTomorrow(tvD7, tvD1, tvD0);

        // Two hours before the appointment, minute kept.
        Calendar cT15 = Calendar.getInstance();
        cT15.set(year, (month), (monthDay), (hour-2), (minute));
        tvHospitalTime.setText(Utils.convert24To12(cT15.get(Calendar.HOUR_OF_DAY), cT15.get(Calendar.MINUTE))+": ");

        Calendar cT0 = Calendar.getInstance();
        cT0.set(year, (month), (monthDay), (hour), (minute));
        tvCHDate.setText(Utils.convert24To12(cT0.get(Calendar.HOUR_OF_DAY), cT0.get(Calendar.MINUTE))+": ");

        // Before 10:00 the evening batch stays visible. Otherwise the same-day batch stays
        // visible.
        if(hour < 10){
            llSuprep2Batch2.setVisibility(View.GONE);

            Calendar cD1T9 = Calendar.getInstance();
            // Evening dose at 21:00 on the previous day.
            cD1T9.set(year, (month), (monthDay-1), (21), (0));
            tv2Batch11.setText(Utils.convert24To12(cD1T9.get(Calendar.HOUR_OF_DAY), cD1T9.get(Calendar.MINUTE))+": ");
            Calendar cD1T10 = Calendar.getInstance();
            // The calendar holds 20:30, but one is added to its hour when passing it to
            // convert24To12, so the label reads the 12-hour form of 21:30. The added hour is not
            // normalized by Calendar.
            cD1T10.set(year, (month), (monthDay-1), (20), (30));
            tv2Batch12.setText(Utils.convert24To12(cD1T10.get(Calendar.HOUR_OF_DAY)+1, cD1T10.get(Calendar.MINUTE))+": ");
        }else{
            llSuprep2Batch1.setVisibility(View.GONE);

            Calendar cD0T5 = Calendar.getInstance();
            // Same-day dose at hour-4:00. For a 12:10 appointment this is 8:00.
            cD0T5.set(year, (month), (monthDay), (hour-4), (0));
            tv2Batch21.setText(Utils.convert24To12(cD0T5.get(Calendar.HOUR_OF_DAY), cD0T5.get(Calendar.MINUTE))+": ");
            Calendar cD0T4 = Calendar.getInstance();
            // Same-day liquids at hour-4:30. For a 12:10 appointment this is 8:30, half an hour
            // after the dose.
            cD0T4.set(year, (month), (monthDay), (hour-4), (30));
            tv2Batch22.setText(Utils.convert24To12(cD0T4.get(Calendar.HOUR_OF_DAY), cD0T4.get(Calendar.MINUTE))+": ");
        }
	}
	
	/**
	 * Fills the Prepopik layout with the same dose and liquids row structure as Moviprep, using
	 * Prepopik reminder keys and its own batch times.
	 */
	private void loadPrepopikView(){
		LinearLayout llPrepopik1 = (LinearLayout) getView().findViewById(R.id.llPrepopik1);
		LinearLayout llLiquids1 = (LinearLayout) getView().findViewById(R.id.llLiquids1);
		LinearLayout llPrepopik2 = (LinearLayout) getView().findViewById(R.id.llPrepopik2);
		LinearLayout llLiquids2 = (LinearLayout) getView().findViewById(R.id.llLiquids2);
		LinearLayout llPrepopik21 = (LinearLayout) getView().findViewById(R.id.llPrepopik21);
		LinearLayout llLiquids21 = (LinearLayout) getView().findViewById(R.id.llLiquids21);
		
		// First dose and first liquids preview NOTIF_PREPOPIK and NOTIF_PREPOPIK_WATER.
		llPrepopik1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK);
				b.putInt(NOTIF_ID, ID_PREPOPIK);
				i.putExtras(b);
				startActivity(i);
            }
        });
		
		llLiquids1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK_WATER);
				b.putInt(NOTIF_ID, ID_PREPOPIK_WATER);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llPrepopik2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK_2);
				b.putInt(NOTIF_ID, ID_PREPOPIK_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llLiquids2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK_WATER_2);
				b.putInt(NOTIF_ID, ID_PREPOPIK_WATER_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		// The …21 rows are the second-batch copies and preview the same reminders as llPrepopik2
		// and llLiquids2.
		llPrepopik21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK_2);
				b.putInt(NOTIF_ID, ID_PREPOPIK_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

		llLiquids21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent i = new Intent(getActivity(), ReminderActivity.class);
				i.putExtra(NOTIF_IS_PREVIEW, true);
				Bundle b = new Bundle();
				b.putString(NOTIF_KEY, NOTIF_PREPOPIK_WATER_2);
				b.putInt(NOTIF_ID, ID_PREPOPIK_WATER_2);
				i.putExtras(b);
				startActivity(i);
            }
        });

        // The shared rows are wired with the same four reminders as in every other loader.
        LinearLayout llInitialReminders = (LinearLayout) getView().findViewById(R.id.llInitialReminders);
        LinearLayout llNoSolidFood = (LinearLayout) getView().findViewById(R.id.llNoSolidFood);
        LinearLayout llHospital = (LinearLayout) getView().findViewById(R.id.llHospital);
        LinearLayout llColonoscopy = (LinearLayout) getView().findViewById(R.id.llColonoscopy);

        llInitialReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InitialRemindersActivity.class));
            }
        });

        llNoSolidFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_DRINK_WATER);
                b.putInt(NOTIF_ID, ID_DRINK_WATER);
                i.putExtras(b);
                startActivity(i);
            }
        });

        llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_GOTO_HOSPITAL);
                b.putInt(NOTIF_ID, ID_GOTO_HOSPITAL);
                i.putExtras(b);
                startActivity(i);
            }
        });

        llColonoscopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ReminderActivity.class);
                i.putExtra(NOTIF_IS_PREVIEW, true);
                Bundle b = new Bundle();
                b.putString(NOTIF_KEY, NOTIF_PROCEED);
                b.putInt(NOTIF_ID, ID_PROCEED);
                i.putExtras(b);
                startActivity(i);
            }
        });

        TextView tvD7 = (TextView) getView().findViewById(R.id.tvD7);
        TextView tvD1 = (TextView) getView().findViewById(R.id.tvD1);
        TextView tvD0 = (TextView) getView().findViewById(R.id.tvD0);
        TextView tvHospitalTime = (TextView) getView().findViewById(R.id.tvHospitalTime);
        TextView tvCHDate = (TextView) getView().findViewById(R.id.tvCHDate);

        TextView tvD7T82 = (TextView) getView().findViewById(R.id.tvD7T82);
        TextView tvD7T83 = (TextView) getView().findViewById(R.id.tvD7T83);

        // Sets prep_type_bowel for Prepopik. onStart guarantees the match.
        String prep_type = MainActivity.prefs.getString(PREFS_PREP_BOWEL, "");
        if(prep_type.equals(PREP_BOWEL_PREPOPIK) | prep_type.equals(PREP_BOWEL_PREPOPIK_KO)){
            prep_type_bowel = Locale.getDefault().getDisplayLanguage().equals("한국어") ? PREP_BOWEL_PREPOPIK_KO : PREP_BOWEL_PREPOPIK;
        }
        tvD7T82.setText(Html.fromHtml(getString(R.string.html_fromhtml_purchase)+" <i>"+prep_type_bowel+"</i>"));
        tvD7T83.setText(Html.fromHtml(getString(R.string.html_fromhtml_review)+" <i>"+getMedicationMessage()+"</i>"));

        // Dynamic Notification Time Updater
        LinearLayout llPrepopik2Batch1 = (LinearLayout) getView().findViewById(R.id.llPrepopik2Batch1);
        // Evening-batch labels (tv2Batch1x) and same-day labels (tv2Batch2x), of which only one
        // pair stays visible.
        TextView tv2Batch11 = (TextView) getView().findViewById(R.id.tv2Batch11);
        TextView tv2Batch12 = (TextView) getView().findViewById(R.id.tv2Batch12);
        LinearLayout llPrepopik2Batch2 = (LinearLayout) getView().findViewById(R.id.llPrepopik2Batch2);
        TextView tv2Batch21 = (TextView) getView().findViewById(R.id.tv2Batch21);
        TextView tv2Batch22 = (TextView) getView().findViewById(R.id.tv2Batch22);

        //Set Today/Tomorrow text
        setTodayTomorrow(tvD7, tvD1, tvD0);

        // Two hours before the appointment, minute kept.
        Calendar cT15 = Calendar.getInstance();
        cT15.set(year, (month), (monthDay), (hour-2), (minute));
        tvHospitalTime.setText(Utils.convert24To12(cT15.get(Calendar.HOUR_OF_DAY), cT15.get(Calendar.MINUTE))+": ");

        Calendar cT0 = Calendar.getInstance();
        cT0.set(year, (month), (monthDay), (hour), (minute));
        tvCHDate.setText(Utils.convert24To12(cT0.get(Calendar.HOUR_OF_DAY), cT0.get(Calendar.MINUTE))+": ");

        // Same split at hour 10: hour 9 keeps the evening batch, and hour 10 keeps the same-day
        // batch.
        if(hour < 10){
            llPrepopik2Batch2.setVisibility(View.GONE);

            Calendar cD1T9 = Calendar.getInstance();
            // Evening dose at 21:00 on the previous day.
            cD1T9.set(year, (month), (monthDay-1), (21), (0));
            tv2Batch11.setText(Utils.convert24To12(cD1T9.get(Calendar.HOUR_OF_DAY), cD1T9.get(Calendar.MINUTE))+": ");
            Calendar cD1T10 = Calendar.getInstance();
            // The calendar holds 20:15 and one hour is added when formatting, so the liquids label
            // reads 21:15, a quarter hour after the dose.
            cD1T10.set(year, (month), (monthDay-1), (20), (15));
            tv2Batch12.setText(Utils.convert24To12(cD1T10.get(Calendar.HOUR_OF_DAY)+1, cD1T10.get(Calendar.MINUTE))+": ");
        }else{
            llPrepopik2Batch1.setVisibility(View.GONE);

            Calendar cD0T5 = Calendar.getInstance();
            // Same-day dose at hour-5:00. For an 11:40 appointment this is 6:00.
            cD0T5.set(year, (month), (monthDay), (hour-5), (0));
            tv2Batch21.setText(Utils.convert24To12(cD0T5.get(Calendar.HOUR_OF_DAY), cD0T5.get(Calendar.MINUTE))+": ");
            Calendar cD0T4 = Calendar.getInstance();
            // Same-day liquids at hour-5:15. For an 11:40 appointment this is 6:15.
            cD0T4.set(year, (month), (monthDay), (hour-5), (15));
            tv2Batch22.setText(Utils.convert24To12(cD0T4.get(Calendar.HOUR_OF_DAY), cD0T4.get(Calendar.MINUTE))+": ");
        }
	}

	/**
	 * Builds the medication reminder from three boolean preferences. The eight tests below cover
	 * each true/false combination exactly once, so exactly one localized string is appended and
	 * the result is never empty.
	 */
	private String getMedicationMessage(){
		String alertMedicationMessage = "";
		// Reads the default SharedPreferences of the activity rather than MainActivity.prefs. The
		// medication flags must be written to this store.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Blood thinner + Blood sugar + Iron Combo
		boolean isThinner = prefs.getBoolean(PREFS_IS_THINNER, false);
		// Missing keys default to false. If none is set, the result is the "no medication" string.
		boolean isDiabetic = prefs.getBoolean(PREFS_IS_DIABETIC, false);
		boolean isPill = prefs.getBoolean(PREFS_IS_TAKINGPILLS, false);

		// All three flags set. Each of the three-flag and two-flag combinations has its own
		// combined string rather than a concatenation of the single ones.
		if(isThinner && isDiabetic && isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_diabetes);
		if(!isThinner && isDiabetic && isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_diabetes_medication_iron);
		if(isThinner && !isDiabetic && isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_and_iron);			
		if(isThinner && isDiabetic && !isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner_and_diabetes);
		
		if(!isThinner && !isDiabetic && isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_iron_pills);
		if(!isThinner && isDiabetic && !isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_diabetes_medication);
		if(isThinner && !isDiabetic && !isPill)
			alertMedicationMessage += getString(R.string.get_medication_message_blood_thinner);
		
		// Only reached as a match when every flag is false or missing.
		if(!isThinner && !isDiabetic && !isPill)			
			alertMedicationMessage += getString(R.string.get_medication_message_no_medication);
		// Returned as plain text. The loaders wrap it in <i> tags and pass it to Html.fromHtml.
		return alertMedicationMessage;
	}
	
	/**
	 * Labels the three schedule dates (7 days before, 1 day before and the appointment day) as
	 * Today, Tomorrow, or a capitalized weekday name. Each row compares the schedule date with
	 * today's date at the appointment's hour and minute, and the Korean and other layouts order
	 * the parts differently.
	 */
	private void setTodayTomorrow(TextView tvD7, TextView tvD1, TextView tvD0){
		// Set once a row is labelled Tomorrow, so the later rows skip the Tomorrow branch.
		boolean hasTomorrow = false;
		
		// Appointment date minus 7 days, at the appointment's hour and minute. The lenient
		// Calendar rolls monthDay-7 into the previous month when needed.
		Calendar cD7 = Calendar.getInstance();
		cD7.set(year, (month), (monthDay-7), hour, minute);		
        String dateFormatD7 = simpledateformat.format(cD7.getTime());
        // Upper-cases the first character and lower-cases the rest, so "monday" or "MONDAY"
        // becomes "Monday".
        dateFormatD7 = dateFormatD7.substring(0, 1).toUpperCase() + dateFormatD7.substring(1).toLowerCase();
		
		// Today's date from getInstance, with the hour and minute replaced by the appointment's.
		// Only the date part can then differ from cD7.
		Calendar cD71 = Calendar.getInstance();
		cD71.set(Calendar.HOUR_OF_DAY, hour);
		cD71.set(Calendar.MINUTE, minute);
		cD71.set(Calendar.SECOND, cD7.get(Calendar.SECOND));
		cD71.set(Calendar.MILLISECOND, cD7.get(Calendar.MILLISECOND));

		// compareTo works on milliseconds. The second and millisecond are copied from the row's
		// calendar, and both have the same hour and minute, so they differ by whole days only.
		int iD71 = cD7.compareTo(cD71);
		// Equal instants mean the date is today.
		if(iD71 == 0){
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD7.setText(Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_today)+")");
            }else{
                tvD7.setText(getString(R.string.setTodayTomorrow_today)+" "+Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH));
            }
		}else if(iD71 > 0 && !hasTomorrow && (cD7.getTimeInMillis() - cD71.getTimeInMillis() <= (24*60*60*1000))){
			hasTomorrow = true;
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD7.setText(Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_tomorrow)+")");
            }else{
                tvD7.setText(getString(R.string.setTodayTomorrow_tomorrow)+" "+Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH));
            }
		}else{
            // Past dates and dates two or more days ahead show the weekday. Korean puts it in
            // parentheses after the month and day, and other languages put it before them.
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD7.setText(Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH)+"일 "+"("+dateFormatD7+")");
            }else{
                tvD7.setText(dateFormatD7+", "+Utils.getMonths(getActivity())[cD7.get(Calendar.MONTH)]+" "+cD7.get(Calendar.DAY_OF_MONTH));
            }
		}
		
		// Same comparison for the day before the appointment. In the example with the appointment
		// on the 10th and today the 9th, this row is Today.
		Calendar cD1 = Calendar.getInstance();
		cD1.set(year, (month), (monthDay-1), hour, minute);
		
		// Built the same way as cD71: today's date with the appointment time, and the second and
		// millisecond copied from cD1.
		Calendar cD11 = Calendar.getInstance();
		cD11.set(Calendar.HOUR_OF_DAY, hour);
		cD11.set(Calendar.MINUTE, minute);
		cD11.set(Calendar.SECOND, cD1.get(Calendar.SECOND));
		cD11.set(Calendar.MILLISECOND, cD1.get(Calendar.MILLISECOND));

        String dateFormatD1 = simpledateformat.format(cD1.getTime());
        dateFormatD1 = dateFormatD1.substring(0, 1).toUpperCase() + dateFormatD1.substring(1).toLowerCase();

		// Zero means today. A positive value within one day means tomorrow. A negative value means
		// the date has passed and the weekday is shown.
		int iD11 = cD1.compareTo(cD11);
		if(iD11 == 0){
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD1.setText(Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_today)+")");
            }else{
                tvD1.setText(getString(R.string.setTodayTomorrow_today)+" "+Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH));
            }
		}else if(iD11 > 0 && !hasTomorrow && (cD1.getTimeInMillis() - cD11.getTimeInMillis() <= (24*60*60*1000))){
			// Marks that Tomorrow has been used before the appointment-day row is checked.
			hasTomorrow = true;
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD1.setText(Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_tomorrow)+")");
            }else{
                tvD1.setText(getString(R.string.setTodayTomorrow_tomorrow)+" "+Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH));
            }
		}else{
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD1.setText(Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH)+"일 "+"("+dateFormatD1+")");
            }else{
                tvD1.setText(dateFormatD1+", "+Utils.getMonths(getActivity())[cD1.get(Calendar.MONTH)]+" "+cD1.get(Calendar.DAY_OF_MONTH));
            }
		}
		
		// The appointment day itself, at the appointment time.
		Calendar cD0 = Calendar.getInstance();
		cD0.set(year, (month), (monthDay), hour, minute);
		
		Calendar cD01 = Calendar.getInstance();
		cD01.set(Calendar.HOUR_OF_DAY, hour);
		cD01.set(Calendar.MINUTE, minute);
		cD01.set(Calendar.SECOND, cD0.get(Calendar.SECOND));
		cD01.set(Calendar.MILLISECOND, cD0.get(Calendar.MILLISECOND));

        String dateFormatD0 = simpledateformat.format(cD0.getTime());
        dateFormatD0 = dateFormatD0.substring(0, 1).toUpperCase()+dateFormatD0.substring(1).toLowerCase();

		// Logged at debug level with the tag "MySchedule", for checking which branch the
		// appointment row takes.
		int iD01 = cD0.compareTo(cD01);
        Log.d("MySchedule", "cD0 "+iD01);
		if(iD01 == 0){
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD0.setText(Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_today)+")");
            }else{
                tvD0.setText(getString(R.string.setTodayTomorrow_today)+" "+Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH));
            }
		}else if(iD01 > 0 && !hasTomorrow && (cD0.getTimeInMillis() - cD01.getTimeInMillis() <= (24*60*60*1000))){
            // Here hasTomorrow is not set, since no row is checked after this one.
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD0.setText(Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH)+"일 "+"("+getString(R.string.setTodayTomorrow_tomorrow)+")");
            }else{
                tvD0.setText(getString(R.string.setTodayTomorrow_tomorrow)+" "+Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH));
            }
		}else{
            // For an appointment that has passed or is two or more days away, the weekday name is
            // shown instead of Today or Tomorrow.
            if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
                tvD0.setText(Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH)+"일 "+"("+dateFormatD0+")");
            }else{
                tvD0.setText(dateFormatD0+", "+Utils.getMonths(getActivity())[cD0.get(Calendar.MONTH)]+" "+cD0.get(Calendar.DAY_OF_MONTH));
            }
		}
	}
}
