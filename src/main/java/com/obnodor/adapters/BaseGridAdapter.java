package com.obnodor.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.obnodor.model.Clue;
import com.obnodor.model.Codeword;

/**
 * Abstract base class for crossword grid adapters.
 * Contains shared state, shared utility methods, and abstract methods
 * that each grid adapter implements.
 */
public abstract class BaseGridAdapter extends BaseAdapter {

    protected Context context;
    protected Codeword puzzle;

    /** Stato di ogni casella: 0=normale, 1=selezionata, 2=selezione secondaria, 3=errata (testo rosso), 4=animazione di selezione */
    public int[] cellStates = null;
    /** Memorizza il valore per ogni casella ("b" = casella nera) */
    public String[] cellValues = null;
    /**
     * Pixel height of a cell until setCellSize is called.
     */
    protected int cellSize = 50;
    public int numberTextSize;
    public int letterTextSize;

    // ------------------------------------------------------------
    // Shared utility methods
    // ------------------------------------------------------------

    /** Start cell of the next across word after clue number 'start' (or the previous one when going back), -1 if none */
    public int findNextAcrossStart(int start, Codeword codeword, boolean forward) {
        int count = codeword.acrossClues.size();
        if (forward) {
            for (int i = 0; i < count; i++) {
                Clue clue = codeword.acrossClues.get(i);
                // Clue numbers must parse as integers, otherwise NumberFormatException is thrown.
                int posNum = Integer.parseInt(clue.number);
                if (posNum >= start + 1) {
                    return clue.startCell;
                }
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                Clue clue = codeword.acrossClues.get(i);
                int posNum = Integer.parseInt(clue.number);
                if (posNum <= start - 1) {
                    return clue.startCell;
                }
            }
        }
        return -1;
    }

    /** Start cell of the next down word after clue number 'start' (or the previous one when going back), -1 if none */
    public int findNextDownStart(int start, Codeword codeword, boolean forward) {
        int count = codeword.downClues.size();
        if (forward) {
            for (int i = 0; i < count; i++) {
                Clue clue = codeword.downClues.get(i);
                int posNum = Integer.parseInt(clue.number);
                if (posNum >= start + 1) {
                    return clue.startCell;
                }
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                Clue clue = codeword.downClues.get(i);
                int posNum = Integer.parseInt(clue.number);
                if (posNum <= start - 1) {
                    return clue.startCell;
                }
            }
        }
        return -1;
    }

    // ------------------------------------------------------------
    // Abstract methods
    // ------------------------------------------------------------

    /** Returns the word(s) containing the cell at 'position'. Array has 2 elements: [0]=across, [1]=down (null if unused) */
    public abstract Clue[] getWordsAt(int position, int width);

    /** Returns the value shown in the cell at 'position' ("b" if out of range) */
    public abstract String getCellValue(int position);

    /** Returns the direction code (2=across, 1=down) */
    public abstract Integer getDirectionCode(String surf1, String surf2, boolean isacross);

    /** Returns the clue number of the cell at 'position' (null if out of range) */
    public abstract String getCellNumber(int position);

    /** Count wrong cells (value set but differs from correct solution) */
    public abstract int countWrongCells();

    /** Returns true if the cell value is empty/blank or matches the correct solution. */
    public abstract boolean isCellCorrect(int position);

    /** Clear all wrong cell values (not empty, not correct) */
    public abstract int clearWrongCells();

    /** Returns 1 if any cell is still empty, 0 otherwise */
    public abstract int isIncomplete();

    /** Initialize cell values and states from the puzzle's initial values */
    public abstract void initCells();

    /** Load saved values into cells (does NOT compare to correct solution) */
    public abstract void loadValues(String[] values);

    /** Mark a range of cells as selected/deselected */
    public abstract void markRange(int startCell, int endCell, boolean selected);

    /** Mark a column of cells as selected/deselected */
    public abstract void markColumn(int startCell, int endCell, boolean selected);

    /** Set cell size for rendering */
    public abstract void setCellSize(int size);

    /** Load values and set cell states */
    public abstract void setValuesChecked(String[] values);

    /** Set values with wrong cells flagged as wrong */
    public abstract void setValuesWithCheck(String[] values, boolean ifWrong);

    /** Set a single cell value */
    public abstract void setValueAt(String value, int position);

    /** Replace all cell values */
    public abstract void replaceValues(String[] values);

    /** Set the color/state of a single cell */
    public abstract void setColorAt(int position, int state);

    /** Reveal a range of cells (show correct solution) */
    public abstract void revealRange(int startCell, int endCell, boolean selected);

    /** Reveal a column of cells (show correct solution) */
    public abstract void revealColumn(int startCell, int endCell, boolean selected);
}
