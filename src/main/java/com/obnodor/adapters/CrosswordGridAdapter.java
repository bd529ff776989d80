/*
 * Backs a crossword grid view with one cell per array index, in row-major order over
 * puzzle.getColumnCount() columns. cellValues holds the player's letters, with "b" for black
 * cells, and cellStates holds a drawing state per cell that getView maps to a background and text
 * colour. Whether a cell is black is taken from the solution. The loading methods rebuild
 * cellStates to the input's length and write into the existing cellValues. The mark and reveal
 * methods change states, and reveal also values, in place and leave redrawing to the caller;
 * setColorAt and setCellSize refresh the view themselves. Checks compare cellValues with
 * getSolution index by index and treat "" and " " as empty.
 */
package com.obnodor.adapters;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnodor.R;
import com.obnodor.model.Clue;
import com.obnodor.model.Codeword;

/**
 * Grid adapter for crossword puzzles.
 * Renders a grid of cells, manages selection, and provides grid-level
 * operations.
 */
public class CrosswordGridAdapter extends BaseGridAdapter {

  /**
   * Last bound cell holder, used by setCellSize to update its text sizes
   */
  CellViewHolder currentHolder;

  /**
   * Caches the letter and number views of an inflated cell in its tag, so recycled cells skip
   * findViewById.
   */
  public static class CellViewHolder {
    TextView letterView;
    TextView numberView;
  }

  public CrosswordGridAdapter(Context context, Codeword puzzle) {
    super();
    this.context = context;
    this.puzzle = puzzle;
    int length = puzzle.getInitialValues().length;
    this.cellValues = new String[length];
    // The adapter works on its own array, so editing cellValues leaves the puzzle's initial values
    // untouched.
    System.arraycopy(puzzle.getInitialValues(), 0, this.cellValues, 0, length);
    // Must run after cellValues is allocated, because initCells writes into it and also builds
    // cellStates.
    initCells();
  }

  // ---- Shared utility helpers ----

  @Override
  public int countWrongCells() {
    int count = 0;
    int gridSize = this.cellValues.length;
    for (int i = 0; i < gridSize; i++) {
      String val = this.cellValues[i];
      // A cell counts as wrong only when it is filled and differs from the solution: "A" against a
      // solution of "B" counts, while "" and " " do not.
      if (!val.equals(" ") && !val.equals("") && !this.cellValues[i]
              .equals(this.puzzle.getSolution()[i])) {
        count++;
      }
    }
    return count;
  }

  @Override
  public boolean isCellCorrect(int position) {
    // Positions past the end count as correct; position must not be negative.
    if (position < (this.cellValues).length) {
      String val = this.cellValues[position];
      if (!val.equals(" ") && !val.equals("") && !this.cellValues[position]
          .equals(this.puzzle.getSolution()[position])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int clearWrongCells() {
    int gridSize = this.cellValues.length;
    for (int i = 0; i < gridSize; i++) {
      String val = this.cellValues[i];
      if (!val.equals(" ") && !val.equals("") && !this.cellValues[i]
              .equals(this.puzzle.getSolution()[i])) {
        // Wrong cells become empty, so isIncomplete reports 1 afterwards.
        this.cellValues[i] = "";
      }
    }
    ;
    // Always returns 0, not the number of cells cleared; call countWrongCells first to get that
    // count.
    return 0;
  }

  /** Returns the word(s) containing the cell at 'position'. Array has 2 elements: [0]=across, [1]=down (null if unused) */
  @Override
  public Clue[] getWordsAt(int position, int ncols) {
    Clue[] result = new Clue[2];
    // Throws NumberFormatException unless the cell's number string is numeric, so position must be
    // a cell whose number is digits.
    int num = Integer.parseInt(getCellNumber(position));
    String current = getCellNumber(position);
    String prev = new String();
    String start = "";

    int newpos = position;
    // Walks left until column 0 or a black cell. With ncols 10 and cell 21 black, starting at 24
    // visits 23, 22 and 21, and the word starts at 22, whose number is kept in prev.
    while (newpos % ncols > 0 && !current.equals("b")) {
      newpos--;
      prev = current;
      current = getCellNumber(newpos);
    }

    start = current.equals("b") ? prev : current;
    // The map is keyed by the start cell's number string; the result is null if there is no across
    // clue with that number.
    result[0] = this.puzzle.acrossClueMap.get(start);

    newpos = position;
    current = getCellNumber(newpos);
    prev = new String();
    start = "";

    // Walks up row by row until row 0 or a black cell; stopping on a black cell moves newpos back
    // down one row to the word's first cell.
    while (newpos >= ncols && !current.equals("b")) {
      newpos -= ncols;
      prev = current;
      current = getCellNumber(newpos);
    }

    start = current.equals("b") ? prev : current;
    if (current.equals("b"))
      newpos += ncols;
    result[1] = this.puzzle.downClueMap.get(start);

    if (result[1] != null) {
      if (result[1].number.equals("0")) { //this means that word is not real down word
        result[1] = null;
      } else {
        // This mutates the Clue held in downClueMap. The end is the word's last cell, the bound
        // that markColumn and revealColumn include: start 3, length 4, ncols 10 gives 33.
        result[1].startCell = newpos;
        result[1].endCell = result[1].startCell + ((result[1].length - 1) * ncols);
      }
    }

    return result;
  }


  @Override
  public String getCellValue(int position) {
    // Returns "b" for a null array or an out-of-range index, so cells beyond the edges read as
    // black.
    int size = -1;
    if (this.cellValues != null)
      size = this.cellValues.length;
    if (size > -1 && position >= 0 && position < size) {
      return this.cellValues[position];
    }
    return "b";
  }

  @Override
  public int getCount() {
    // The count comes from cellStates, so it follows the last array built by a loading method, not
    // cellValues.
    return this.cellStates.length;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  @SuppressLint({"NewApi"})
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      currentHolder = new CellViewHolder();
      // The context must be an Activity, or this cast throws ClassCastException.
      convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.casella, parent, false);

      currentHolder.letterView = convertView.findViewById(R.id.lettera_txt);
      currentHolder.numberView = convertView.findViewById(R.id.num_txt);
      convertView.setTag(currentHolder);
    } else {
      currentHolder = (CellViewHolder) convertView.getTag();
    }

    // Height and text sizes are set on every bind, so recycled views take the current cell size.
    convertView.getLayoutParams().height = this.cellSize;
    currentHolder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.letterTextSize);
    currentHolder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.numberTextSize);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) currentHolder.letterView.getLayoutParams();
    // The negative top margin lifts the letter by the gap between the two sizes: a cell size of 60
    // gives a letter size of 45, a number size of 20 and a margin of -25.
    params.setMargins(0, -(this.letterTextSize - this.numberTextSize), 0, 0); //left, top, right, bottom

    String numStr = getCellNumber(position);
    // Black cells are drawn from the solution, so they never reach the switch and their stored
    // state is not used there.
    String solutionLetter = this.puzzle.getSolution()[position];
    try {
      if (!solutionLetter.equals("b") && position < cellValues.length) {
        currentHolder.letterView.setText(cellValues[position]);
        // "0" marks a cell without a clue number, so its number view is blank.
        if (numStr.equals("0")) {
          currentHolder.numberView.setText("");
        } else {
          currentHolder.numberView.setText(numStr);
        }
        int cellState = cellStates[position];
        currentHolder.letterView.setTextColor(Color.BLACK);
        switch (cellState) {
          case 0:
            convertView.setBackgroundResource(R.drawable.bordergrid_1);
            break;
          case 1:
            convertView.setBackgroundResource(R.drawable.bordergrid_sel);
            break;
          case 2:
            convertView.setBackgroundResource(R.drawable.bordergrid_sel1);
            break;
          // The text turns red on the normal background.
          case 3:
            currentHolder.letterView.setTextColor(Color.RED);
            convertView.setBackgroundResource(R.drawable.bordergrid_1);
            break;
          case 4:
            // Plays once: the state is reset to 1 so the next rebind does not replay the
            // animation. The values are resource ids, so the first one holds until the end.
            ObjectAnimator recolor = ObjectAnimator.ofInt(convertView, "BackgroundResource", R.drawable.bordergrid_sel2, R.drawable.bordergrid_sel);
            recolor.setEvaluator(new TypeEvaluator<Integer>() {
              @Override
              public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return fraction < 1f ? startValue : endValue;
              }
            });
            // The animation runs for 400 ms.
            recolor.setDuration(400L);
            recolor.start();
            cellStates[position] = 1;
            break;
          default:
            break;
        }

      } else {
        currentHolder.letterView.setText("");
        currentHolder.numberView.setText("");
        convertView.setBackgroundResource(R.drawable.bordergrid_black);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ;
    return convertView;
  }

  @Override
  public Integer getDirectionCode(String surf1, String surf2, boolean isAcross) {
    // Both strings are ignored; across gives 2 and down gives 1.
    return isAcross ? 2 : 1;
  }

  @Override
  public String getCellNumber(int position) {
    String numStr = null;
    // Returns null for a position outside the numbers array.
    int size = this.puzzle.getCellNumbers().length;
    if (position < size && position >= 0) {
      numStr = this.puzzle.getCellNumbers()[position];
    }
    return numStr;
  }

  @Override
  public int isIncomplete() {
    // Any "" or " " cell makes the grid incomplete; "b" and letters count as filled.
    for (String v : this.cellValues) {
      if (v.equals(" ") || v.equals(""))
        return 1;
    }
    return 0;
  }

  @Override
  public void initCells() {
    int length = this.puzzle.getInitialValues().length;
    this.cellStates = new int[length];
    String[] initials = this.puzzle.getInitialValues();
    String[] indexes = this.puzzle.getCellNumbers();
    for (int i = 0; i < length; i++) {
      try {
        String value = initials[i];
        String index = indexes[i];
        if (value.equals("b")) {
          // Black cells get a drawable resource id as their state instead of a 0 to 4 code;
          // getView draws them from the solution, so this value is not read there.
          this.cellStates[i] = R.drawable.black;
          this.cellValues[i] = "b";
        } else {
          this.cellValues[i] = value;
          this.cellStates[i] = cellColorFor(value, index);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void loadValues(String[] values) {
    // cellStates takes the length of values but cellValues is not resized, so an index past
    // cellValues throws and the catch skips that cell.
    int length = values.length;
    this.cellStates = new int[length];
    for (int i = 0; i < length; i++) {
      try {
        String value = values[i];
        String index = this.puzzle.getCellNumbers()[i];
        if (value.equals("b")) {
          this.cellStates[i] = R.drawable.black;
          this.cellValues[i] = "b";
        } else {
          this.cellValues[i] = value;
          if (value.equals("") || value.equals(" ")) {
            // Empty cells pass "empty", but cellColorFor ignores its arguments, so the state is 0
            // either way.
            this.cellStates[i] = cellColorFor("empty", index);
          } else {
            this.cellStates[i] = cellColorFor(value, index);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void markRange(int start, int stop, boolean selected) {
    // stop is exclusive: markRange(20, 24) marks cells 20 to 23.
    for (int i = start; i < stop; i++) {
      try {
        if (selected) {
          this.cellStates[i] = 1;
        } else {
          this.cellStates[i] = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void markColumn(int start, int stop, boolean selected) {
    int ncols = this.puzzle.getColumnCount();
    int position = start;
    // stop is inclusive and the step is one row: start 3, stop 33 and ncols 10 mark 3, 13, 23 and
    // 33. Indices past the end are skipped without output.
    while (position <= stop) {
      try {
        if (selected) {
          this.cellStates[position] = 1;
        } else {
          this.cellStates[position] = 0;
        }
      } catch (Exception e) {
      }
      position += ncols;
    }
  }

  @Override
  public void setCellSize(int cellsz) {
    this.cellSize = cellsz;
    // For a cell size of 60 the number size is 20 and the letter size 45; for a size of 18 the
    // number size is 6, raised to 7 below, and the letter size is 13.
    this.numberTextSize = (cellsz / 3);
    this.letterTextSize = ((int) (cellsz * 0.75D));
    if (this.numberTextSize < 7)
      this.numberTextSize = 7;
    // The last bound holder is resized at once; the rebind below resizes every shown cell.
    if (currentHolder != null) {
      currentHolder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.letterTextSize);
      currentHolder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.numberTextSize);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) currentHolder.letterView.getLayoutParams();
      params.setMargins(0, -(this.letterTextSize - this.numberTextSize), 0, 0); //left, top, right, bottom
    }
    // Rebinds the shown cells, and each rebind applies the new height and text sizes.
    notifyDataSetChanged();
  }

  @Override
  public void setValuesChecked(String[] values) {
    int length = values.length;
    this.cellStates = new int[length];
    for (int i = 0; i < length; i++) {
      try {
        String value = values[i];
        String index = this.puzzle.getCellNumbers()[i];
        if (value.equals("b")) {
          this.cellStates[i] = R.drawable.black;
          this.cellValues[i] = "b";
        } else {
          // Empty values go straight to cellColorFor, which gives 0 for every value, so the states
          // match those set by loadValues.
          this.cellStates[i] = cellColorFor(value, index);
          this.cellValues[i] = value;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setValuesWithCheck(String[] values, boolean check) {
    int length = values.length;
    this.cellStates = new int[length];
    for (int i = 0; i < length; i++) {
      try {
        String value = values[i];
        String index = this.puzzle.getCellNumbers()[i];
        String rightLetter = this.puzzle.getSolution()[i];
        if (value.equals("b")) {
          this.cellStates[i] = R.drawable.black;
          this.cellValues[i] = "b";
        } else {
          // Empty or correct cells get state 0, and any other value gets state 3 with red text:
          // "A" against a solution of "B" gives 3.
          if (value.equals("") || value.equals(" ") || value.equals(rightLetter)) {
            this.cellStates[i] = cellColorFor(value, index);
          } else {
            this.cellStates[i] = wrongColorFor(value, index);
          }
          this.cellValues[i] = value;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setValueAt(String value, int position) {
    // Changes no state and does not refresh the view; the caller must do both.
    this.cellValues[position] = value;
  }

  @Override
  public void replaceValues(String[] values) {
    int length = values.length;
    // Replaces the array with one of the new length, but cellStates is not resized, so getCount
    // still reports the old length.
    this.cellValues = new String[length];
    System.arraycopy(values, 0, this.cellValues, 0, length);
  }

  @Override
  public void setColorAt(int position, int state) {
    try {
      int size = this.puzzle.getSolution().length;
      // Only the upper bound is checked; a negative position throws inside the try and is printed.
      if (position < size) {
        this.cellStates[position] = state;
        notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void revealRange(int start, int stop, boolean selected) {
    for (int i = start; i < stop; i++) {
      try {
        String solutionLetter = this.puzzle.getSolution()[i];
        // Stores the solution letter in upper case, while revealColumn stores it unchanged.
        this.cellValues[i] = solutionLetter.toUpperCase();
        if (selected) {
          this.cellStates[i] = 1;
        } else {
          this.cellStates[i] = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** Reveals the correct letters for a column of cells */
  @Override
  public void revealColumn(int start, int stop, boolean selected) {
    int ncols = this.puzzle.getColumnCount();
    int position = start;
    // stop is inclusive, matching the endCell that getWordsAt computes as the word's last cell.
    while (position <= stop) {
      try {
        String solutionLetter = this.puzzle.getSolution()[position];
        this.cellValues[position] = solutionLetter;
        if (selected) {
          this.cellStates[position] = 1;
        } else {
          this.cellStates[position] = 0;
        }
      } catch (Exception e) {
      }
      position += ncols;
    }
  }

  /** Cell state for a normal (not wrong) value */
  public Integer cellColorFor(String val, String correctVal) {
    // Returns 0, the normal state, whatever the arguments are.
    return 0;
  }

  /** Cell state for a wrong value (red text) */
  public Integer wrongColorFor(String val, String correctVal) {
    // Returns 3, the red-text state, whatever the arguments are.
    return 3;
  }

}
