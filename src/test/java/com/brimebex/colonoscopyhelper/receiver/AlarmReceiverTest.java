/*
 * Covers both halves of AlarmReceiver: setAlarm registering one RTC_WAKEUP broadcast whose intent
 * carries a notification key and id, and onReceive turning such an intent into a notification
 * tagged with that key and id. The first test feeds the very intent saved in the scheduled
 * PendingIntent into onReceive, so the two halves are checked end to end; the second calls
 * onReceive with hand-built intents.
 */
package com.brimebex.colonoscopyhelper.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brimebex.colonoscopyhelper.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AlarmReceiver: the scheduled broadcast and the notification it posts when it fires. */
public class AlarmReceiverTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static Intent extras(String key, int id) {
		// Carries the same two extras, NOTIF_KEY and id, that the scheduled broadcast carries,
		// without scheduling anything.
		return new Intent().putExtra("NOTIF_KEY", key).putExtra("id", id);
	}

	@Test
	public void alarmIsScheduledAndFiringPostsNotificationOpeningReminder() {
		Calendar at = daysAhead(1, 17, 0);
		new AlarmReceiver().setAlarm(context, 2001, "NOTIF_MOVIPREP", at);

		List<ScheduledAlarm> alarms = scheduledAlarms();
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger time is the calendar's exact milliseconds, with no rounding or offset.
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		assertTrue(alarm.operation.isBroadcast());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("NOTIF_MOVIPREP", fired.getStringExtra("NOTIF_KEY"));
		assertEquals(2001, fired.getIntExtra("id", 0));

		new AlarmReceiver().onReceive(context, fired);
		// Notifications are looked up by tag and id, which are the key and id from the intent.
		Notification n = notifications().getNotification("NOTIF_MOVIPREP", 2001);
		assertEquals("Take your first dose of MoviPrep.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The sound is an android.resource URI built from the package name and the raw resource
		// id.
		assertEquals("android.resource://" + context.getPackageName() + "/" + com.brimebex.colonoscopyhelper.R.raw.notification_start, n.sound.toString());
		// Tapping the notification opens ReminderActivity with the same key and id, so the
		// reminder screen knows which step to show.
		assertTrue(n.contentIntent.isActivity());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ReminderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("NOTIF_MOVIPREP", open.getStringExtra("NOTIF_KEY"));
		assertEquals(2001, open.getIntExtra("id", 0));
	}

	@Test
	public void idWithoutMessageGetsGenericTextAndNoExtrasPostsNothing() {
		// Id 2008 has no message of its own, so the generic reminder text is used.
		new AlarmReceiver().onReceive(context, extras("NOTIF_MOVIPREP", 2008));
		Notification n = notifications().getNotification("NOTIF_MOVIPREP", 2008);
		assertEquals("You have a new reminder for your colonoscopy.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// An intent with no extras posts nothing: the count stays at one and there is no
		// notification under a null tag and id 0.
		new AlarmReceiver().onReceive(context, new Intent());
		assertEquals(1, notifications().size());
		assertNull(notifications().getNotification(null, 0));
	}
}
