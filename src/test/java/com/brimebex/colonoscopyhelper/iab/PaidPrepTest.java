/*
 * Checks how the bowel-prep screen keeps MiraLAX behind a purchase, with IabHelper.sOwnedPurchases
 * as the record of what the user owns. Each test opens MainActivity, swaps in a PreparationBowel
 * fragment for an appointment ten days ahead, then reads the buy icon on the MiraLAX button and
 * the dialog a click brings up. The map is emptied after every test, so a purchase put in by one
 * test cannot unlock another.
 */
package com.brimebex.colonoscopyhelper.iab;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.Button;

import com.brimebex.colonoscopyhelper.AppTest;
import com.brimebex.colonoscopyhelper.MainActivity;
import com.brimebex.colonoscopyhelper.PreparationBowel;
import com.brimebex.colonoscopyhelper.R;
import com.brimebex.colonoscopyhelper.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four paid preps stay behind the purchase; the billing stand-in answers unpaid. */
public class PaidPrepTest extends AppTest {

	@After
	public void emptyStore() {
		IabHelper.sOwnedPurchases.clear();
	}

	private MainActivity openBowelPrep(boolean googleAccount) {
		if (googleAccount) {
			// Without a com.google account, the screen shows the Google-account error, both on
			// opening and when MiraLAX is clicked.
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		// Replaced without a back stack, so the prep fragment is the screen the checks read.
		Utils.replaceFragmentNoBackStack(main, new PreparationBowel().newInstance(daysAhead(10, 9, 0), false, false, false), "Prep Bowel");
		texts(main);
		return main;
	}

	private static boolean buyIcon(MainActivity main) {
		// Index 2 of getCompoundDrawables is the end drawable; the buy icon counts as shown
		// whenever one is set there.
		return ((Button) main.findViewById(R.id.bMiralax)).getCompoundDrawables()[2] != null;
	}

	@Test
	public void withoutGoogleAccountMiraLaxAsksForOne() {
		MainActivity main = openBowelPrep(false);
		assertTrue(dialogTexts().contains(main.getString(R.string.google_acc_err)));
		clickDialog(R.id.positiveButton);
		click(main, R.id.bMiralax);
		assertTrue(dialogTexts().contains(main.getString(R.string.google_acc_err)));
	}

	@Test
	public void purchaseFailsAndMiraLaxStaysLocked() {
		MainActivity main = openBowelPrep(true);
		assertTrue(buyIcon(main));
		click(main, R.id.bMiralax);
		String alert = dialogTexts();
		assertTrue(alert, alert.contains("Purchase error") && alert.contains("did not go through"));
		assertTrue(buyIcon(main));
		// The default of true makes this fail if the flag is missing, so the failed purchase must
		// have stored false.
		assertFalse(prefs().getBoolean("mIsPurchased", true));
	}

	@Test
	public void boughtPrepGoesOnToConfirmation() {
		// Owning the SKU before the screen opens unlocks it: no buy icon, mIsPurchased saved as
		// true (default false here), and a click goes straight to the MiraLAX dialog.
		IabHelper.sOwnedPurchases.put(PreparationBowel.SKU_PREP_BOWEL, new Purchase(PreparationBowel.SKU_PREP_BOWEL, ""));
		MainActivity main = openBowelPrep(true);
		assertFalse(buyIcon(main));
		assertTrue(prefs().getBoolean("mIsPurchased", false));
		click(main, R.id.bMiralax);
		assertTrue(dialogTexts().contains("MiraLAX"));
	}
}
