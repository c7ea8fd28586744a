/*
 * Builds MainActivity and reads the tab host through the static mTabHost, which refers to the host
 * of the most recently created activity. Through it the tests check the opening tab and each tab's
 * action-bar title.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's five tabs, their titles and the opening tab. */
public class MainActivityTest extends AppTest {

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void tabsShowTheirTitlesAndContent() {
		MainActivity main = start(new Intent().putExtra(MainActivity.EXTRA_CURRENT_TAB, 3));
		assertEquals(3, MainActivity.mTabHost.getCurrentTab());
		assertEquals("Information", main.getSupportActionBar().getTitle());
		assertTrue(texts(main).contains("After your colonoscopy"));

		// Switching tabs directly on the host is enough for the title and content to follow.
		MainActivity.mTabHost.setCurrentTab(0);
		assertEquals("Home", main.getSupportActionBar().getTitle());
		assertTrue(texts(main).contains("Welcome!"));

		MainActivity.mTabHost.setCurrentTab(4);
		assertEquals("Images", main.getSupportActionBar().getTitle());
		MainActivity.mTabHost.setCurrentTab(1);
		assertEquals("My Schedule", main.getSupportActionBar().getTitle());
		MainActivity.mTabHost.setCurrentTab(2);
		assertEquals("My Preparation", main.getSupportActionBar().getTitle());
	}

	@Test
	public void opensOnPrepWithoutAppointmentAndOnScheduleWithOne() {
		start(new Intent());
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());

		saveAppointment(daysAhead(5, 9, 0), "MoviPrep", false, false, false);
		// A second activity is built over the saved appointment, and mTabHost now belongs to it.
		start(new Intent());
		assertEquals(1, MainActivity.mTabHost.getCurrentTab());
	}
}
