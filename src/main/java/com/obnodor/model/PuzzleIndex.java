/*
 * Holds the list lines sorted into 9x9, 11x11, 13x13 and extra lists.
 */
package com.obnodor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list file's puzzle lines, by grid size.
 */
public class PuzzleIndex {
	public List<String> puzzles9x9 = new ArrayList<String>();
	public List<String> puzzles11x11 = new ArrayList<String>();
	public List<String> puzzles13x13 = new ArrayList<String>();
	public List<String> extraPuzzles = new ArrayList<String>();

	/**
	 * Easy means the 11x11 lines and hard the 13x13 lines, copied out as arrays.
	 */
	public String[] getEasyPuzzles() {
		return puzzles11x11.toArray(new String[0]);
	}

	public String[] getHardPuzzles() {
		return puzzles13x13.toArray(new String[0]);
	}
}
