/*
 * Schedules one-shot reminder alarms and turns each one that fires into a notification. setAlarm
 * puts an id and a key into a broadcast intent and registers it with AlarmManager as an RTC_WAKEUP
 * alarm. When the alarm fires, onReceive reads the same two extras, picks the message text for the
 * id through getNotificationMessage, and posts a notification tagged with the key. Tapping the
 * notification opens ReminderActivity with the same extras. The pendingIntent field keeps the last
 * alarm set through this instance, so a caller can pass it back to cancelAlarm through
 * getPendingIntent.
 */
package com.brimebex.colonoscopyhelper.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Constants;

import java.util.Calendar;

/**
 * Implementing Constants lets NOTIF_ID, NOTIF_KEY and the ID_ values be used here without
 * qualification; the ID_ values serve as switch case labels, so they must be distinct compile-time
 * int constants.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver implements Constants {

	public static final String tag = "AlarmReceiver";

	/**
	 * Set by each setAlarm call on this instance, so a later call overwrites the earlier one; null
	 * until setAlarm has run here.
	 */
	private PendingIntent pendingIntent;

	/**
	 * Any exception, such as a null extras bundle from an intent that did not come from setAlarm,
	 * is caught and printed, and then no notification is posted.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try 
		{
			Bundle extras = intent.getExtras();
			Log.i(tag, "onReceive id " + extras.getInt(NOTIF_ID));
			Log.i(tag, "onReceive key " + extras.getString(NOTIF_KEY));
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
			// context, not from an activity.
			Intent mainIntent = new Intent(context, ReminderActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// All alarm extras go on the tap intent so ReminderActivity gets the same id and key.
			// Extras are not compared when PendingIntents are matched, so the request code (the
			// id) is what keeps different alarms apart.
			mainIntent.putExtras(extras);
			// unique PendingIntent
			PendingIntent pIntent = PendingIntent.getActivity(context, extras.getInt(NOTIF_ID), mainIntent, 0);

			// getNotificationMessage returns "" for an id with no case, and then the generic
			// string is shown instead; for a known id the lookup runs twice, once for the test and
			// once for the text.
			Notification n  = new NotificationCompat.Builder(context)
				.setContentTitle(context.getString(R.string.alarm_receiver_notify_title))
				.setContentText( 
						getNotificationMessage(context, extras.getInt(NOTIF_ID)).equals("")? 
								context.getString(R.string.alarm_receiver_notify_set_context) : getNotificationMessage(context, extras.getInt(NOTIF_ID))
						)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.BLUE, 500, 500)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setVibrate(new long[] { 100, 250, 100, 250, 100, 250 })
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.build();

			// This runs after build() and overwrites the sound field, so the bundled raw sound
			// replaces the default sound set on the builder; a failure here is printed and the
			// default sound is kept.
			try 
			{
				n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_start);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// A later notify with the same key and id replaces the notification already shown
			// rather than adding a second one.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// add tag to separate ALARM_ID in case same time
			notificationManager.notify(extras.getString(NOTIF_KEY), extras.getInt(NOTIF_ID), n);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


	/**
	 * Returns the text for one alarm id. The plain, _RE and _FIN ids of each step share one
	 * string. Some strings get a trailing "." and others are used as they are. Any id not listed
	 * returns "", which onReceive treats as "use the generic text".
	 */
	private String getNotificationMessage(Context context, int id)
	{
		String message="";
		switch (id) 
		{
		case ID_INITIAL: 
			message = context.getString(R.string.alarm_receiver_get_notify_message_initial);
			break;

		case ID_DIAB:
			message = context.getString(R.string.alarm_receiver_get_notify_message_diab);
			break;

			// FIRST DOSE REMINDER			
		case ID_GOLYTELY:
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
		case ID_GOLYTELY_RE:
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
		case ID_GOLYTELY_FIN:
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
			// SECOND DOSE REMINDER	
		case ID_GOLYTELY_2:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;
		case ID_GOLYTELY_RE_2:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;
		case ID_GOLYTELY_FIN_2:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;

			// LAXATIVE REMINDER	
		case ID_ENEMA:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;
		case ID_ENEMA_RE:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;
		case ID_ENEMA_FIN:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;

			// DULCOLAX REMINDER	
		case ID_DULCOLAX:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;
		case ID_DULCOLAX_RE:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;
		case ID_DULCOLAX_FIN:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;

			// REMAINING DOSES REMINDER
		case ID_DULCOLAX_2:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
		case ID_DULCOLAX_RE_2:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
		case ID_DULCOLAX_FIN_2:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
			// DRINK WATER REMINDER		
		case ID_DRINK_WATER:
			message = context.getString(R.string.alarm_receiver_get_notify_message_drink_water);
			break;
			// FINAL NOTIFICATIONS		
		case ID_GOTO_HOSPITAL:
			message = context.getString(R.string.alarm_receiver_get_notify_message_go_to_hospital);
			break;

		case ID_PROCEED:
			message = context.getString(R.string.alarm_receiver_get_notify_message_congrats);
			break;

		case ID_CONGRATS:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_final);
			break;

		// ID_DOCTOR and ID_INFORM show the same text.
		case ID_DOCTOR:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_importants);
			break;

		case ID_INFORM:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_importants);
			break;

			// MIRALAX REMINDER EVENTS
		case ID_MIRALAX:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;
		case ID_MIRALAX_RE:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;
		case ID_MIRALAX_FIN:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;

		case ID_MIRALAX_2:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;
		case ID_MIRALAX_RE_2:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;
		case ID_MIRALAX_FIN_2:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;

			// MOVIPREP EVENTS
		case ID_MOVIPREP:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;
		case ID_MOVIPREP_RE:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;
		case ID_MOVIPREP_FIN:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;

		case ID_MOVIPREP_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;
		case ID_MOVIPREP_RE_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;
		case ID_MOVIPREP_FIN_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;

		// The MoviPrep and Prepopik water ids use the two-water string; the Suprep water ids below
		// use the four-water string.
		case ID_MOVIPREP_WATER:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;

		case ID_MOVIPREP_WATER_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;					

			// PREPOPIK EVENTS
		case ID_PREPOPIK:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;
		case ID_PREPOPIK_RE:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;
		case ID_PREPOPIK_FIN:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;

		case ID_PREPOPIK_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;
		case ID_PREPOPIK_RE_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;
		case ID_PREPOPIK_FIN_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;

		case ID_PREPOPIK_WATER:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;

		case ID_PREPOPIK_WATER_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;					

			// SUPREP EVENTS
		case ID_SUPREP:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;
		case ID_SUPREP_RE:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;
		case ID_SUPREP_FIN:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;

		case ID_SUPREP_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;
		case ID_SUPREP_RE_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;
		case ID_SUPREP_FIN_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;

		case ID_SUPREP_WATER:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_4_water);
			break;

		case ID_SUPREP_WATER_2:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_4_water);
			break;	

		// The message stays "" here.
		default:
			break;
		}
		return message;
	}

	/**
	 * Wraps key and id in a one-shot broadcast to this receiver and schedules it at the calendar's
	 * absolute time in milliseconds. Using the id as the request code keeps alarms with different
	 * ids apart, but a second call with the same id matches the same PendingIntent.
	 */
	public void setAlarm(Context context, int id, String key, Calendar calendar)
	{
		Log.d(tag, "id " + id);
		Log.d(tag, "key " + key);

		// set alarm bundle
		Bundle extras = new Bundle();
		extras.putString(NOTIF_KEY, key);
		extras.putInt(NOTIF_ID, id);

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The application context is used for the system service so the manager does not hold on
		// to a short-lived context.
		AlarmManager amanager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// unique PendingIntent
		pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);


		// set alarm
		long timeInMillis = calendar.getTimeInMillis();
		Log.i("setAlarm", "timeInMillis " + timeInMillis);
		// RTC_WAKEUP wakes the device at the wall-clock time; if that time has already passed, the
		// alarm is delivered right away.
		amanager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);

	}

	/**
	 * Cancels the alarm that was scheduled with this PendingIntent, usually the one returned by
	 * getPendingIntent; a null argument does nothing.
	 */
	public void cancelAlarm(Context context, PendingIntent pendingIntent)
	{
		if (pendingIntent != null)
		{
			AlarmManager amanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			amanager.cancel(pendingIntent);
		}
	}

	/**
	 * Null if setAlarm has not been called on this instance.
	 */
	public PendingIntent getPendingIntent()
	{
		return pendingIntent;
	}

}
