/*
 * Drives MainActivity through its views and menu as a player would. Each test starts on the first
 * puzzle of the easy tab, opened by tapping its title, so the intent and the status writes match
 * real use. Helpers tap cells, pick clues from the list, type key events and read back cell values
 * and backgrounds. The tests then check selection, typing, navigation, checking, reveal, solving
 * and progress saving against the puzzle's own solution, with no fixed letters.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Clue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
		// The 11x11 lines go to the tab under "list11". Tapping the first title yields the intent
		// that is kept in open, so a test can reopen the same puzzle.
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
		// This fires the grid's click listener, which calls select.
		grid.performItemClick(null, cell, cell);
	}

	/** Selects a clue's word by tapping the clue in the list. */
	void pick(Clue clue) {
		// The clue list shows across clues first, so a down clue sits after all of them, at
		// acrossClues.size() plus its own index.
		int position = game.puzzle.acrossClues.indexOf(clue);
		if (position < 0)
			position = game.puzzle.acrossClues.size() + game.puzzle.downClues.indexOf(clue);
		((ListView) game.findViewById(R.id.clueList)).performItemClick(null, position, position);
	}

	void type(String letters) {
		// Lowercase letters map to key codes by offset, for example 'c' gives KEYCODE_A + 2. A '-'
		// sends delete instead. The activity upper-cases what it receives.
		for (char c : letters.toLowerCase().toCharArray())
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					c == '-' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_A + c - 'a'));
	}

	String clue() {
		return ((TextView) game.findViewById(R.id.clueText)).getText().toString();
	}

	/** The letters in a word's cells ("_" for an empty one), or with solution its answer. */
	String word(Clue clue, boolean down, boolean solution) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < clue.length; i++) {
			// A down word steps one full row per letter.
			int cell = clue.startCell + i * (down ? game.puzzle.getColumnCount() : 1);
			String v = solution ? game.puzzle.getSolution()[cell] : game.adapter.cellValues[cell];
			s.append(v.isEmpty() ? "_" : v);
		}
		return s.toString();
	}

	/** The first down word that starts on the first cell of an across word. */
	Clue down() {
		// Clue numbers are set per cell, so a down clue whose number also has an across clue
		// starts on a cell with both directions; the selection tests rely on that.
		for (Clue d : game.puzzle.downClues)
			if (game.puzzle.acrossClueMap.containsKey(d.number))
				return d;
		throw new AssertionError();
	}

	String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString();
	}

	int background(View cell) {
		// The resource id that created the drawable tells which background the cell shows.
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	GridView grid() {
		return game.findViewById(R.id.gridCrossword);
	}

	/** Fills every white cell but the first across word's first one with the solution. */
	void fillAllButFirst() {
		// Values are set straight on the adapter, with no key events, so checkFilled does not run
		// until the test types the last letter.
		String[] solution = game.puzzle.getSolution();
		for (int i = 0; i < solution.length; i++)
			if (!solution[i].equals("b") && i != game.puzzle.acrossClues.get(0).startCell)
				game.adapter.setValueAt(solution[i], i);
	}

	@Test
	public void tapsAndCluesSelectWords() {
		Clue first = game.puzzle.acrossClues.get(0);
		assertEquals("Across " + first.number + ": " + first.text, clue());
		Clue down = down();
		// Picking the down clue puts the cursor on its start cell. The tap on that same cell below
		// then flips to across, and a second tap flips back.
		pick(down);
		assertEquals("Down " + down.number + ": " + down.text, clue());
		tap(down.startCell);
		Clue across = game.puzzle.acrossClueMap.get(down.number);
		assertEquals("Across " + across.number + ": " + across.text, clue());
		// The cell after the across start is in the marked word, while the cell below the start is
		// no longer marked.
		assertEquals(1, game.adapter.cellStates[across.startCell + 1]);
		assertEquals(0, game.adapter.cellStates[down.startCell + game.puzzle.getColumnCount()]);
		tap(down.startCell);
		assertEquals("Down " + down.number + ": " + down.text, clue());
		assertTrue(shadowOf(game.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
	}

	@Test
	public void typedLettersFillTheWordAndDeleteClears() {
		Clue down = down();
		pick(down);
		String answer = word(down, true, true);
		// The cursor stops on the last cell, so the delete that follows clears that cell and
		// leaves "_" at the end.
		type(answer);
		assertEquals(answer, word(down, true, false));
		type("-");
		assertEquals(answer.substring(0, down.length - 1) + "_", word(down, true, false));
	}

	@Test
	public void nextAndPreviousWord() {
		Clue second = game.puzzle.acrossClues.get(1);
		shadowOf(game).clickMenuItem(R.id.next);
		assertEquals("Across " + second.number + ": " + second.text, clue());
		shadowOf(game).clickMenuItem(R.id.previous);
		// Only the text after ": " is compared.
		assertEquals(game.puzzle.acrossClues.get(0).text, clue().split(": ")[1]);
		pick(game.puzzle.downClues.get(0));
		shadowOf(game).clickMenuItem(R.id.next);
		assertEquals("Down " + game.puzzle.downClues.get(1).number + ": " + game.puzzle.downClues.get(1).text, clue());
	}

	@Test
	public void checkMarksWrongLettersAndClearRemovesThem() {
		Clue down = down();
		pick(down);
		String answer = word(down, true, true);
		// The first letter is right and the rest are Z. For the answer "CAZE", "CZZZ" is typed and
		// wrong = "AZE" without Z = 2. Cells whose answer is Z are right, so the loop skips them
		// to find a wrong cell.
		type(answer.charAt(0) + answer.substring(1).replaceAll(".", "Z"));
		int wrong = answer.substring(1).replace("Z", "").length();
		int wrongCell = down.startCell + game.puzzle.getColumnCount();
		while (game.puzzle.getSolution()[wrongCell].equals("Z"))
			wrongCell += game.puzzle.getColumnCount();
		View shown = game.adapter.getView(wrongCell, null, grid());
		// Before the check, the wrong cell shows the selection background; after it, it shows
		// bordergrid_1.
		assertEquals(R.drawable.bordergrid_sel, background(shown));
		shadowOf(game).clickMenuItem(R.id.check);
		assertEquals("Wrong letters: " + wrong, toast());
		assertEquals(0, game.adapter.cellStates[down.startCell]);
		assertEquals(R.drawable.bordergrid_1, background(game.adapter.getView(wrongCell, shown, grid())));
		shadowOf(game).clickMenuItem(R.id.clear);
		// Clear leaves only the correct letters, including the first one.
		assertEquals(down.length - wrong, word(down, true, false).replace("_", "").length());
		assertEquals(answer.charAt(0), word(down, true, false).charAt(0));
	}

	@Test
	public void aFlashedCellShowsTheFlashThenTheSelection() {
		int cell = game.puzzle.acrossClues.get(0).startCell;
		// With the choreographer paused, frames advance only as the looper is idled. That gives 40
		// steps of 16 ms each, about 640 ms.
		ShadowChoreographer.setPaused(true);
		game.adapter.setColorAt(cell, 4);
		View shown = game.adapter.getView(cell, null, grid());
		// Every frame shows one of the two backgrounds: the flash, then the selection.
		String frames = "";
		for (int frame = 0; frame < 40; frame++) {
			frames += background(shown) == R.drawable.bordergrid_sel2 ? "F" : background(shown) == R.drawable.bordergrid_sel ? "S" : "?";
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		// At least one flash frame, then at least one selection frame, and no other background.
		assertTrue(frames, frames.matches("F+S+"));
	}

	@Test
	public void aRecycledCellTakesTheNewCellSize() {
		int cell = game.puzzle.acrossClues.get(0).startCell;
		View shown = game.adapter.getView(cell, null, grid());
		game.adapter.setCellSize(60);
		game.adapter.getView(cell, shown, grid());
		// A recycled view of a 60-pixel cell must show height 60, a 45-pixel letter and a 20-pixel
		// number.
		assertEquals(60, shown.getLayoutParams().height);
		assertEquals(45f, ((TextView) shown.findViewById(R.id.lettera_txt)).getTextSize(), 0f);
		assertEquals(20f, ((TextView) shown.findViewById(R.id.num_txt)).getTextSize(), 0f);
	}

	@Test
	public void revealShowsTheSelectedWord() {
		Clue across = game.puzzle.acrossClues.get(1);
		pick(across);
		shadowOf(game).clickMenuItem(R.id.reveal);
		assertEquals(word(across, false, true), word(across, false, false));
		Clue down = down();
		pick(down);
		shadowOf(game).clickMenuItem(R.id.reveal);
		assertEquals(word(down, true, true), word(down, true, false));
	}

	@Test
	public void lastCorrectLetterSolvesThePuzzle() {
		// The ad log count is taken just before the last letter, so the solve must add exactly one
		// entry.
		fillAllButFirst();
		int ads = ShadowLog.getLogsForTag("AdStandIn").size();
		type(game.puzzle.getSolution()[game.puzzle.acrossClues.get(0).startCell]);
		assertEquals("2", list.getStatus(game.puzzle.getId()));
		assertEquals("Solved! Well done.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textWrn)).getText().toString());
		assertEquals(ads + 1, ShadowLog.getLogsForTag("AdStandIn").size());
	}

	@Test
	public void lastWrongLetterCountsTheWrongCells() {
		fillAllButFirst();
		String right = game.puzzle.getSolution()[game.puzzle.acrossClues.get(0).startCell];
		// Q is the wrong letter unless the answer is Q, in which case x is used.
		type(right.equals("Q") ? "x" : "q");
		assertEquals("Wrong letters: 1", toast());
		assertEquals(3, game.adapter.cellStates[game.puzzle.acrossClues.get(0).startCell]);
		// Status stays "1", the value set when the puzzle was opened from its tab.
		assertEquals("1", list.getStatus(game.puzzle.getId()));
	}

	@Test
	public void progressIsKeptWhenThePuzzleIsLeftAndReopened() {
		Clue down = down();
		pick(down);
		String answer = word(down, true, true);
		type(answer.substring(0, 2));
		// Pausing saves the two letters. The new activity, built from the same intent, loads them
		// and counts a second play.
		controller.pause().stop().destroy();
		game = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals(answer.substring(0, 2), word(down(), true, false).substring(0, 2));
		assertEquals(2, AppPreferences.getPlayedSinceOpened(game));
	}
	@Test
	public void helpOpensTheHelpPage() {
		shadowOf(game).clickMenuItem(R.id.help);
		Intent help = shadowOf(game).getNextStartedActivity();
		HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// Idling runs the page load posted to the main looper before the WebView is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("How to play"));
	}

	@Test
	public void withoutAPuzzleTheScreenFinishes() {
		// No extra means no puzzle, so onCreate shows the update toast and finishes.
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(empty.isFinishing());
		assertEquals(empty.getString(R.string.update), ShadowToast.getTextOfLatestToast());
	}
}
