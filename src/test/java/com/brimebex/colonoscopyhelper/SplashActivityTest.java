/*
 * Drives SplashActivity through Robolectric from creation to the screen it hands over to, one
 * branch of the start per test. Each test builds the splash with setup(), answers the permission
 * request by calling onRequestPermissionsResult directly, then advances the main looper by chosen
 * amounts so the splash delay and any download can run. Started activities are read from the
 * shadow queue one at a time. The download tests compare the external storage folder with the
 * language's entry in stubs/firebase/database.json, and the last test checks that MainActivity
 * sends a Spanish user without narration back to the splash.
 */
package com.brimebex.colonoscopyhelper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash sound, permissions, connection check, narration download, disclaimer. */
public class SplashActivityTest extends AppTest {

	/**
	 * The Robolectric application of the current test, used so permission grants and the
	 * connectivity shadow apply to the application the activities are built in.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void grantStorage() {
		// Tests that call this before building the splash start with the permissions already held;
		// the first test calls it only after the request has been recorded, so a request was still
		// made.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	private Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so each call consumes one start; null means
		// nothing more was started, which is how tests check that exactly one screen followed.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startPlaysSoundAsksPermissionsThenDisclaimerThenMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// setup() has run create, start and resume, and by then the splash sound is already
		// playing.
		assertTrue(narator(splash).isPlaying());

		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		// The same request code is passed back to onRequestPermissionsResult below, as Android
		// would return it.
		assertEquals(65417, shadowOf(splash).getLastRequestedPermission().requestCode);
		assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		// Robolectric records a permission request as a started activity with this action; reading
		// it here also removes it from the queue, so later null checks only see what the splash
		// starts itself.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(splash).getAction());
		grantStorage();
		// One grant result per asked permission, as a user accepting the whole prompt would give.
		int[] granted = new int[asked.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(65417, asked, granted);

		// Nothing has started after 1400 ms, but 200 ms more (1600 ms in all) brings the
		// disclaimer, which pins the splash delay between those two points.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(nextStarted(splash));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent disclaimerIntent = nextStarted(splash);
		assertEquals(DisclaimerActivity.class.getName(), disclaimerIntent.getComponent().getClassName());
		assertNull(nextStarted(splash));
		// Exactly one screen follows, and the splash finishes itself once it has started it.
		assertTrue(splash.isFinishing());

		// The disclaimer is built from the intent the splash queued, so any extras it carries
		// arrive.
		DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, disclaimerIntent).setup().get();
		assertTrue(texts(disclaimer).contains("does not replace medical advice"));
		click(disclaimer, R.id.bAccept);
		Intent mainIntent = nextStarted(disclaimer);
		assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
		assertTrue(disclaimer.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		// mTabHost is static, so it is read from the class rather than from the built instance.
		assertEquals("vPrep", MainActivity.mTabHost.getCurrentTabTag());
		assertEquals("My Preparation", main.getSupportActionBar().getTitle());
		assertNotNull(main.findViewById(R.id.datePicker));
	}

	@Test
	public void deniedPermissionsAreNotAskedAgainAndTheStartGoesOn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		// Discards the permission-request start so the checks below see only the splash's next
		// screen.
		nextStarted(splash);
		int[] denied = new int[asked.length];
		java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		splash.onRequestPermissionsResult(65417, asked, denied);

		// The same 1600 ms as in the first test is enough after a denial, and the null check after
		// it shows no second permission request was started.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		assertEquals(new ComponentName(splash, DisclaimerActivity.class), nextStarted(splash).getComponent());
		assertNull(nextStarted(splash));
	}

	@Test
	public void withoutConnectionADialogClosesTheApp() {
		grantStorage();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Active, Wi-Fi and mobile network info are all cleared, so every network lookup comes
		// back empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		assertTrue(dialogTexts().contains("No connection"));
		// Not cancelable, so Back or a touch outside cannot dismiss it; the positive button then
		// finishes the splash.
		assertFalse(shadowOf(dialog()).isCancelable());
		clickDialog(R.id.positiveButton);
		assertTrue(splash.isFinishing());
		// Two seconds is past the 1.4 to 1.6 s delay seen above, so null here shows the finished
		// splash never goes on to the disclaimer.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(nextStarted(splash));
	}

	/**
	 * Shared body of the first-start tests: language is the key in database.json, and folder is
	 * the directory under external storage where that language's files must land.
	 */
	private void firstStartDownloads(String language, String folder) throws Exception {
		grantStorage();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 30 seconds of looper time the files are in place while the splash is still up, with
		// its progress bar at 30 and nothing started yet.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

		JSONObject listed = new JSONObject(new String(Files.readAllBytes(new File("stubs/firebase/database.json").toPath()), "UTF-8"))
				.getJSONObject(language);
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// Every value in the language's object is a file name; each file must exist in the folder
		// with content, and the count check after the loop rules out extra files.
		for (java.util.Iterator<String> keys = listed.keys(); keys.hasNext(); ) {
			assertTrue(new File(dir, listed.getString(keys.next())).length() > 0);
		}
		assertEquals(listed.length(), dir.list().length);
		assertEquals(30, ((ProgressBar) splash.findViewById(R.id.prgBar)).getProgress());
		assertNull(nextStarted(splash));

		// A further 81 seconds (111 in all) brings the disclaimer, and only it.
		ShadowLooper.idleMainLooper(81, TimeUnit.SECONDS);
		assertEquals(DisclaimerActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertNull(nextStarted(splash));
	}

	@Test
	@Config(qualifiers = "es")
	public void firstSpanishStartDownloadsTheNarrationThenGoesOn() throws Exception {
		// With the es qualifier, the Spanish entry and folder are the ones expected.
		firstStartDownloads("spanish", "colonoscopy_spanish_audio");
	}

	@Test
	@Config(qualifiers = "ko")
	public void firstKoreanStartDownloadsTheNarrationThenGoesOn() throws Exception {
		firstStartDownloads("korean", "colonoscopy_korean_audio");
	}

	@Test
	@Config(qualifiers = "es")
	public void laterStartWithNarrationGoesStraightOn() throws Exception {
		grantStorage();
		File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
		// A single empty file is enough: the splash goes on after the normal delay and downloads
		// nothing, so the folder still holds one entry.
		dir.mkdirs();
		new File(dir, "spanish_avoid_seeds.mp3").createNewFile();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		assertEquals(DisclaimerActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertNull(nextStarted(splash));
		assertEquals(1, dir.list().length);
	}

	@Test
	@Config(qualifiers = "es")
	public void aFileMissingFromStorageFailsAndTheRestArrive() throws Exception {
		// A private data folder whose database.json lists two files, only one of which exists
		// under storage/spanish, so one download fails while the other succeeds.
		File data = Files.createTempDirectory("firebase").toFile();
		new File(data, "storage/spanish").mkdirs();
		Files.write(new File(data, "database.json").toPath(), "{\"spanish\":{\"1\":\"/gone.mp3\",\"2\":\"/here.mp3\"}}".getBytes("UTF-8"));
		Files.write(new File(data, "storage/spanish/here.mp3").toPath(), new byte[] {1, 2, 3});
		// Set only while the splash runs and cleared in finally, so it cannot reach later tests in
		// the same JVM.
		System.setProperty("firebase.stub.dir", data.getPath());
		try {
			grantStorage();
			Robolectric.buildActivity(SplashActivity.class).setup();
			ShadowLooper.idleMainLooper();
		} finally {
			System.clearProperty("firebase.stub.dir");
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
		// here.mp3 arrives with its three bytes and gone.mp3 is never created; the failure is
		// logged with an onFailure message instead of stopping the other file.
		assertEquals(3, new File(dir, "here.mp3").length());
		assertFalse(new File(dir, "gone.mp3").exists());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("onFailure: Download Audio Error")));
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishUserWithoutNarrationIsSentBackToTheSplash() throws Exception {
		// Without a narration folder, MainActivity restarts the splash and finishes; once a file
		// is added, a fresh MainActivity stays open.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());

		File dir = new File(Environment.getExternalStorageDirectory(), "colonoscopy_spanish_audio");
		new File(dir, "spanish_avoid_seeds.mp3").createNewFile();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(nextStarted(main));
		assertFalse(main.isFinishing());
	}
}
