/*
 * Runs one puzzle: onCreate takes the Codeword from the intent, builds the grid adapter, restores
 * saved letters, lists the clues and selects the first across word. Grid taps, clue picks and the
 * next/previous items all go through select, which keeps word, across and current in step and
 * moves the highlight. Typed letters fill current and advance it along word. Once no cell is
 * empty, checkFilled records a solve or marks the wrong cells. onPause writes the letters to the
 * progress file that onCreate reads back.
 */
package com.obnodor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnodor.adapters.ClueListAdapter;
import com.obnodor.adapters.CrosswordGridAdapter;
import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Clue;
import com.obnodor.model.Codeword;

import java.util.ArrayList;
import java.util.List;

/**
 * The game screen: the grid of the Codeword passed in "codewordObj", the selected word's clue and
 * the list of all clues. Progress is saved on pause in an internal file named after the puzzle id.
 */
public class MainActivity extends BaseAdActivity {

	Codeword puzzle;
	CrosswordGridAdapter adapter;
	TextView clueText;
	/** The cursor cell, the selected word and its direction. */
	int current = -1;
	Clue word;
	boolean across = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra the screen shows a toast and closes, leaving puzzle null for onPause
		// to skip.
		puzzle = (Codeword) getIntent().getSerializableExtra("codewordObj");
		if (puzzle == null) {
			Toast.makeText(this, R.string.update, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		AppPreferences.setPlayedSinceOpened(this, AppPreferences.getPlayedSinceOpened(this) + 1);
		setContentView(R.layout.activity_main);
		setTitle(puzzle.getTitle());
		clueText = findViewById(R.id.clueText);

		adapter = new CrosswordGridAdapter(this, puzzle);
		// The saved file holds the player's letters in its initial-values slot (see onPause), so
		// they replace the blank start values.
		Codeword saved = files().loadPuzzle(saveName());
		if (saved != null)
			adapter.loadValues(saved.getInitialValues());
		DisplayUtils.getScreenDiagonal(this);
		// Integer division: a 1080-pixel-wide screen with 11 columns gives 98-pixel cells.
		adapter.setCellSize(DisplayUtils.screenWidth / puzzle.getColumnCount());

		GridView grid = findViewById(R.id.gridCrossword);
		grid.setNumColumns(puzzle.getColumnCount());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Tapping the cell that already holds the cursor flips the direction; a tap
				// anywhere else keeps it.
				select(position, position == current ? !across : across);
				parent.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.showSoftInput(parent, InputMethodManager.SHOW_FORCED);
			}
		});

		// Across clues first, then down clues, in number order.
		final List<Clue> clues = new ArrayList<Clue>(puzzle.acrossClues);
		clues.addAll(puzzle.downClues);
		List<String> rows = new ArrayList<String>();
		for (Clue clue : clues)
			rows.add(label(clue, rows.size() < puzzle.acrossClues.size()));
		ListView clueList = findViewById(R.id.clueList);
		clueList.setAdapter(new ClueListAdapter(this, R.layout.clue_row, rows, false));
		clueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				select(clues.get(position).startCell, position < puzzle.acrossClues.size());
			}
		});

		// With no word yet, moveWord searches from number 0 and so selects the first across word.
		moveWord(true);
	}

	ConfigFileManager files() {
		return new ConfigFileManager(this, ConfigFileManager.configFileName, true);
	}

	/** The progress file: the puzzle id without path separators. */
	String saveName() {
		// For example, mc_en/9x9/01.txt becomes mc_en_9x9_01.txt.sav.
		return puzzle.getId().replace("/", "_") + ".sav";
	}

	String label(Clue clue, boolean isAcross) {
		return getString(isAcross ? R.string.across : R.string.down) + " " + clue.number + ": " + clue.text;
	}

	/** Selects the word through the cell, across if asked and there is one, else down. */
	void select(int position, boolean wantAcross) {
		Clue[] words;
		try {
			// words[0] is the across word through the cell and words[1] the down word; either may
			// be null.
			words = adapter.getWordsAt(position, puzzle.getColumnCount());
		} catch (NumberFormatException e) {
			// A black cell
			return;
		}
		if (words[0] == null && words[1] == null)
			return;
		// Clears the old highlight while word and across still describe the old word.
		if (word != null)
			mark(false);
		// When across is wanted, it wins whenever it exists; otherwise down wins and across is
		// used only if the cell has no down word. So a cell in a down word only, asked for across,
		// still gets down.
		across = wantAcross ? words[0] != null : words[1] == null;
		word = across ? words[0] : words[1];
		current = position;
		mark(true);
		clueText.setText(label(word, across));
		adapter.notifyDataSetChanged();
	}

	void mark(boolean selected) {
		if (across)
			adapter.markRange(word.startCell, word.endCell, selected);
		else
			adapter.markColumn(word.startCell, word.endCell, selected);
	}

	/** Selects the next (or previous) word of the selected word's direction. */
	void moveWord(boolean forward) {
		// A negative cell means there is no further word in this direction, and the selection
		// stays as it is.
		int number = word == null ? 0 : Integer.parseInt(word.number);
		int cell = across ? adapter.findNextAcrossStart(number, puzzle, forward)
				: adapter.findNextDownStart(number, puzzle, forward);
		if (cell >= 0)
			select(cell, across);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (word == null)
			return super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Delete clears the cursor cell but leaves the cursor where it is.
			adapter.setValueAt("", current);
			adapter.notifyDataSetChanged();
			return true;
		}
		char letter = (char) event.getUnicodeChar();
		if (!Character.isLetter(letter))
			return super.onKeyDown(keyCode, event);
		adapter.setValueAt(String.valueOf(letter).toUpperCase(), current);
		adapter.setColorAt(current, 1);
		// The cursor moves on along the word and stays on its last cell.
		int step = across ? 1 : puzzle.getColumnCount();
		// The bound is the word's last cell: a down word starting at cell 3 with length 4 in a
		// 9-column grid ends at 3 + 3 × 9 = 30, so a letter typed there leaves current at 30.
		if (current < word.startCell + (word.length - 1) * step)
			current += step;
		checkFilled();
		return true;
	}

	/** When no cell is empty: solved, or the wrong cells turn red. */
	void checkFilled() {
		// A non-zero result means some cell is still empty, so nothing is judged yet.
		if (adapter.isIncomplete() != 0)
			return;
		if (adapter.countWrongCells() == 0) {
			// Status "2" marks the puzzle solved in the list file.
			files().updateStatus(puzzle.getId(), "2");
			Dialogs.createWarningDialog(this, getString(R.string.solved), R.drawable.ic_action_done).show();
			maybeShowAd(true);
		} else {
			showWrongCells();
		}
	}

	void showWrongCells() {
		int wrong = adapter.countWrongCells();
		adapter.setValuesWithCheck(adapter.cellValues, true);
		adapter.notifyDataSetChanged();
		Dialogs.showToast(this, getString(R.string.wrong_cells, wrong), R.drawable.ic_editor_mode_edit,
				Toast.LENGTH_SHORT, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.check) {
			showWrongCells();
		} else if (id == R.id.clear) {
			adapter.clearWrongCells();
			adapter.setValuesChecked(adapter.cellValues);
			adapter.notifyDataSetChanged();
		} else if (id == R.id.reveal && word != null) {
			if (across)
				adapter.revealRange(word.startCell, word.endCell, true);
			else
				adapter.revealColumn(word.startCell, word.endCell, true);
			adapter.notifyDataSetChanged();
			checkFilled();
		} else if (id == R.id.next || id == R.id.previous) {
			moveWord(id == R.id.next);
		} else if (id == R.id.help) {
			startActivity(new Intent(this, HelpActivity.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The letters go into the initial-values slot of a copy with the same id, so saveName and
		// onCreate find them again.
		if (puzzle != null)
			files().savePuzzle(saveName(), new Codeword(puzzle.getId(), puzzle.getTitle(),
					puzzle.getColumnCount(), puzzle.getSolution(), adapter.cellValues, puzzle.getCellNumbers()));
	}
}
