package com.obnodor.i;

import android.content.Context;

import com.obnodor.model.Clue;
import com.obnodor.model.Codeword;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads puzzles from the assets and from internal files. An asset puzzle is a text file: the title,
 * one line per grid row (A-Z, '#' black), then clue lines "A<number> text" and "D<number> text".
 */
public class CodewordLoader {

	private final Context context;

	public CodewordLoader(Context context) {
		this.context = context;
	}

	/** The puzzles of an asset folder in name order, or null when it has none. */
	public Codeword[] loadFromAssets(String folder) {
		List<Codeword> puzzles = new ArrayList<Codeword>();
		try {
			String[] names = context.getAssets().list(folder);
			Arrays.sort(names);
			for (String name : names) {
				Codeword cw = loadCodeword(folder + "/" + name);
				if (cw != null)
					puzzles.add(cw);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return puzzles.isEmpty() ? null : puzzles.toArray(new Codeword[0]);
	}

	/** The Codewords serialized in internal files whose names end with extension, or null. */
	public Codeword[] loadByExtension(String extension) {
		List<Codeword> puzzles = new ArrayList<Codeword>();
		for (String name : context.fileList()) {
			Codeword cw = name.endsWith(extension) ? loadExtraCodeword(name) : null;
			if (cw != null)
				puzzles.add(cw);
		}
		return puzzles.isEmpty() ? null : puzzles.toArray(new Codeword[0]);
	}

	/**
	 * The Codeword serialized in an internal file, or null when it is missing. Its id becomes the
	 * file name, which its list line and its status then name.
	 */
	public Codeword loadExtraCodeword(String name) {
		Codeword cw = new ConfigFileManager(context, ConfigFileManager.configFileName, false).loadPuzzle(name);
		if (cw != null)
			cw.setId(name);
		return cw;
	}

	/** The asset puzzle with this id (its asset path), or null when it cannot be read. */
	public Codeword loadCodeword(String id) {
		String title;
		List<String> rows = new ArrayList<String>();
		Map<String, String> clueTexts = new HashMap<String, String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(id), "UTF-8"));
			title = in.readLine();
			String line;
			while ((line = in.readLine()) != null) {
				if (line.matches("[AD][0-9]+ .*"))
					clueTexts.put(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
				else if (line.length() > 0)
					rows.add(line);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int ncols = rows.get(0).length();
		int nrows = rows.size();
		String[] solution = new String[nrows * ncols];
		String[] initialValues = new String[nrows * ncols];
		String[] cellNumbers = new String[nrows * ncols];
		Codeword cw = new Codeword(id, title, ncols, solution, initialValues, cellNumbers);

		int number = 0;
		for (int r = 0; r < nrows; r++) {
			for (int c = 0; c < ncols; c++) {
				int pos = r * ncols + c;
				if (isBlack(rows, r, c)) {
					solution[pos] = initialValues[pos] = cellNumbers[pos] = "b";
					continue;
				}
				solution[pos] = String.valueOf(rows.get(r).charAt(c));
				initialValues[pos] = "";
				int across = isBlack(rows, r, c - 1) ? runLength(rows, r, c, 0, 1) : 0;
				int down = isBlack(rows, r - 1, c) ? runLength(rows, r, c, 1, 0) : 0;
				if (across < 2 && down < 2) {
					cellNumbers[pos] = "0";
					continue;
				}
				String num = String.valueOf(++number);
				cellNumbers[pos] = num;
				if (across >= 2) {
					Clue clue = new Clue(num, pos, pos + across, across, clueTexts.get("A" + num));
					cw.acrossClues.add(clue);
					cw.acrossClueMap.put(num, clue);
				}
				if (down >= 2) {
					Clue clue = new Clue(num, pos, pos + (down - 1) * ncols, down, clueTexts.get("D" + num));
					cw.downClues.add(clue);
					cw.downClueMap.put(num, clue);
				}
			}
		}
		return cw;
	}

	/** Cells outside the grid count as black. */
	private static boolean isBlack(List<String> rows, int r, int c) {
		return r < 0 || c < 0 || r >= rows.size() || c >= rows.get(r).length() || rows.get(r).charAt(c) == '#';
	}

	private static int runLength(List<String> rows, int r, int c, int dr, int dc) {
		int length = 0;
		while (!isBlack(rows, r + length * dr, c + length * dc))
			length++;
		return length;
	}
}
