/*
 * Opens MainActivity on tab 4 and checks the hand-off from thumbnail to viewer in two steps.
 * First, the intent each thumbnail click starts. Second, a ViewImageActivity built from such an
 * intent.
 */
package com.brimebex.colonoscopyhelper;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Images (tab 4): each thumbnail opens ViewImageActivity, which shows the picture and its title. */
public class ImagesTest extends AppTest {

	private MainActivity images() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current_tab", 4)).setup().get();
	}

	@Test // every thumbnail opens the viewer with its own drawable and title
	public void thumbnailsOpenTheirImage() {
		MainActivity main = images();
		// Pairs each thumbnail view id with the drawable id its intent must carry. The titles
		// array is read at the same index, so both arrays must keep the same order.
		int[][] thumbs = {
				{R.id.ivNormalMucosa, R.drawable.images_colon_normal_mucosa}, {R.id.ivNormalColon, R.drawable.images_normal_colon},
				{R.id.ivPoorPrep, R.drawable.images_poor_prep}, {R.id.ivColonPolyp, R.drawable.images_colon_polyp},
				{R.id.ivDiverticulosis, R.drawable.images_diverticulosis}, {R.id.ivUlcer, R.drawable.images_ulcerative_colitis},
				{R.id.ivCrohns, R.drawable.images_crohns_disease}, {R.id.ivHemmorrhoid, R.drawable.images_internal_hemorrhoid},
				{R.id.ivLipoma, R.drawable.images_lipoma}, {R.id.ivColonCancer, R.drawable.images_colon_cancer}};
		String[] titles = {"Colon Normal Mucosa", "Normal Colon", "Poor Bowel Prep", "Colon Polyp", "Diverticulosis",
				"Ulcerative Colitis", "Crohn's Disease", "Internal Hemorrhoid", "Lipoma", "Colon Cancer"};
		for (int i = 0; i < thumbs.length; i++) {
			click(main, thumbs[i][0]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(ViewImageActivity.class.getName(), next.getComponent().getClassName());
			// The title doubles as the failure message, naming which thumbnail sent the wrong
			// drawable.
			assertEquals(titles[i], thumbs[i][1], next.getIntExtra("image_resource", 0));
			assertEquals(titles[i], next.getStringExtra("image_title"));
		}
	}

	@Test // the viewer started from a thumbnail shows its title in the action bar and its drawable once laid out
	public void viewerShowsTitleAndDrawable() {
		MainActivity main = images();
		click(main, R.id.ivColonPolyp);
		// The viewer is started from the exact intent the click produced, so its extras come from
		// MainActivity rather than from the test.
		ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Idling lets posted work run, after which the zoom view is expected to hold the drawable.
		ShadowLooper.idleMainLooper();
		assertEquals("Colon Polyp", viewer.getSupportActionBar().getTitle());
		Drawable shown = ((ImageViewTouch) viewer.findViewById(R.id.iv_endlesspic_view)).getDrawable();
		assertNotNull(shown);
		// The shadow reports the resource id the drawable was created from.
		assertEquals(R.drawable.images_colon_polyp, shadowOf(shown).getCreatedFromResId());
	}
}
