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
 * Receives alarms scheduled by setAlarm and posts one notification per alarm. Tapping the
 * notification opens ReminderActivity with the same extras.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver implements Constants {

	public static final String tag = "AlarmReceiver";

	/**
	 * Holds only the PendingIntent from the latest setAlarm call on this instance. Earlier alarms
	 * set through this instance can't be reached from here.
	 */
	private PendingIntent pendingIntent;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try 
		{
			// With no extras, extras is null, and the outer catch swallows the resulting
			// exception, so no notification is posted.
			Bundle extras = intent.getExtras();
			Log.i(tag, "onReceive id " + extras.getInt("id"));
			Log.i(tag, "onReceive key " + extras.getString("NOTIF_KEY"));
			Intent mainIntent = new Intent(context, ReminderActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			// NEW_TASK is needed because a receiver context is not an Activity. The extras pass id
			// and NOTIF_KEY on, and id is also the request code, so reminders with different ids
			// keep separate PendingIntents.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtras(extras);
			// unique PendingIntent
			PendingIntent pIntent = PendingIntent.getActivity(context, extras.getInt("id"), mainIntent, 0);

			// An id with no mapped message gets "" from getNotificationMessage and shows the
			// generic text instead. The vibrate array starts with a delay: wait 100 ms, buzz 250,
			// pause 100, and so on, 1050 ms in all.
			Notification n  = new NotificationCompat.Builder(context)
				.setContentTitle(context.getString(R.string.alarm_receiver_notify_title))
				.setContentText( 
						getNotificationMessage(context, extras.getInt("id")).equals("")? 
								context.getString(R.string.alarm_receiver_notify_set_context) : getNotificationMessage(context, extras.getInt("id"))
						)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.BLUE, 500, 500)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setVibrate(new long[] { 100, 250, 100, 250, 100, 250 })
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.build();

			try 
			{
				// Replaces the default sound set on the builder with a resource URI from this
				// package. If building it fails, the default sound stays.
				n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131099651");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Notifications are keyed by the (tag, id) pair. A second alarm with the same key and
			// id replaces the shown one, while a different key with the same id shows alongside
			// it.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// add tag to separate ALARM_ID in case same time
			notificationManager.notify(extras.getString("NOTIF_KEY"), extras.getInt("id"), n);
		} 
		catch (Exception e) 
		{
			// Any failure is only logged, and this alarm produces no notification and is not
			// rescheduled.
			e.printStackTrace();
		}
	}


	/**
	 * Maps an alarm id to its notification text, grouped by hundreds or thousands per regimen,
	 * with several ids sharing one string (201-203 all give the first dose text). Ids not listed,
	 * such as 2008 or 3009, return "".
	 */
	private String getNotificationMessage(Context context, int NOTIF_ID)
	{
		String message="";
		switch (NOTIF_ID) 
		{
		case 99: 
			message = context.getString(R.string.alarm_receiver_get_notify_message_initial);
			break;

		case 102:
			message = context.getString(R.string.alarm_receiver_get_notify_message_diab);
			break;

			// FIRST DOSE REMINDER			
		case 201:
			// The schedule_ strings get a trailing "." added here. The alarm_receiver_ strings are
			// used as they are.
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
		case 202:
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
		case 203:
			message = context.getString(R.string.schedule_goly_1st_dose) + ".";
			break;
			// SECOND DOSE REMINDER	
		case 204:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;
		case 205:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;
		case 206:
			message =  context.getString(R.string.schedule_goly_2nd_dose) + ".";
			break;

			// LAXATIVE REMINDER	
		case 301:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;
		case 302:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;
		case 303:
			message = context.getString(R.string.schedule_goly_2_fleet) + ".";
			break;

			// DULCOLAX REMINDER	
		case 401:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;
		case 402:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;
		case 403:
			message = context.getString(R.string.schedule_goly_2_dulcolax) + ".";
			break;

			// REMAINING DOSES REMINDER
		case 501:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
		case 502:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
		case 503:
			message = context.getString(R.string.alarm_receiver_get_notify_message_take2_remaining);
			break;
			// DRINK WATER REMINDER		
		case 601:
			message = context.getString(R.string.alarm_receiver_get_notify_message_drink_water);
			break;
			// FINAL NOTIFICATIONS		
		case 701:
			message = context.getString(R.string.alarm_receiver_get_notify_message_go_to_hospital);
			break;

		case 702:
			message = context.getString(R.string.alarm_receiver_get_notify_message_congrats);
			break;

		case 703:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_final);
			break;

		case 704:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_importants);
			break;

		case 705:
			message = context.getString(R.string.alarm_receiver_get_notify_message_review_importants);
			break;

			// MIRALAX REMINDER EVENTS
		case 1001:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;
		case 1002:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;
		case 1003:
			message = context.getString(R.string.schedule_miralax_1st_dose) + ".";
			break;

		case 1004:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;
		case 1005:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;
		case 1006:
			message = context.getString(R.string.schedule_miralax_2nd_dose) + ".";
			break;

			// MOVIPREP EVENTS
		case 2001:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;
		case 2002:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;
		case 2003:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_moviprer);
			break;

		case 2004:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;
		case 2005:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;
		case 2006:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_moviprer);
			break;

		case 2007:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;

		case 2010:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;					

			// PREPOPIK EVENTS
		case 3001:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;
		case 3002:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;
		case 3003:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_prepopik);
			break;

		case 3004:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;
		case 3005:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;
		case 3006:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_prepopik);
			break;

		case 3007:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;

		case 3010:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_2_water);
			break;					

			// SUPREP EVENTS
		case 4001:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;
		case 4002:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;
		case 4003:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_1st_suprep);
			break;

		case 4004:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;
		case 4005:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;
		case 4006:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_take_2nd_suprep);
			break;

		case 4007:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_4_water);
			break;

		case 4010:
			message =  context.getString(R.string.alarm_receiver_get_notify_message_drink_4_water);
			break;	

		default:
			break;
		}
		return message;
	}

	/**
	 * Schedules a single RTC_WAKEUP alarm at the calendar's wall-clock time. id is the request
	 * code and the notification id, and key becomes the notification tag.
	 */
	public void setAlarm(Context context, int id, String key, Calendar calendar)
	{
		Log.d(tag, "id " + id);
		Log.d(tag, "key " + key);

		// set alarm bundle
		Bundle extras = new Bundle();
		extras.putString("NOTIF_KEY", key);
		extras.putInt("id", id);

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager amanager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// unique PendingIntent
		pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);


		// set alarm
		long timeInMillis = calendar.getTimeInMillis();
		Log.i("setAlarm", "timeInMillis " + timeInMillis);
		// RTC_WAKEUP wakes the device. A time already in the past fires right away.
		amanager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);

	}

	/**
	 * Cancels the alarm for the given PendingIntent. null is ignored, so calling before setAlarm
	 * does nothing.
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
	 * null until setAlarm has run on this instance.
	 */
	public PendingIntent getPendingIntent()
	{
		return pendingIntent;
	}

}
