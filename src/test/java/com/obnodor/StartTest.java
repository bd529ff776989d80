/*
 * Robolectric tests of the start-up path from the launcher through the splash screen to the main
 * menu. The first follows the launch intent from the package manager, waits for the splash to
 * start its next screen, builds that screen and checks that it is the menu with the versioned
 * title and a list file that begins with the version line; it prints the results along the way.
 * The second seeds a version 0.9 list and a saved extra puzzle, then runs the splash. It checks
 * that the list is rebuilt for 1.0, that an old entry keeps its status but takes its title from
 * the asset, and that the extra puzzle is appended with status 0.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;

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
		// Gives up after 400 rounds, at least ten seconds of sleeping; each real sleep lets work
		// outside the main looper post its result, which idling alone would not wait for.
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
		// The list is read straight from the external files directory as config_en.txt, not
		// through ConfigFileManager.
		String list = new String(Files.readAllBytes(new File(menu.getExternalFilesDir(null), "config_en.txt").toPath()));
		System.out.println(list);
		assertTrue(list.startsWith("version:1.0\n"));
	}

	@Test
	public void newVersionRebuildsTheListAndKeepsStatusesAndExtraPuzzles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConfigFileManager files = new ConfigFileManager(app, ConfigFileManager.configFileName, false);
		// An asset puzzle is saved as bonus.cp so that the rebuild has an extra, non-asset puzzle
		// to keep.
		files.savePuzzle("bonus.cp", new CodewordLoader(app).loadCodeword("mc_en/9x9/02.txt"));
		// The old list holds a stale version and one entry with status 2 and the title "Old".
		files.writeLines(ConfigFileManager.configFileName, new String[] {"version:0.9", "mc_en/9x9/01.txt*9*Old*2"}, false);

		Activity splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
		assertEquals(FirstPageActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		String[] lines = files.readListLines();
		assertEquals("version:1.0", lines[0]);
		// The extra puzzle is listed last under /extra/, with size 9, its own title and status 0.
		assertEquals("/extra/bonus.cp*9*" + files.loadPuzzle("bonus.cp").getTitle() + "*0", lines[lines.length - 1]);
		assertEquals("mc_en/9x9/01.txt", lines[2].split("[*]")[0]);
		// The title comes from the asset, not from "Old", while the status of 2 is kept.
		assertEquals("Animals and nature", lines[2].split("[*]")[2]);
		assertEquals("2", files.getStatus("mc_en/9x9/01.txt"));
	}
}
