package com.brimebex.colonoscopyhelper.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Constants;
import com.brimebex.colonoscopyhelper.utils.Utils;
import java.io.IOException;
import java.util.Calendar;

/**
 * Screen shown for one reminder. It plays an optional narration and closes as soon as it leaves
 * the foreground.
 */
public class ReminderActivity extends ActionBarActivity implements Constants {

    private TextView title;
    private TextView message;
    private TextView question;
    private TextView tvDateTime;
    private Button bNow;
    private Button bLater;

    private MediaPlayer narator;
    private SharedPreferences prefs;

    /**
     * id and key identify the reminder. key must be set before the activity is destroyed, because
     * onDestroy calls equals on it.
     */
    private int id;
    private String key;
    private int year;
    /**
     * Follows the Calendar convention (January = 0), because it is passed straight into
     * Calendar.set.
     */
    private int month;
    private int monthDay;
    private int hour;
    private int minute;

    /**
     * When true, closing the screen does not reopen MainActivity.
     */
    private boolean isPreview = false;

    private ImageView ivImage;

    /**
     * year through minute must be set before this runs, because the date label is built from them.
     */
    private void initPrepResponse() {
        Button bNext = (Button) findViewById(R.id.bNext);
        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here reaches onDestroy, which decides whether MainActivity is reopened.
                finish();
            }
        });

        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvDateTime.setText(Utils.setDateLocalize(ReminderActivity.this, prefs, year, month, monthDay, hour, minute));
    }

    /**
     * Same precondition as initPrepResponse: the date fields must already be set.
     */
    public void initViewForTemplate() {
        title = (TextView) findViewById(R.id.tvTitle);
        message = (TextView) findViewById(R.id.tvMessage);
        question = (TextView) findViewById(R.id.tvQuestion);

        ivImage = (ImageView) findViewById(R.id.ivImage);

        bNow = (Button) findViewById(R.id.bNow);
        bLater = (Button) findViewById(R.id.bLater);

        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvDateTime.setText(Utils.setDateLocalize(this, prefs, year, month, monthDay, hour, minute));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ReminderActivity", "KEY " + key + " ID " + id);

        // Once a MediaPlayer has been stopped, it needs prepare() again before start(). If the
        // player is in a state where prepare() is not allowed, the IllegalStateException is only
        // logged and start() is skipped.
        if (narator != null) {
            try {
                narator.prepare();
                narator.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // Stopping the narration before finishing keeps audio from playing after the screen is
        // gone.
        super.onPause();
        Utils.stopMediaPlayer(narator);
        // Finishing on every pause means the screen never comes back to the foreground. Leaving it
        // by any route, not only the buttons, ends in onDestroy.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopMediaPlayer(narator);
    }

    /**
     * Every step below relies on Calendar being lenient by default, so out-of-range fields roll
     * over. With hour = 1, HOUR_OF_DAY = -1 gives 23:00 on the previous day. With minute = 10,
     * MINUTE = -20 gives hh-1:40. With hour = 20, HOUR_OF_DAY = 26 gives 02:00 the next day.
     * Seconds and milliseconds keep the current time, because only date, hour and minute are set.
     */
    private void showFinishingReminders() {
        Calendar cHospital = Calendar.getInstance();
        cHospital.set(year, month, monthDay);
        cHospital.set(Calendar.HOUR_OF_DAY, hour - 2);
        cHospital.set(Calendar.MINUTE, minute + 0);
        // Request codes 701 to 705 must match the ones cancelled in resetAllAlarms, or these
        // alarms cannot be cleared there. 703 belongs to congrats and 704 to the doctor reminder,
        // so the codes are not in time order.
        new AlarmReceiver().setAlarm(getApplicationContext(), 701, "NOTIF_GOTO_HOSPITAL", cHospital);

        Calendar cProceed = Calendar.getInstance();
        cProceed.set(year, month, monthDay);
        cProceed.set(Calendar.HOUR_OF_DAY, hour);
        cProceed.set(Calendar.MINUTE, minute - 30);
        new AlarmReceiver().setAlarm(getApplicationContext(), 702, "NOTIF_PROCEED", cProceed);

        Calendar cDoctor = Calendar.getInstance();
        cDoctor.set(year, month, monthDay);
        cDoctor.set(Calendar.HOUR_OF_DAY, hour + 6);
        cDoctor.set(Calendar.MINUTE, 0);
        new AlarmReceiver().setAlarm(getApplicationContext(), 704, "NOTIF_DOCTOR", cDoctor);

        Calendar cInform = Calendar.getInstance();
        // monthDay + 1 and + 3 roll into the next month or year. For example, March 31 + 1 gives
        // April 1.
        cInform.set(year, month, monthDay + 1);
        cInform.set(Calendar.HOUR_OF_DAY, 15);
        cInform.set(Calendar.MINUTE, 0);
        new AlarmReceiver().setAlarm(getApplicationContext(), 705, "NOTIF_INFORM", cInform);

        Calendar cCongrats = Calendar.getInstance();
        cCongrats.set(year, month, monthDay + 3);
        cCongrats.set(Calendar.HOUR_OF_DAY, 15);
        cCongrats.set(Calendar.MINUTE, 0);
        new AlarmReceiver().setAlarm(getApplicationContext(), 703, "NOTIF_CONGRATS", cCongrats);

        finish();
    }

    // Cancels every reminder alarm by its request code.
    public static void resetAllAlarms(Context context) {
        // cancel() matches a pending alarm only when the PendingIntent is equal: same request code
        // and an Intent equal under filterEquals, where extras are ignored. This Intent therefore
        // removes alarms scheduled through getActivity for ReminderActivity with that code,
        // whatever extras they carried.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, ReminderActivity.class);

        // FLAG_CANCEL_CURRENT also invalidates any existing PendingIntent with this code, so an
        // old reference to it can no longer fire.
        PendingIntent sIntent = PendingIntent.getActivity(context, 100, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sIntent);

        PendingIntent pickupIntent = PendingIntent.getActivity(context, 101, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pickupIntent);

        PendingIntent diabIntent = PendingIntent.getActivity(context, 102, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(diabIntent);

        PendingIntent thinnerIntent = PendingIntent.getActivity(context, 103, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(thinnerIntent);

        PendingIntent dulcolaxIntent = PendingIntent.getActivity(context, 104, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(dulcolaxIntent);

        // Codes are grouped by hundreds or thousands per reminder series. Any new alarm code used
        // for scheduling has to be added to this list to be cleared.
        PendingIntent strategyGolytely = PendingIntent.getActivity(context, 201, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(strategyGolytely);

        PendingIntent strategyGolytelyRepeat = PendingIntent.getActivity(context, 202, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(strategyGolytelyRepeat);

        PendingIntent strategyGolytelyFinal = PendingIntent.getActivity(context, 203, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(strategyGolytelyFinal);

        PendingIntent firstenema = PendingIntent.getActivity(context, 301, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(firstenema);

        PendingIntent firstenemaRepeat = PendingIntent.getActivity(context, 302, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(firstenemaRepeat);

        PendingIntent firstenemaFinal = PendingIntent.getActivity(context, 303, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(firstenemaFinal);

        PendingIntent fSegm = PendingIntent.getActivity(context, 401, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(fSegm);

        PendingIntent fSegmRepeat = PendingIntent.getActivity(context, 402, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(fSegmRepeat);

        PendingIntent fSegmFinal = PendingIntent.getActivity(context, 403, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(fSegmFinal);

        PendingIntent sSegm = PendingIntent.getActivity(context, 501, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sSegm);

        PendingIntent sSegmRepeat = PendingIntent.getActivity(context, 502, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sSegmRepeat);

        PendingIntent sSegmFinal = PendingIntent.getActivity(context, 503, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sSegmFinal);

        PendingIntent fWater = PendingIntent.getActivity(context, 601, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(fWater);

        PendingIntent gotoHospital = PendingIntent.getActivity(context, 701, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(gotoHospital);

        PendingIntent proceed = PendingIntent.getActivity(context, 702, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(proceed);

        PendingIntent congrats = PendingIntent.getActivity(context, 703, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(congrats);

        PendingIntent doctor = PendingIntent.getActivity(context, 704, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(doctor);

        PendingIntent inform = PendingIntent.getActivity(context, 705, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(inform);

        PendingIntent miralax = PendingIntent.getActivity(context, 1001, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(miralax);

        PendingIntent miralaxRepeat = PendingIntent.getActivity(context, 1002, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(miralaxRepeat);

        PendingIntent miralaxFinal = PendingIntent.getActivity(context, 1003, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(miralaxFinal);

        PendingIntent moviprep = PendingIntent.getActivity(context, 2001, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprep);

        PendingIntent moviprepRepeat = PendingIntent.getActivity(context, 2002, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepRepeat);

        PendingIntent moviprepFinal = PendingIntent.getActivity(context, 2003, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepFinal);

        PendingIntent moviprep2 = PendingIntent.getActivity(context, 2004, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprep2);

        PendingIntent moviprepRepeat2 = PendingIntent.getActivity(context, 2005, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepRepeat2);

        PendingIntent moviprepFinal2 = PendingIntent.getActivity(context, 2006, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepFinal2);

        PendingIntent moviprepWater = PendingIntent.getActivity(context, 2007, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepWater);

        PendingIntent moviprepWater2 = PendingIntent.getActivity(context, 2010, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(moviprepWater2);

        PendingIntent prepopik = PendingIntent.getActivity(context, 3001, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopik);

        PendingIntent prepopikRepeat = PendingIntent.getActivity(context, 3002, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikRepeat);

        PendingIntent prepopikFinal = PendingIntent.getActivity(context, 3003, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikFinal);

        PendingIntent prepopik2 = PendingIntent.getActivity(context, 3004, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopik2);

        PendingIntent prepopikRepeat2 = PendingIntent.getActivity(context, 3005, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikRepeat2);

        PendingIntent prepopikFinal2 = PendingIntent.getActivity(context, 3006, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikFinal2);

        PendingIntent prepopikWater = PendingIntent.getActivity(context, 3007, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikWater);

        PendingIntent prepopikWater2 = PendingIntent.getActivity(context, 3010, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(prepopikWater2);

        PendingIntent suprep = PendingIntent.getActivity(context, 4001, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprep);

        PendingIntent suprepRepeat = PendingIntent.getActivity(context, 4002, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepRepeat);

        PendingIntent suprepFinal = PendingIntent.getActivity(context, 4003, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepFinal);

        PendingIntent suprep2 = PendingIntent.getActivity(context, 4004, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprep2);

        PendingIntent suprepRepeat2 = PendingIntent.getActivity(context, 4005, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepRepeat2);

        PendingIntent suprepFinal2 = PendingIntent.getActivity(context, 4006, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepFinal2);

        PendingIntent suprepWater = PendingIntent.getActivity(context, 4007, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepWater);

        PendingIntent suprepWater2 = PendingIntent.getActivity(context, 4010, i, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(suprepWater2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These keys, and previews, close without navigating anywhere. Every other reminder
        // returns to MainActivity on tab 1.
        if (!isPreview
                && !key.equals("NOTIF_INITIAL")
                && !key.equals("DIABETES")
                && !key.equals("NOTIF_INFORM")
                && !key.equals("NOTIF_CONGRATS")
                && !key.equals("NOTIF_DOCTOR")) {
            Intent i = new Intent(ReminderActivity.this, MainActivity.class);
            i.putExtra("current_tab", 1);
            // CLEAR_TOP removes the activities above an existing MainActivity in the task instead
            // of stacking another copy on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
