package com.obnodor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A puzzle. The id is its asset path (e.g. mc_en/9x9/01.txt) or, for an extra puzzle, its internal
 * file name. The three cell arrays hold rows x columns entries: solution letters ("b" black),
 * initial values ("" white, "b" black) and cell numbers ("0" none, "b" black).
 */
public class Codeword implements Serializable {
	private String id;
	private final String title;
	private final int columnCount;
	private final String[] solution;
	private final String[] initialValues;
	private final String[] cellNumbers;
	public List<Clue> acrossClues = new ArrayList<Clue>();
	public List<Clue> downClues = new ArrayList<Clue>();
	public Map<String, Clue> acrossClueMap = new HashMap<String, Clue>();
	public Map<String, Clue> downClueMap = new HashMap<String, Clue>();

	public Codeword(String id, String title, int columnCount, String[] solution, String[] initialValues,
			String[] cellNumbers) {
		this.id = id;
		this.title = title;
		this.columnCount = columnCount;
		this.solution = solution;
		this.initialValues = initialValues;
		this.cellNumbers = cellNumbers;
	}

	public String getId() { return id; }
	public String getKey() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return title; }
	public String getTitle() { return title; }
	public int getColumnCount() { return columnCount; }
	public String[] getSolution() { return solution; }
	public String[] getInitialValues() { return initialValues; }
	public String[] getCellNumbers() { return cellNumbers; }

	/** The first three fields of a list line: id, column count, title. */
	@Override
	public String toString() {
		return id + "*" + columnCount + "*" + title;
	}
}
