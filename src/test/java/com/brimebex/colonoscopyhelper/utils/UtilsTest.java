/*
 * Tests Utils' twelve-hour time text and appointment date line in English and in Korean (set by
 * the "ko" resource qualifier), and that a sound saved while external storage is unmounted can
 * still be played. The date-line test shows that an appointment stored in prefs() is used instead
 * of the passed arguments.
 */
package com.brimebex.colonoscopyhelper.utils;

import android.media.MediaPlayer;
import android.os.Environment;

import com.brimebex.colonoscopyhelper.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The time and date lines every screen shows, and saved reminder sounds. */
public class UtilsTest extends AppTest {

	@Test
	public void convert24To12InEnglish() {
		// Hour 0 and hour 12 both show as 12, and the hour is zero-padded to two digits.
		assertEquals("12:05 AM", Utils.convert24To12(0, 5));
		assertEquals("09:00 AM", Utils.convert24To12(9, 0));
		assertEquals("12:30 PM", Utils.convert24To12(12, 30));
		// Hour 15 minus 12 gives 03 PM, and minute 7 is padded to 07.
		assertEquals("03:07 PM", Utils.convert24To12(15, 7));
	}

	@Test
	@Config(qualifiers = "ko")
	public void convert24To12InKorean() {
		assertEquals("오전 12:05", Utils.convert24To12(0, 5));
		assertEquals("오후 12:30", Utils.convert24To12(12, 30));
		assertEquals("오후 03:07", Utils.convert24To12(15, 7));
	}

	@Test
	public void dateLineTakesTheSavedAppointmentOverTheArguments() {
		// Tuesday, March 10, 2026
		assertEquals("Tuesday, March 10 at 09:30 AM",
				Utils.setDateLocalize(RuntimeEnvironment.getApplication(), prefs(), 2026, 2, 10, 9, 30));
		// Month 11 is December because months are zero-based, as 2 gave March above; commit()
		// stores the values before the next read.
		prefs().edit().putInt("year", 2026).putInt("month", 11).putInt("monthDay", 25).putInt("hour", 18).putInt("minute", 0).commit();
		assertEquals("Friday, December 25 at 06:00 PM",
				Utils.setDateLocalize(RuntimeEnvironment.getApplication(), prefs(), 2026, 2, 10, 9, 30));
	}

	@Test
	@Config(qualifiers = "ko")
	public void dateLineInKorean() {
		assertEquals("March 10일 (화요일) 오전 09:30",
				Utils.setDateLocalize(RuntimeEnvironment.getApplication(), prefs(), 2026, 2, 10, 9, 30));
	}

	@Test // without external storage a saved sound is kept in the app's own folder and plays from there
	public void savedSoundPlaysWithoutExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Utils.saveMp3(RuntimeEnvironment.getApplication(), "reminder.mp3", new byte[] {1, 2, 3});
		MediaPlayer player = Utils.playMp3(RuntimeEnvironment.getApplication(), "reminder.mp3");
		// A MediaPlayer must be prepared before start() can make it play.
		player.prepare();
		player.start();
		assertTrue(player.isPlaying());
	}
}
