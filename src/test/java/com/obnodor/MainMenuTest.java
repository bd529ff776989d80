/*
 * Robolectric tests that drive the main menu, FirstPageActivity, each on a freshly built menu
 * whose puzzle list has just been written for version 1.0. Each test clicks a button or menu item
 * and then checks what followed: the started intent, a toast, the list statuses, preferences or
 * app files. The statuses helper joins the status field of every list line, so one regular
 * expression checks them all. Tests that confirm a dialog or open a new screen idle the main
 * looper first, so that queued main-thread work has run before the checks.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;

import com.obnodor.i.ConfigFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's jobs: feedback, both resets, Play and Games. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	FirstPageActivity menu;
	ConfigFileManager list;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		list = new ConfigFileManager(menu, ConfigFileManager.configFileName, false);
		// Writing the version 1.0 list before each test gives statuses its lines; both reset tests
		// expect exactly six puzzle lines from it.
		list.writeVersionedList("1.0", true);
	}

	/**
	 * Skips any line without a star, such as the version line, and appends the fourth
	 * star-separated field: "mc_en/9x9/01.txt*9*Old*2" gives "2", so six reset lines give
	 * "000000"; a starred line with fewer than four fields would throw.
	 */
	static String statuses(ConfigFileManager list) {
		StringBuilder s = new StringBuilder();
		for (String line : list.readListLines())
			if (line.contains("*"))
				s.append(line.split("[*]")[3]);
		return s.toString();
	}

	@Test
	public void feedbackAsksAgainForShortTextAndMailsRealText() {
		menu.findViewById(R.id.fab).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = dialog.findViewById(R.id.editText);

		// A three-letter comment must be refused with a toast, and no mail activity may be
		// started.
		text.setText("bad");
		dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aggiungi un commento valido"));
		assertNull(shadowOf(menu).getNextStartedActivity());

		text.setText("Great puzzles");
		dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
		Intent mail = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The (?s) flag lets .* cross newlines; the body must hold the prompt, a DEVICE part, the
		// 1.0 version line, the separator, and only then the typed text.
		assertTrue(body, body.matches("(?s)Tell us.*\nDEVICE:.*App. Version:1.0\n=====\n.*Great puzzles"));
	}

	@Test
	public void resetButtonBringsEveryStatusBackToZero() throws Exception {
		list.updateStatus("mc_en/11x11/01.txt", "2");
		// An empty private file is created so that the reset can be shown to delete the app's
		// files as well as the statuses.
		menu.openFileOutput("progress", Context.MODE_PRIVATE).close();
		assertTrue(statuses(list).contains("2"));

		menu.findViewById(R.id.fabReset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirmed dialog queued before the statuses are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(statuses(list).matches("0{6}"));
		assertEquals(0, menu.fileList().length);
	}

	@Test
	public void menuResetAlsoRestoresSettings() {
		list.updateStatus("mc_en/9x9/02.txt", "1");
		// All three settings are moved off their defaults so that the reset has something to
		// restore.
		AppPreferences.setGridSizeSetting(menu, "3");
		AppPreferences.setClueTextSize(menu, 25L);
		AppPreferences.setCruciRecord(menu, 7L);

		shadowOf(menu).clickMenuItem(R.id.RESET);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(statuses(list).matches("0{6}"));
		assertEquals("2", AppPreferences.getGridSizeSetting(menu));
		assertEquals(18L, AppPreferences.getClueTextSize(menu));
		// The default of -1 makes this fail if the key is absent, so the reset must store 0 under
		// cruci_record in the stats file.
		assertEquals(0L, menu.getSharedPreferences("stats", Context.MODE_PRIVATE).getLong("cruci_record", -1));
	}

	@Test
	public void gamesButtonShowsTheGamesPage() {
		menu.findViewById(R.id.gamesBtn).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AllGamesActivity.class.getName(), intent.getComponent().getClassName());

		// The games activity is built from the intent that the menu started, and the looper is
		// idled so the page data is loaded before it is inspected.
		AllGamesActivity games = Robolectric.buildActivity(AllGamesActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = games.findViewById(R.id.webView2);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Altri giochi"));
	}

	@Test
	public void playButtonOpensThePuzzleLists() {
		menu.findViewById(R.id.playBtn).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ListPuzzleActivity.class.getName(), intent.getComponent().getClassName());
		ListPuzzleActivity lists = Robolectric.buildActivity(ListPuzzleActivity.class, intent).setup().get();
		TabHost tabs = lists.findViewById(android.R.id.tabhost);
		// Robolectric does not start a tab's screen: each is started here from its tab's intent.
		Intent easy = shadowOf(shadowOf(tabs).getSpecByTag("Easy")).getContentAsIntent();
		Tab1Activity easyTab = Robolectric.buildActivity(Tab1Activity.class, easy).setup().get();
		// Each tab's grid must show two puzzles, and the adapter's second entry must be the 02
		// puzzle of that tab's size.
		assertEquals(2, ((GridView) easyTab.findViewById(R.id.gridView11x11)).getCount());
		assertEquals("mc_en/11x11/02.txt", easyTab.adapter.getPuzzleId(1));
		Intent hard = shadowOf(shadowOf(tabs).getSpecByTag("Hard")).getContentAsIntent();
		Tab2Activity hardTab = Robolectric.buildActivity(Tab2Activity.class, hard).setup().get();
		assertEquals(2, ((GridView) hardTab.findViewById(R.id.gridView13x13)).getCount());
		assertEquals("mc_en/13x13/02.txt", hardTab.adapter.getPuzzleId(1));
	}

	@Test
	public void twentyInvitationsMarkTheAppShared() {
		// Twenty null ids are passed, with request code 0 and RESULT_OK, to reach the invitation
		// branch of onActivityResult.
		Intent result = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[20]);
		menu.onActivityResult(0, Activity.RESULT_OK, result);
		assertTrue(menu.getSharedPreferences("stats_fillNum", Context.MODE_PRIVATE).getBoolean("isShared", false));
	}

	@Test
	public void exitGoesHomeAndEndsTheProcess() {
		SecurityManager before = System.getSecurityManager();
		// A manager that throws on System.exit turns the exit into a catchable exception instead
		// of ending the test JVM; the empty checkPermission allows everything else, including
		// putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		String exit = null;
		try {
			menu.findViewById(R.id.fabExit).performClick();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The previous manager is restored even if the click throws something else, so later
			// tests run without it.
			System.setSecurityManager(before);
		}
		assertEquals("exit 1", exit);
		Intent home = shadowOf(menu).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The home intent must have been started before the exit, and the activity is left running
		// rather than finished.
		assertFalse(menu.isFinishing());
	}
}
