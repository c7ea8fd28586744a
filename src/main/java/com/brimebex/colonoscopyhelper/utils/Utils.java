/*
 * Static helpers shared by the app's screens build localized month and date-time strings, show
 * dialogs, swap fragments, check network and account state, and save and play reminder MP3 files.
 * Language is chosen by comparing the default locale's display language with "español" or "한국어",
 * and every other language falls back to English. The same test picks the logo image and the
 * reminder folder. Because saveMp3 and playMp3 each pick the folder on their own, a file saved
 * under one language is looked up under whichever language is active when it plays.
 * setDateLocalize joins getMonths and convert24To12 into one display string.
 */
package com.brimebex.colonoscopyhelper.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.view.CHDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {


	/**
	 * Returns a new twelve-entry array on each call, from index 0 for January to 11 for December,
	 * which matches Calendar and DatePicker month numbers so callers can index it directly.
	 */
	public final static String[] getMonths(Context context){  
		String[] months = {
				context.getString(R.string.jan), 
				context.getString(R.string.feb), 
				context.getString(R.string.mar),
				context.getString(R.string.apr), 
				context.getString(R.string.may), 
				context.getString(R.string.jun), 
				context.getString(R.string.jul), 
				context.getString(R.string.aug), 
				context.getString(R.string.sep), 
				context.getString(R.string.oct), 
				context.getString(R.string.nov), 
				context.getString(R.string.dec)
				};
		return months;
	 
	} 

	/**
	 * MediaPlayer.create returns a player that is already prepared, so start can follow at once.
	 * The completion listener stops and releases it, so no caller needs to keep a reference.
	 */
	public static void playSound(Context context, int resid) {

	    MediaPlayer m = MediaPlayer.create(context, resid);
	    m.start();

	    m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

	        @Override
	        public void onCompletion(MediaPlayer mp) {
	            mp.stop();
	            mp.release();
	        }

	    });

	}
	
	/**
	 * Does nothing on null; a released player can't be reused, so callers should drop their
	 * reference after this.
	 */
	public static void releaseMediaPlayer(MediaPlayer m){
		if (m != null){
			 m.stop();
			 m.release();
		}	
	}
	
	/**
	 * Stops without releasing, so the player keeps its resources and must be prepared again before
	 * another start.
	 */
	public static void stopMediaPlayer(MediaPlayer m){
		if (m != null){
			 m.stop();			
		}	
	}
	
	/**
	 * Adds on top of whatever is in R.id.content and records the transaction so Back removes it
	 * again; commit schedules the transaction rather than running it at once.
	 */
	public static void addFragment(FragmentActivity cntxt, Fragment frag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .add(R.id.content, frag)
        .addToBackStack(null)
        .commit();
	}
	
	/**
	 * Same as the previous add, but into the container given by id.
	 */
	public static void addFragment(FragmentActivity cntxt, int id, Fragment frag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .add(id, frag)
        .addToBackStack(null)
        .commit();
	}
	
	/**
	 * Replaces the fragments in container id and puts the change on the back stack, so Back brings
	 * the previous fragment back.
	 */
	public static void replaceFragment(FragmentActivity cntxt, int id, Fragment frag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .replace(id, frag)
        .addToBackStack(null)
        .commit();
	}
	
	public static void replaceFragment(FragmentActivity cntxt, Fragment frag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .replace(R.id.content, frag)
        .addToBackStack(null)
        .commit();
	}
	
	/**
	 * The tag lets other code find this fragment later through the FragmentManager.
	 */
	public static void replaceFragment(FragmentActivity cntxt, Fragment frag, String tag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .replace(R.id.content, frag, tag)
        .addToBackStack(null)
        .commit();
	}
	
	/**
	 * With no back stack entry, Back cannot return to the replaced fragment.
	 */
	public static void replaceFragmentNoBackStack(FragmentActivity cntxt, Fragment frag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .replace(R.id.content, frag)
        .commit();
	}
	
	public static void replaceFragmentNoBackStack(FragmentActivity cntxt, Fragment frag, String tag){
		
		FragmentManager fragmentManager = cntxt.getSupportFragmentManager();
		fragmentManager
        .beginTransaction()
        .replace(R.id.content, frag, tag)
        .commit();
	}
	
	/**
	 * Sets the picker's year, month and day on a Calendar holding the current instant, so the
	 * result keeps the current time of day; a picker on day 5 of month index 2 gives the 5th of
	 * March at the current clock time.
	 */
	public static Date getDateFromDatePicker(DatePicker datePicker){
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year =  datePicker.getYear();

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month); 
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.YEAR, year);
		
		return calendar.getTime();
	}
	
	/**
	 * Title, message and button are set before show because CHDialog copies them into its views
	 * only when it first builds them; the button's click closes the dialog.
	 */
	public static void createAlert(Context  context, String title, CharSequence msg, String button){
		final CHDialog alert = new CHDialog(context);
		   alert.setTitle(title);
		   alert.setMessage(msg);
		   alert.setPositiveButton(button, 
		    new View.OnClickListener() {

		     @Override
		     public void onClick(View v) {
		      alert.dismiss();
		     }
		   });

	    alert.show();
	}
	
	/**
	 * Turns 0-23 hours into a 12-hour string with two-digit hours and minutes, and Korean puts the
	 * marker first: (13, 5) gives "01:05 PM" or "오후 01:05", and (0, 30) gives "12:30 AM".
	 */
	public static String convert24To12(int hours, int mins) {
		
		String timeSet;
		// Hours 13-23 drop by 12 and count as afternoon, 0 becomes 12 in the morning, 12 stays 12
		// in the afternoon, and 1-11 stay as given in the morning.
		if (hours > 12) {
			hours -= 12;
			if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
				timeSet = "오후";
			}else{
				timeSet = "PM";
			}
			
		} else if (hours == 0) {
			hours += 12;
			if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
				timeSet = "오전";
			}else{
				timeSet = "AM";
			}
			
		} else if (hours == 12){
			if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
				timeSet = "오후";
			}else{
				timeSet = "PM";
			}
		}else{
			if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
				timeSet = "오전";
			}else{
				timeSet = "AM";
			}
		}

		String minutes;
		// Pads a single digit so minutes always show two characters, e.g. 7 becomes "07"; hours
		// get the same padding below.
		if (mins < 10){
			minutes = "0" + mins;
		}else{
			minutes = String.valueOf(mins);
		}

		String hrs;
		if (hours < 10){
			hrs = "0" + hours;
		}else{
			hrs = String.valueOf(hours);
		}
		
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
			return timeSet + " " + hrs + ":" + minutes;
		}else{
			return hrs + ":" + minutes + " " + timeSet;
		}
		
	}
	
	/**
	 * Picks the logo by display language, with the English image as fallback.
	 */
	public static void setImageLogo(ImageView imgTextLogo){
		if(Locale.getDefault().getDisplayLanguage().equals("español")){
			imgTextLogo.setImageResource(R.drawable.ch_logo_text_es);
		}else if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
			imgTextLogo.setImageResource(R.drawable.ch_logo_text_ko);
		}else{
			imgTextLogo.setImageResource(R.drawable.ch_logo_text);
		}
	}
	
	/**
	 * Writes the bytes to filename inside a per-language folder and replaces any file of that
	 * name. An IOException is only printed, so the caller gets no sign that the write failed.
	 */
	public static void saveMp3(Context context, String filename, byte[] mp3SoundByteArray) {
	    try {
	        // Tries to use External Storage if mounted, if not (or read-only) uses internal storage to save the file
	        String state = Environment.getExternalStorageState();
	        File sounds;
	        // When external storage is mounted writable, a reminder_xx folder at its root is used;
	        // when it is read-only or in any other state, the app's private directory of the same
	        // name from getDir is used.
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	        	if(Locale.getDefault().getDisplayLanguage().equals("español")){
	        		File tempMp3 = new File(Environment.getExternalStorageDirectory(), "reminder_es");
	   	        	// The folder is created when it is missing; both branches then point at the
	   	        	// same file inside it.
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
	        		File tempMp3 = new File(Environment.getExternalStorageDirectory(), "reminder_ko");
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else{
	        		//english
	            	File tempMp3 = new File(Environment.getExternalStorageDirectory(), "reminder_en");
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}	            
	        }else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        	if(Locale.getDefault().getDisplayLanguage().equals("español")){
	        		File tempMp3 = context.getDir("reminder_es", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
	        		File tempMp3 = context.getDir("reminder_ko", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else{
	        		//english
	            	File tempMp3 = context.getDir("reminder_en", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}	        	
	        } else {
	        	if(Locale.getDefault().getDisplayLanguage().equals("español")){
	        		File tempMp3 = context.getDir("reminder_es", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
	        		File tempMp3 = context.getDir("reminder_ko", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}else{
	        		//english
	            	File tempMp3 = context.getDir("reminder_en", context.MODE_PRIVATE);
	   	        	if (!tempMp3.exists()){
	   	                tempMp3.mkdirs();
	   	                sounds = new File(tempMp3, filename);
	   		        }else{
	   		        	sounds = new File(tempMp3, filename);
	   				}
	        	}
	        }
	        // Tries to save the file
	        OutputStream outstream = new FileOutputStream(sounds);
	        // The finally closes the stream even when the write fails, and the exception still
	        // reaches the outer catch.
	        try {
	        	outstream.write(mp3SoundByteArray);
	        } finally {
	        	outstream.close();
	        }
	    }
	    catch (IOException ex) {
	        ex.printStackTrace();	        
	    }
	}
	
	/**
	 * Returns a player whose data source is set but which is not prepared, so the caller must call
	 * prepare before start and release it afterwards. A missing file throws FileNotFoundException
	 * to the caller.
	 */
	public static MediaPlayer playMp3(Context context, String filename) throws IllegalArgumentException, IllegalStateException, IOException{
	    MediaPlayer mMediaPlayer = null;
	    String folder; 
	    // The trailing slash lets the external path join folder and filename directly; the private
	    // path strips it for getDir, so "reminder_ko/" becomes "reminder_ko".
	    if(Locale.getDefault().getDisplayLanguage().equals("español")){
    		folder = "reminder_es/";        		
        	}else if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
        		folder = "reminder_ko/";
        	}else{
        		//english
        		folder =  "reminder_en/";      
	    }
	    
	    	 // Loads the mp3 file into a new player from where saveMp3 put it: external storage when
	    	 // it is mounted writable, else the app's private folder
	    	File tempMp3get = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
	    			? new File(Environment.getExternalStorageDirectory(), folder + filename)
	    			: new File(context.getDir(folder.substring(0, folder.length() - 1), Context.MODE_PRIVATE), filename);
	        // The stream can be closed straight after setDataSource because the player has already
	        // taken the file descriptor.
	        FileInputStream instream = new FileInputStream(tempMp3get);
	        mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(instream.getFD());
            instream.close();

	    return mMediaPlayer;

	}
	
	/**
	 * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected, and
	 * false only when none does. A network type the device lacks returns null and is skipped.
	 */
	public static boolean hasConnection(final Context context) 
	{
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetwork != null && wifiNetwork.isConnected()) 
	    {
	        return true;
	    }

	    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mobileNetwork != null && mobileNetwork.isConnected()) 
	    {
	        return true;
	    }

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) 
	    {
	        return true;
	    }

	    return false;
	}	
	
	/**
	 * True when at least one account of type "com.google" is registered on the device.
	 */
	public static boolean deviceHasGoogleAccount(Context context){
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accArray = mAccountManager.getAccountsByType("com.google"); 
		if(accArray.length >= 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Saved preferences win, and the arguments only fill in keys that were never stored; if
	 * PREFS_HOUR holds 9, the hour argument is ignored.
	 */
	public static String setDateLocalize(Context context, SharedPreferences prefs, int year, int month, int monthDay, int hour, int minute) {
		
		

		int hour24Preferences = prefs.getInt(Constants.PREFS_HOUR, hour);
		int minutePreferences = prefs.getInt(Constants.PREFS_MINUTE, minute);
		int dayPreferences = prefs.getInt(Constants.PREFS_MONTHDAY, monthDay);
		int monthPreferences = prefs.getInt(Constants.PREFS_MONTH, month);
		int yearPreferences = prefs.getInt(Constants.PREFS_YEAR, year);
		
		//get day of week
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
		// Weekday names in the default locale are recased to first letter upper and the rest
		// lower, e.g. "MONDAY" becomes "Monday".
		Calendar calendar = Calendar.getInstance();
		// Month is 0-based here as in getMonths, and the time fields keep the current time, which
		// the weekday does not depend on.
		calendar.set(yearPreferences, monthPreferences, dayPreferences);
		String dayOfWeek = dateFormat.format(calendar.getTime());
		dayOfWeek = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1).toLowerCase();
		
		String setDayOfWeek;
		// The Korean form gives month, day with 일, then weekday in parentheses and the time; other
		// languages give weekday, month, day, the prep_at string and the time.
		if(Locale.getDefault().getDisplayLanguage().equals("한국어")){
			setDayOfWeek = getMonths(context)[monthPreferences] + " " + dayPreferences + "일 (" + dayOfWeek + ") " + convert24To12(hour24Preferences, minutePreferences);	
		}else{
			setDayOfWeek =  dayOfWeek + ", " + getMonths(context)[monthPreferences] + " " + dayPreferences + " " +
				context.getString(R.string.prep_at) + " " + convert24To12(hour24Preferences, minutePreferences);
		}
		
		return setDayOfWeek;
	}
	
	/**
	 * The dialog can't be cancelled with Back or by tapping outside it. The OK button has no
	 * listener, so a click only triggers AlertDialog's own dismiss. The shown dialog is returned
	 * so the caller can close it.
	 */
	public static AlertDialog showOKDialog(Context context, String title, String messageString){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		AlertDialog alertDialog;
		
		alertDialogBuilder.setTitle(title);		 
		// set dialog message
		alertDialogBuilder
				.setMessage(messageString)
				.setCancelable(false)
				.setPositiveButton(context.getString(android.R.string.ok) , null);
 
		// create alert dialog
		alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
		
		return alertDialog;
		
	}
	
	
}
