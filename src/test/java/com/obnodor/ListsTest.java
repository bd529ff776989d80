/*
 * Tests the list tabs, the last-played button and the status file. Before each test, the first 9x9
 * asset puzzle is saved as the internal file "bonus.cp", and the list file is written and read
 * back. Each tab is started with its lines as an intent extra, and the test checks icons, titles,
 * the intent a tap starts and the status written. Other tests check the resume button, a status
 * update without a list file, an extra line whose file is gone, and the tab kept across pause and
 * resume.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Codeword;
import com.obnodor.model.PuzzleIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The list screens, each started by an intent with its list, and the resume button. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	Context app;
	ConfigFileManager list;
	PuzzleIndex index;

	@Before
	public void writeList() {
		app = RuntimeEnvironment.getApplication();
		// This manager's list file is what every test reads lines and statuses from.
		list = new ConfigFileManager(app, ConfigFileManager.configFileName, false);
		// The saved file is what the extra list's line points at.
		list.savePuzzle("bonus.cp", new CodewordLoader(app).loadCodeword("mc_en/9x9/01.txt"));
		list.writeVersionedList("1.0", true);
		index = list.readPuzzleIndex();
	}

	Activity start(Class<? extends Activity> tab, String key, String[] lines) {
		return Robolectric.buildActivity(tab, new Intent().putExtra(key, lines)).setup().get();
	}

	/** Taps a title and returns the intent started for it, or null. */
	static Intent tap(Activity tab, int gridId, int position) {
		((GridView) tab.findViewById(gridId)).performItemClick(null, position, position);
		// Null when the tap started nothing.
		return shadowOf(tab).getNextStartedActivity();
	}

	static String opened(Intent intent) {
		// The target must be the game screen; the puzzle's id is returned.
		assertEquals("com.obnodor.MainActivity", intent.getComponent().getClassName());
		return ((Codeword) intent.getSerializableExtra("codewordObj")).getId();
	}

	String[] lines(String marker) {
		java.util.List<String> lines = new java.util.ArrayList<String>();
		// Keeps lines whose id contains the marker, such as "/9x9/".
		for (String line : list.readListLines())
			if (line.contains(marker))
				lines.add(line);
		return lines.toArray(new String[0]);
	}

	@Test
	public void everyListShowsStatusIconsAndATapOpensTheGame() {
		// Each row holds the tab class, its extra key, its line marker, its grid id, and the
		// preference that keeps its last played puzzle (null when the tab has none).
		Object[][] tabs = {
				{Tab0Activity.class, "list9", "/9x9/", R.id.gridView9x9, "9x9"},
				{Tab1Activity.class, "list11", "/11x11/", R.id.gridView11x11, "11x11"},
				{Tab2Activity.class, "list13", "/13x13/", R.id.gridView13x13, "13x13"},
				{Tab3Activity.class, "list15", "/13x13/", R.id.gridView15x15, null},
				{Tab4Activity.class, "listExtra", "/extra/", R.id.gridViewExtra, null}};
		java.util.List<Integer> icons = java.util.Arrays.asList(
				R.drawable.ic_action_get_app, R.drawable.ic_editor_mode_edit, R.drawable.ic_action_done);
		for (Object[] t : tabs) {
			String[] lines = lines((String) t[2]);
			// The last line is marked solved and the lines are read again, so field 3
			// ("*"-separated: id, columns, title, status) reads 2 for it. That field indexes the
			// icons list, from 0 to 2.
			list.updateStatus(lines[lines.length - 1].split("[*]")[0], "2");
			lines = lines((String) t[2]);
			Activity tab = start((Class<? extends Activity>) t[0], (String) t[1], lines);
			GridView grid = tab.findViewById((Integer) t[3]);
			for (int i = 0; i < lines.length; i++)
				assertEquals(lines[i], (int) icons.get(Integer.parseInt(lines[i].split("[*]")[3])), icon(grid, i));
			assertEquals(lines[0].split("[*]")[2], ((TextView) grid.getAdapter().getView(0, null, grid)
					.findViewById(R.id.puzzle_title)).getText());

			// An extra line's id has a "/extra/" part that the opened Codeword's id lacks.
			String first = lines[0].split("[*]")[0].replace("/extra/", "");
			assertEquals(first, opened(tap(tab, (Integer) t[3], 0)));
			// Opening sets status "1" unless the line is also the last one, already "2". So a
			// solved puzzle keeps its status.
			assertEquals(lines.length == 1 ? "2" : "1", list.getStatus(first));
			opened(tap(tab, (Integer) t[3], lines.length - 1));
			assertEquals("2", list.getStatus(lines[lines.length - 1].split("[*]")[0]));
			if (t[4] != null)
				assertEquals(lines[lines.length - 1].split("[*]")[0], AppPreferences.getStringPref(app, (String) t[4]));
		}
	}

	static int icon(GridView grid, int position) {
		ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.puzzle_status_image);
		// The drawable's resource id identifies the status icon shown.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lastButtonResumesTheLastPlayedPuzzleOfItsList() {
		Object[][] tabs = {
				{Tab0Activity.class, "list9", "9x9", R.id.layout1, R.id.playBtn, "mc_en/9x9/02.txt"},
				{Tab1Activity.class, "list11", "11x11", R.id.layout11, R.id.playBtn11, "mc_en/11x11/02.txt"},
				{Tab2Activity.class, "list13", "13x13", R.id.layout13, R.id.playBtn13, "mc_en/13x13/02.txt"}};
		for (Object[] t : tabs) {
			Class<? extends Activity> type = (Class<? extends Activity>) t[0];
			Activity tab = start(type, (String) t[1], new String[0]);
			// With no entry saved, the last-played layout has zero height.
			assertEquals(0, tab.findViewById((Integer) t[3]).getLayoutParams().height);

			String title = new CodewordLoader(app).loadCodeword((String) t[5]).getTitle();
			AppPreferences.savePuzzleEntry(app, (String) t[2], (String) t[5], title);
			tab = start(type, (String) t[1], new String[0]);
			Button last = tab.findViewById((Integer) t[4]);
			// The button reads "Last:", with or without a space, then the title. A click opens
			// that same puzzle.
			assertTrue(last.getText().toString().matches("Last: ?" + title));
			last.performClick();
			assertEquals(t[5], opened(shadowOf(tab).getNextStartedActivity()));
		}
	}

	@Test
	public void statusUpdateWithoutAListFileWritesNothing() {
		// This name has no list file written in these tests.
		ConfigFileManager none = new ConfigFileManager(app, "config_none.txt", false);
		none.updateStatus("mc_en/9x9/01.txt", "1");
		assertFalse(none.hasListFile());
	}

	@Test
	public void extraLineWhoseFileIsGoneOpensNothing() {
		String[] extra = index.extraPuzzles.toArray(new String[0]);
		// The line stays in the list, but its file is deleted before the tab starts.
		app.deleteFile("bonus.cp");
		Activity tab = start(Tab4Activity.class, "listExtra", extra);
		assertNull(tap(tab, R.id.gridViewExtra, 0));
	}

	@Test
	public void listScreenKeepsTheCurrentTab() {
		ActivityController<ListPuzzleActivity> lists = Robolectric.buildActivity(ListPuzzleActivity.class).setup();
		// On pause the current tab goes to the default preferences. It is switched to 0 before
		// restarting, so the check that it reads 1 proves it was restored.
		lists.get().getTabHost().setCurrentTab(1);
		lists.pause().stop();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("currentTab", 0));
		lists.get().getTabHost().setCurrentTab(0);
		lists.start().resume();
		assertEquals(1, lists.get().getTabHost().getCurrentTab());
	}
}
