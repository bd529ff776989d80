package com.obnodor.model;

import java.io.Serializable;

/**
 * One word of the grid: its number, its cells (an across endCell is exclusive, a down endCell is
 * the last cell of the column) and the clue's text.
 */
public class Clue implements Serializable {
	public String number;
	public int startCell;
	public int endCell;
	public int length;
	public String text;

	public Clue(String number, int startCell, int endCell, int length, String text) {
		this.number = number;
		this.startCell = startCell;
		this.endCell = endCell;
		this.length = length;
		this.text = text;
	}
}
