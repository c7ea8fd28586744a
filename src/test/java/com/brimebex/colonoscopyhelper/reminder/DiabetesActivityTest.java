package com.brimebex.colonoscopyhelper.reminder;

import android.content.Intent;

import com.brimebex.colonoscopyhelper.AppTest;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DiabetesActivity's Next: back to the schedule tab, or only closing in preview. */
public class DiabetesActivityTest extends AppTest {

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
		assertEquals(1, next.getIntExtra("current_tab", -1));
	}

	@Test
	public void nextInPreviewOnlyFinishes() {
		assertNull(shadowOf(startAndClickNext(true)).getNextStartedActivity());
	}
}
