/*
 * Robolectric tests of the puzzle assets and of the language used to build the puzzle list. One
 * test loads every size for four languages with CodewordLoader and checks each grid's shape and
 * that every clue has text. The other sets the static ConfigFileManager.language and checks which
 * asset folder the list lines point to. Because that field is static and shared by later tests, it
 * is set back to English after each test.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Clue;
import com.obnodor.model.Codeword;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The asset puzzles of every language, and the language that the list is built for. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {

	Context app = RuntimeEnvironment.getApplication();

	@After
	public void english() {
		ConfigFileManager.language = "en";
	}

	@Test
	public void everyNumberedWordOfEveryPuzzleHasItsClue() {
		CodewordLoader loader = new CodewordLoader(app);
		for (String language : new String[] {"en", "de", "fr", "it"}) {
			for (String size : new String[] {"9x9", "11x11", "13x13"}) {
				Codeword[] puzzles = loader.loadFromAssets("mc_" + language + "/" + size);
				assertTrue(puzzles.length >= 2);
				for (Codeword cw : puzzles) {
					// The size name gives the side, so "11x11" means 121 cell numbers in 11
					// columns.
					int n = Integer.parseInt(size.split("x")[0]);
					assertEquals(n * n, cw.getCellNumbers().length);
					assertEquals(n, cw.getColumnCount());
					List<Clue> clues = new ArrayList<Clue>(cw.acrossClues);
					clues.addAll(cw.downClues);
					for (Clue clue : clues)
						assertNotNull(cw.getId() + " " + clue.number, clue.text);
				}
			}
		}
		// A size folder that does not exist gives null, not an empty array.
		assertNull(loader.loadFromAssets("mc_en/15x15"));
	}

	@Test
	public void deviceLanguagePicksItsPuzzlesAndOthersFallBackToEnglish() {
		ConfigFileManager.language = "it";
		String[] lines = new ConfigFileManager(app, "list_it.txt", true).readListLines();
		assertTrue(lines[1].startsWith("mc_it/9x9/01.txt*9*"));
		ConfigFileManager.language = "ja";
		lines = new ConfigFileManager(app, "list_ja.txt", true).readListLines();
		// Japanese has no puzzle folder, so its list falls back to the English paths.
		assertTrue(lines[1].startsWith("mc_en/9x9/01.txt*9*"));
	}
}
