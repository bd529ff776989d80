package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The start: the launcher's intent, followed up to the main menu, which is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Waits for the next activity that this one starts, running the main looper meanwhile. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(25);
		}
		throw new AssertionError("no activity started");
	}

	@Test
	public void launcherReachesMainMenu() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obnodor");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = nextStarted(splash);
		Activity menu = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

		System.out.println("Screen: " + menu.getClass().getSimpleName() + ", title: " + menu.getTitle());
		System.out.println("Buttons: " + ((Button) menu.findViewById(R.id.playBtn)).getText()
				+ ", " + ((Button) menu.findViewById(R.id.gamesBtn)).getText());
		assertEquals(FirstPageActivity.class, menu.getClass());
		assertEquals("Crossword (v.1.0)", menu.getTitle().toString());
		String list = new String(Files.readAllBytes(new File(menu.getExternalFilesDir(null), "config_en.txt").toPath()));
		System.out.println(list);
		assertTrue(list.startsWith("version:1.0\n"));
	}
}
