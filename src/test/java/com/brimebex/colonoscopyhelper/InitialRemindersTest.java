package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import com.brimebex.colonoscopyhelper.reminder.BloodThinner;
import com.brimebex.colonoscopyhelper.reminder.BuyGolytely;
import com.brimebex.colonoscopyhelper.reminder.BuyMiralax;
import com.brimebex.colonoscopyhelper.reminder.BuyMoviPrep;
import com.brimebex.colonoscopyhelper.reminder.BuyPrepopik;
import com.brimebex.colonoscopyhelper.reminder.BuySuprep;
import com.brimebex.colonoscopyhelper.reminder.IronPill;
import com.brimebex.colonoscopyhelper.reminder.PickUp;
import com.brimebex.colonoscopyhelper.reminder.Seeds;
import com.brimebex.colonoscopyhelper.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** InitialRemindersActivity: Seeds, the saved prep's Buy screen, PickUp, the medication screens and the closing dialog. */
public class InitialRemindersTest extends AppTest {

	private ActivityController<InitialRemindersActivity> controller;
	private InitialRemindersActivity activity;

	@Before
	public void resetCount() {
		// The activity keeps this counter in a static field, so it is zeroed before every test to
		// start each path from the same count.
		InitialRemindersActivity.MEDICATION_COUNT = 0;
	}

	private void start(String prep, boolean thinner, boolean pills, boolean preview) {
		// diabetic is always false here, so only thinner and pills decide whether BloodThinner and
		// IronPill appear.
		saveAppointment(daysAhead(5, 9, 0), prep, thinner, false, pills);
		controller = Robolectric.buildActivity(InitialRemindersActivity.class,
				new Intent().putExtra("NOTIF_IS_PREVIEW", preview)).setup();
		activity = controller.get();
		// Called only to idle the main looper so the first screen is attached; its text is not
		// used.
		texts(activity);
	}

	private Fragment top() {
		// The screens are placed in android.R.id.content, so the fragment found there is the one
		// showing.
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private Class<?> screen() {
		return top() == null ? null : top().getClass();
	}

	private void next(Class<?> expected) {
		click(activity, R.id.bNext);
		assertEquals(expected, screen());
	}

	private void assertThankYouOpensSchedule() {
		// texts ends each line with a newline, so this matches a dialog whose first text is
		// exactly Thank you.
		assertTrue(dialogTexts().startsWith("Thank you\n"));
		clickDialog(R.id.positiveButton);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Tab 1 is the schedule tab.
		assertEquals(1, main.getIntExtra("current_tab", -1));
		assertTrue(activity.isFinishing());
	}

	@Test // Seeds' Next opens the Buy screen of the saved prep, whose Next opens PickUp
	public void seedsLeadToBuyOfSavedPrepThenPickUp() {
		String[] preps = {Constants.PREP_BOWEL_GOLYTELY, Constants.PREP_BOWEL_MIRALAX, Constants.PREP_BOWEL_MOVIPREP,
				Constants.PREP_BOWEL_SUPREP, Constants.PREP_BOWEL_PREPOPIK};
		Class<?>[] buys = {BuyGolytely.class, BuyMiralax.class, BuyMoviPrep.class, BuySuprep.class, BuyPrepopik.class};
		// Each pass builds a fresh activity over newly saved preferences. The preps and buys
		// arrays are matched by index.
		for (int i = 0; i < preps.length; i++) {
			start(preps[i], false, false, false);
			assertEquals(Seeds.class, screen());
			next(buys[i]);
			next(PickUp.class);
		}
	}

	@Test // without medication PickUp's Next shows the closing dialog, whose OK opens the schedule tab and finishes
	public void noMedicationEndsWithThankYou() {
		start(Constants.PREP_BOWEL_MOVIPREP, false, false, false);
		next(BuyMoviPrep.class);
		next(PickUp.class);
		click(activity, R.id.bNext);
		assertThankYouOpensSchedule();
	}

	@Test // with pills and thinner: BloodThinner, then IronPill, then the closing dialog
	public void pillsAndThinnerShowBothScreens() throws Exception {
		start(Constants.PREP_BOWEL_SUPREP, true, true, false);
		next(BuySuprep.class);
		next(PickUp.class);
		next(BloodThinner.class);
		assertTrue(narator(top()).isPlaying());
		next(IronPill.class);
		click(activity, R.id.bNext);
		assertThankYouOpensSchedule();
	}

	@Test // in preview the closing dialog's OK only finishes
	public void previewDialogOnlyFinishes() {
		start(Constants.PREP_BOWEL_GOLYTELY, true, false, true);
		next(BuyGolytely.class);
		next(PickUp.class);
		next(BloodThinner.class);
		click(activity, R.id.bNext);
		assertTrue(dialogTexts().startsWith("Thank you\n"));
		clickDialog(R.id.positiveButton);
		// In preview no activity is started, yet this activity still finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test // Spanish narration not downloaded: each screen still opens, silent
	@Config(qualifiers = "es")
	public void spanishWithoutNarrationStillShowsEachScreen() throws Exception {
		// Overrides AppTest's provider, which already ran in @Before, so no source yields media
		// info.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		start(Constants.PREP_BOWEL_MIRALAX, true, true, false);
		next(BuyMiralax.class);
		next(PickUp.class);
		next(BloodThinner.class);
		next(IronPill.class);
		// The last screen is expected to hold no player when none could be loaded.
		assertNull(narator(top()));
	}

	@Test // coming back to a screen releases the narration it played before
	public void resumingReleasesTheEarlierNarration() throws Exception {
		start(Constants.PREP_BOWEL_GOLYTELY, false, false, false);
		MediaPlayer first = narator(top());
		// Pausing and resuming makes the screen replace its player. The old player must be
		// released, which ShadowMediaPlayer reports as END, and a new one must be playing.
		controller.pause().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(narator(top()).isPlaying());
	}

	@Test // rotating the pill screen recreates it and leaves the activity open
	public void rotatingKeepsTheScreenOpen() {
		start(Constants.PREP_BOWEL_GOLYTELY, false, true, false);
		next(BuyGolytely.class);
		next(PickUp.class);
		next(IronPill.class);
		// activity still points at the instance from before recreate, so the check is that it was
		// torn down without finish().
		controller.recreate();
		assertFalse(activity.isFinishing());
	}
}
