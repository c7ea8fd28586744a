/*
 * Walks the whole start in one run and prints what a user would see instead of asserting. The
 * locale system property sets both the resource qualifiers and the JVM default locale before any
 * activity is built. The permissions the splash asks for are granted on the application shadow and
 * answered through onRequestPermissionsResult, the looper is advanced long enough for a
 * first-start download and the splash delay, and each later screen is built from the intent its
 * predecessor queued.
 */
package com.brimebex.colonoscopyhelper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.io.File;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the splash, the permission
 * request answered as a user granting the storage group, the splash time, then each screen the app
 * starts in turn, printing its title and visible texts. Run with: mvn -q test -Dtest=StartApp
 * (add -Dlocale=es or -Dlocale=ko for the Spanish or Korean first start).
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		String locale = System.getProperty("locale", "en");
		// Qualifiers and the default Locale are set together so resources and Locale-based code
		// agree; both must be set before the splash is built.
		RuntimeEnvironment.setQualifiers(locale);
		Locale.setDefault(new Locale(locale));

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(asked);
		// READ_EXTERNAL_STORAGE is granted on top of the asked set, whether or not the splash
		// asked for it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		System.out.println("(the user grants " + String.join(", ", asked) + ")");
		int[] granted = new int[asked.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(65417, asked, granted);
		// Runs the tasks already due, so the screen printed next reflects the answered request.
		ShadowLooper.idleMainLooper();
		print(splash);
		// 111 seconds is the first-start time SplashActivityTest allows for a narration download
		// and the delay after it.
		ShadowLooper.idleMainLooper(111, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
		print(disclaimer);
		((Button) disclaimer.findViewById(R.id.bAccept)).performClick();
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(disclaimer).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		print(main);
		// list() returns null for a folder that does not exist, so only folders that were created
		// are reported.
		for (String folder : new String[] {"colonoscopy_spanish_audio", "colonoscopy_korean_audio"}) {
			String[] files = new File(Environment.getExternalStorageDirectory(), folder).list();
			if (files != null) {
				System.out.println("(" + files.length + " narration files in " + folder + ")");
			}
		}
		// MainActivity finishing here is read as it sending the user back to the splash, as
		// SplashActivityTest shows for a Spanish user without narration.
		if (main.isFinishing()) {
			System.out.println("(MainActivity sent the user back to the splash)");
		}
	}

	/**
	 * Prints the title and texts, then the latest dialog only while it is still showing, so
	 * dialogs dismissed on earlier screens are left out.
	 */
	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		System.out.print(indent(texts(activity)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			System.out.print(indent(texts(dialog.getWindow().getDecorView())));
		}
	}

	private static String indent(String lines) {
		// (?m) makes ^ match at the start of every line, so each line gains three spaces of
		// indent.
		return lines.replaceAll("(?m)^", "   ");
	}
}
