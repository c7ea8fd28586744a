/*
 * Builds DiabetesActivity with a chosen NOTIF_IS_PREVIEW and presses Next, which finishes the
 * screen and opens MainActivity on tab 1 only outside preview. Other tests check that pausing and
 * resuming releases the earlier narration player and plays a new one, and that missing Spanish
 * narration does not stop Next.
 */
package com.brimebex.colonoscopyhelper.reminder;

import android.content.Intent;
import android.media.MediaPlayer;

import com.brimebex.colonoscopyhelper.AppTest;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DiabetesActivity's Next: back to the schedule tab, or only closing in preview. */
public class DiabetesActivityTest extends AppTest {

	/**
	 * Checks finishing here so every caller asserts it, leaving each test only the started intent
	 * to check.
	 */
	private DiabetesActivity startAndClickNext(boolean preview) {
		DiabetesActivity a = Robolectric.buildActivity(DiabetesActivity.class,
				new Intent().putExtra("NOTIF_IS_PREVIEW", preview)).setup().get();
		click(a, R.id.bNext);
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void nextOpensScheduleTab() {
		Intent next = shadowOf(startAndClickNext(false)).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of passing as tab 0.
		assertEquals(1, next.getIntExtra("current_tab", -1));
	}

	@Test
	public void nextInPreviewOnlyFinishes() {
		assertNull(shadowOf(startAndClickNext(true)).getNextStartedActivity());
	}

	@Test // coming back releases the narration played before
	public void resumingReleasesTheEarlierNarration() throws Exception {
		ActivityController<DiabetesActivity> controller = Robolectric.buildActivity(DiabetesActivity.class).setup();
		MediaPlayer first = narator(controller.get());
		controller.pause().resume();
		// END is the shadow state after release: the player from the first resume is released, and
		// the one found after resuming plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(narator(controller.get()).isPlaying());
	}

	@Test // Spanish narration not downloaded: the screen opens silent and Next still works
	@Config(qualifiers = "es")
	public void spanishWithoutNarrationStillOpens() {
		// As in ReminderActivityTest, null media info leaves no narration to load.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		assertEquals(MainActivity.class.getName(), shadowOf(startAndClickNext(false)).getNextStartedActivity().getComponent().getClassName());
	}
}
