package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnodor.i.ConfigFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game screen on the first easy puzzle, opened from its tab as a user would. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	Intent open;
	ActivityController<MainActivity> controller;
	MainActivity game;
	ConfigFileManager list;

	@Before
	public void openFromEasyTab() {
		list = new ConfigFileManager(RuntimeEnvironment.getApplication(), ConfigFileManager.configFileName, true);
		Tab1Activity tab = Robolectric.buildActivity(Tab1Activity.class,
				new Intent().putExtra("list11", list.readPuzzleIndex().getEasyPuzzles())).setup().get();
		GridView titles = tab.findViewById(R.id.gridView11x11);
		titles.performItemClick(null, 0, 0);
		open = shadowOf(tab).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, open).setup();
		game = controller.get();
	}

	void tap(int cell) {
		GridView grid = game.findViewById(R.id.gridCrossword);
		grid.performItemClick(null, cell, cell);
	}

	void type(String letters) {
		for (char c : letters.toCharArray())
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					c == '-' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_A + c - 'a'));
	}

	String clue() {
		return ((TextView) game.findViewById(R.id.clueText)).getText().toString();
	}

	String cells(int... positions) {
		StringBuilder s = new StringBuilder();
		for (int p : positions)
			s.append(game.adapter.cellValues[p].isEmpty() ? "_" : game.adapter.cellValues[p]);
		return s.toString();
	}

	String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString();
	}

	/** Fills every white cell but the first with the solution. */
	void fillAllButFirst() {
		String[] solution = game.puzzle.getSolution();
		for (int i = 1; i < solution.length; i++)
			if (!solution[i].equals("b"))
				game.adapter.setValueAt(solution[i], i);
	}

	@Test
	public void tapsAndCluesSelectWords() {
		assertEquals("Across 1: Bell-shaped fruit", clue());
		tap(0);
		assertEquals("Down 1: Spaghetti or penne", clue());
		tap(0);
		assertEquals("Across 1: Bell-shaped fruit", clue());
		assertEquals(1, game.adapter.cellStates[3]);
		ListView clues = game.findViewById(R.id.clueList);
		clues.performItemClick(null, 1, 1);
		assertEquals("Across 4: Sweet biscuit", clue());
		assertEquals(0, game.adapter.cellStates[3]);
		assertTrue(shadowOf(game.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
	}

	@Test
	public void typedLettersFillTheWordAndDeleteClears() {
		tap(0);
		type("pasta");
		assertEquals("PASTA", cells(0, 11, 22, 33, 44));
		type("-");
		assertEquals("PAST_", cells(0, 11, 22, 33, 44));
	}

	@Test
	public void nextAndPreviousWord() {
		shadowOf(game).clickMenuItem(R.id.next);
		assertEquals("Across 4: Sweet biscuit", clue());
		shadowOf(game).clickMenuItem(R.id.previous);
		assertEquals("Across 1: Bell-shaped fruit", clue());
		tap(0);
		shadowOf(game).clickMenuItem(R.id.next);
		assertEquals("Down 2: Child's plaything", clue());
	}

	@Test
	public void checkMarksWrongLettersAndClearRemovesThem() {
		tap(0);
		type("pizza");
		shadowOf(game).clickMenuItem(R.id.check);
		assertEquals("Wrong letters: 3", toast());
		assertEquals(3, game.adapter.cellStates[11]);
		assertEquals(0, game.adapter.cellStates[0]);
		shadowOf(game).clickMenuItem(R.id.clear);
		assertEquals("P___A", cells(0, 11, 22, 33, 44));
	}

	@Test
	public void revealShowsTheSelectedWord() {
		shadowOf(game).clickMenuItem(R.id.next);
		shadowOf(game).clickMenuItem(R.id.reveal);
		assertEquals("COOKIE", cells(15, 16, 17, 18, 19, 20));
		tap(0);
		tap(0);
		shadowOf(game).clickMenuItem(R.id.reveal);
		assertEquals("PASTA", cells(0, 11, 22, 33, 44));
	}

	@Test
	public void lastCorrectLetterSolvesThePuzzle() {
		fillAllButFirst();
		tap(0);
		type("p");
		assertEquals("2", list.getStatus("mc_en/11x11/01.txt"));
		assertEquals("Solved! Well done.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textWrn)).getText().toString());
		assertEquals(1, ShadowLog.getLogsForTag("AdStandIn").size());
	}

	@Test
	public void lastWrongLetterCountsTheWrongCells() {
		fillAllButFirst();
		tap(0);
		type("x");
		assertEquals("Wrong letters: 1", toast());
		assertEquals(3, game.adapter.cellStates[0]);
		assertEquals("1", list.getStatus("mc_en/11x11/01.txt"));
	}

	@Test
	public void progressIsKeptWhenThePuzzleIsLeftAndReopened() {
		tap(0);
		type("pas");
		controller.pause().stop().destroy();
		game = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals("PAS__", cells(0, 11, 22, 33, 44));
		assertEquals(2, AppPreferences.getPlayedSinceOpened(game));
	}

	@Test
	public void helpOpensTheHelpPage() {
		shadowOf(game).clickMenuItem(R.id.help);
		Intent help = shadowOf(game).getNextStartedActivity();
		HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadData().data.contains("How to play"));
	}

	@Test
	public void withoutAPuzzleTheScreenFinishes() {
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(empty.isFinishing());
		assertEquals(empty.getString(R.string.update), ShadowToast.getTextOfLatestToast());
	}
}
