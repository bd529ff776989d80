/*
 * Keeps a '*'-separated puzzle list file and a per-language config file in the app's external
 * files directory, and keeps serialized puzzles in internal storage. rebuildListFile or
 * writeVersionedList builds the list from Codeword objects loaded by CodewordLoader, with a header
 * line per section followed by entries whose last field is a status that starts at "0". getStatus
 * and updateStatus read that field back and rewrite it. updateStatus reads every line, empties the
 * file with createFile and writes the lines back. The static language value set in the constructor
 * also selects the asset folders, so every instance shares it.
 */
package com.obnodor.i;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.obnodor.model.Codeword;
import com.obnodor.model.PuzzleIndex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

public class ConfigFileManager implements Serializable {
	
	/**
	 * All list and config paths resolve under getExternalFilesDir(null), while puzzle saves use
	 * the app's internal files directory.
	 */
	private Context context; 
	
	/**
	 * Static and mutable: the constructor may reset it to "en", and later instances see that
	 * change.
	 */
	public static String language=Locale.getDefault().getLanguage();
	
	/**
	 * Computed once when the class loads, from the device language before any constructor
	 * fallback, so an unsupported language keeps its own config name while the asset folders
	 * switch to "en".
	 */
	public static final String configFileName="config_"+language+".txt";
	
	private String listFileName;
	/**
	 * Returns the list file's lines in order, without terminators; a missing or unreadable file
	 * gives null, and an empty file gives an empty array.
	 */
	public String[] readListLines() {
		Vector<String> puzzles=new Vector<String>();
		try {
			File path=context.getExternalFilesDir(null);
			File file = new File(path, listFileName);
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				puzzles.add(line);
			}


			br.close();

	
			return puzzles.toArray(new String[puzzles.size()]);
			
		}
		catch (IOException e) {
			Log.e("crucinum", "Unable to write to the TraceFile.txt file.");
		}
		return null;
	}
	
	/**
	 * Only when eraseAll is true, deletes each internal file whose name does not contain the given
	 * text; with eraseAll false nothing is deleted, and the result is null in every case.
	 */
	public String[] deleteFilesNotMatching(boolean eraseAll, String string) {
	
		
		
		for (String i : context.getFilesDir().getAbsoluteFile().list()) {
			if(eraseAll)
			if(!i.contains(string))
				context.deleteFile(i);
		}
		
		return null;
	}

	
	// Lines are '*'-separated; the fourth field holds the puzzle status.
	public String getStatus(String name) {
		String[] puzzlesList = readListLines();
		String[] line;
		
		if (puzzlesList!=null)
		for (String puzzle : puzzlesList) {
			// Matching is by substring, so the first line that contains name wins, and that line
			// must hold at least four '*'-separated fields.
			if(puzzle.contains(name)) {
				line=puzzle.split("[*]");
				return line[3];
			}
		}
		
		return null;
	}
		

	
	/**
	 * Reads one serialized Codeword from internal storage; any failure, including a missing file
	 * or an object of another class, is printed and gives null.
	 */
	public Codeword loadPuzzle(String filename) {
		FileInputStream fis=null;
		
		ObjectInputStream is=null;
		
		
		Codeword cw=null;
				
		try {
			fis = context.openFileInput(filename);
			is = new ObjectInputStream(fis);
			cw=(Codeword)is.readObject();
			is.close();
			
		} catch (Exception e) { e.printStackTrace();
			
		}
		finally {
			// Closing the object stream also closes the file stream beneath it, so the file stream
			// is closed directly only when the object stream was never built.
			try {
				if (is != null)
					is.close();
				else if (fis != null)
					fis.close();
			} catch (IOException e1) {
				e1.getMessage();
			}
		}
		if(cw!=null) return cw;
		return null;
	}
	
	/**
	 * Serializes the object into an internal file, replacing earlier content because MODE_PRIVATE
	 * does not append; errors are only printed.
	 */
	public void savePuzzle(String filename, Object object) {
		FileOutputStream fos=null;
		try {
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

		ObjectOutputStream os = new ObjectOutputStream(fos);
		os.writeObject(object);
		os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e1) {
				e1.getMessage();
			}
		}
		
	}
	
	/**
	 * Sorts the config file's lines into the index lists by the folder named in each line; a
	 * missing file leaves every list empty.
	 */
	public PuzzleIndex readPuzzleIndex(){
		PuzzleIndex index;

		index=new PuzzleIndex();
		

		try {
			File path=context.getExternalFilesDir(null);
			File file = new File(path, configFileName);

			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {

				// The checks are independent, so a line naming two folders lands in both lists,
				// and a line naming none, such as a version line, is skipped.
				if (line.contains("/9x9/"))
					index.puzzles9x9.add(line);
				if (line.contains("/11x11/"))
					index.puzzles11x11.add(line);
				if (line.contains("/13x13/"))
					index.puzzles13x13.add(line);
				if (line.contains("/extra/"))
					index.extraPuzzles.add(line);

			}

			br.close();

		

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return index;
	}
	
	/**
	 * Returns the whole first config line containing "version", e.g. "version:3" rather than "3",
	 * or "" when there is none or the file can't be read.
	 */
	public String readVersion() {
		try {
			File path=context.getExternalFilesDir(null);
			File file = new File(path, configFileName);

			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {

				if (line.contains("version")) {
					br.close();
					return line;
				}

			}

			br.close();

		

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
		
	}
	
	/**
	 * Joins the asset's lines with no separator, so "ab\ncd" comes back as "abcd"; on a read error
	 * whatever was read so far is returned.
	 */
	public static String readAsset(String name, Context context)
	{
		StringBuilder buf = new StringBuilder();
		InputStream input = null;
		InputStreamReader isr = null;
	    BufferedReader in = null;

	    
		try {
			input = context.getResources().getAssets().open(name,AssetManager.ACCESS_RANDOM);
		    isr = new InputStreamReader(input);
		    in = new BufferedReader(isr);
		    String str;
	        while ((str = in.readLine()) != null)
			{
	        	buf.append(str);
			}
		}
		catch(Exception e){
			e.getMessage();
		}
		finally {		    
			try {
				if (isr != null)
					isr.close();
			    if (input != null)
					input.close();
			    if (in != null)
					in.close();

			} catch (Exception e1) {
				e1.getMessage();
			}    
		}
	    
		return buf.toString();
		
	}

	

	
	/**
	 * With deleteExists, the file is removed and recreated empty, which is how callers truncate
	 * the list before rewriting it; otherwise an existing file is left untouched.
	 */
	public void createFile(String path, boolean deleteExists) {
		
		
		try {
			File pathtest=context.getExternalFilesDir(null);
			File file = new File(pathtest, path);
			boolean exists=file.exists();
			if(!exists||deleteExists) {
				if(deleteExists)
					file.delete();
			    file.createNewFile();
			}
		} catch (IOException e) {
			Log.e("com.obnodor.FileTest", "Unable to write to the TraceFile.txt file.");
		}
	}
	
	
	
	/**
	 * Deletes every file in internal storage, including puzzles written by savePuzzle.
	 */
	public void clearFiles() {
		
		
		for (String file : context.getFilesDir().getAbsoluteFile().list()) {
			context.deleteFile(file);	
		}

		
	}


	




	
	public void updateStatus(String name, String status) {
		 String[] puzzles=readListLines();
		 // Without a readable list there is nothing to update, and the file is left as it is.
		 if (puzzles==null)
			 return;
		 // The lines are already in memory, so the file is emptied here and the append-mode write
		 // below rebuilds it in full.
		 createFile(listFileName, true);
		 String[] pieces;
		if (puzzles!=null)
		for (int i=0;i<puzzles.length;i++) {
			if(puzzles[i].contains(name)) {
				pieces=puzzles[i].split("[*]");
				
				// a status of "2" is never overwritten
				if(!pieces[3].equals(status))
					if(!pieces[3].equals("2")) { 
						// Only the first three fields are kept; e.g. "a*b*c*1" with status "3"
						// becomes "a*b*c*3".
						puzzles[i]=pieces[0]+"*"+pieces[1]+"*"+pieces[2]+"*"+status;
					}
					

				// Only the first match changes, even if later lines also contain name.
				break;
				
			}
		}
		boolean append=true;
		
			writeLines(listFileName, puzzles,append);
		
	}

	/**
	 * Writes text to an external file, overwriting unless append is set, then passes the path to
	 * MediaScannerConnection.scanFile so the media store picks it up.
	 */
	public void appendText(String filename, String text, boolean append) {

	        try {
	        	File path=context.getExternalFilesDir(null);
	            File file = new File(path, filename);

	            BufferedWriter bw = new BufferedWriter(new FileWriter(file,append));
	            bw.write(text);
	            bw.close();
	            MediaScannerConnection.scanFile(context,
                        new String[]{file.toString()}, null, null);

	        } catch (IOException e) {
	        	 Log.e("com.example.codewordsapp.FileTest", "Unable to write to the TraceFile.txt file.");
	        }
	    }
	
	/**
	 * Each line is written followed by "\n", so lines read by readListLines and written back stay
	 * the same lines.
	 */
	public void writeLines(String filename, String[] lines, boolean append) {
        try {
        	File path=context.getExternalFilesDir(null);
            File file = new File(path, filename);
            BufferedWriter bw = new BufferedWriter(new FileWriter(file,append));
            for (int i=0;i<lines.length;i++)
        	bw.write(lines[i]+"\n");
            bw.close();
            
            MediaScannerConnection.scanFile(context,
                    new String[]{file.toString()}, null, null);

	        } catch (IOException e) {
	        	 Log.e("com.example.codewordsapp.FileTest", "Unable to write to the TraceFile.txt file.");
	        }
	    }
	
	
	public ConfigFileManager(Context context, String filename, boolean buildIfMissing){
		this.context=context;
		this.listFileName=filename;
    	// Any language other than en, de, fr or it falls back to en, so the mc_ asset folders read
    	// are those of one of these four.
    	if(!(language.equals("en")||language.equals("de")||language.equals("fr")
				||language.equals("it"))) 
    	language="en";
		
		System.out.println("Linguaggio "+language);
		// The list is rebuilt only when buildIfMissing is set and the file does not exist yet.
		if(buildIfMissing)
		if (!hasListFile())
			rebuildListFile();
	}
	
	/**
	 * A failure to reach the external directory is printed and reported as no file.
	 */
	public boolean hasListFile(){
		try {
			File path = context.getExternalFilesDir(null);

			File file = new File(path, listFileName);

			return file.exists();
		} catch (Exception ex){
			ex.printStackTrace();
			return false;
		}

	}
	
	
	/**
	 * Rebuilds the list from the assets with every status reset to "0", so progress recorded in
	 * the old file is lost.
	 */
	public void rebuildListFile()
	{
		createFile(listFileName, true);
		
		CodewordLoader loader=new CodewordLoader(context);
        
        Codeword[]  puzzles9x9=loader.loadFromAssets("mc_"+language+"/9x9");
        
        Codeword[] puzzles11x11=loader.loadFromAssets("mc_"+language+"/11x11");
        Codeword[] puzzles13x13=loader.loadFromAssets("mc_"+language+"/13x13");
        
        // The 15x15 puzzles are loaded but never written to the list.
        loader.loadFromAssets("mc_"+language+"/15x15");
        Codeword[] extraPuzzles = null;
		try {
			// A failure here drops only the Extra section; the grid sections are still written.
			extraPuzzles = loader.loadByExtension(".cp");
		} catch (Exception e) {
			e.printStackTrace();
		}
        String line=new String();
       
        if (puzzles9x9!=null) {
        	line="9x9"+"\n";
	        for (int i=0;i<puzzles9x9.length;i++)
	        	line+=(puzzles9x9[i].toString()+"*0"+"\n");
	        // The first section overwrites and later ones append; if the 9x9 set is null, the
	        // later appends land on the empty file from createFile, giving the same result.
	        appendText(listFileName,line,false);
        }
        
        if(puzzles11x11!=null) {
        	line="11x11"+"\n";
	        for (int i=0;i<puzzles11x11.length;i++)
	        	line+=(puzzles11x11[i].toString()+"*0"+"\n");
	        appendText(listFileName, line, true);
        }
        
        
        line=new String();
        if(puzzles13x13!=null) {
        	line="13x13"+"\n";
	        for (int i=0;i<puzzles13x13.length;i++)
	        	line+=(puzzles13x13[i].toString()+"*0"+"\n");
	        appendText(listFileName, line, true);
        }
        
        if (extraPuzzles!=null) {
        	line=new String();
        	line="Extra"+"\n";
		        for (int i=0;i<extraPuzzles.length;i++)
		        	line+=("/extra/"+extraPuzzles[i].toString()+"*0"+"\n");
        appendText(listFileName,line,true);
        }
        // Runs after the list is written and removes internal files whose names lack ".cp".
        deleteFilesNotMatching(true, ".cp");
		
	}
	
	
	/**
	 * Works like rebuildListFile but starts the list with a "version:" line and can carry non-zero
	 * statuses over from the previous list.
	 */
	public void writeVersionedList(String version, boolean preserveStatus)
	{
		// With preserveStatus, the statuses of the old list are put back on the new one below.
		String[] oldLines = preserveStatus ? readListLines() : null;
		createFile(listFileName, true);
		
		CodewordLoader loader=new CodewordLoader(context);
        
        Codeword[]  puzzles9x9=loader.loadFromAssets("mc_"+language+"/9x9");
        
        Codeword[] puzzles11x11=loader.loadFromAssets("mc_"+language+"/11x11");
        Codeword[] puzzles13x13=loader.loadFromAssets("mc_"+language+"/13x13");
        
        loader.loadFromAssets("mc_"+language+"/15x15");
        
        Codeword[] extraPuzzles = null;
		try {
			extraPuzzles = loader.loadByExtension(".cp");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        String line=new String();
       
        // Written with append false, so it overwrites the file and becomes its first line.
        line="version:"+version+"\n";
        appendText(listFileName, line, false);
        if (puzzles9x9!=null) {
        	line="9x9"+"\n";
	        for (int i=0;i<puzzles9x9.length;i++)
	        	line+=(puzzles9x9[i].toString()+"*0\n");
	        appendText(listFileName,line,true);
        }
        
        if(puzzles11x11!=null) {
        	line="11x11"+"\n";
	        for (int i=0;i<puzzles11x11.length;i++)
	        	line+=(puzzles11x11[i].toString()+"*0\n");
	        appendText(listFileName, line, true);
        }
        
        
        line=new String();
        if(puzzles13x13!=null) {
        	line="13x13"+"\n";
	        for (int i=0;i<puzzles13x13.length;i++)
	        	line+=(puzzles13x13[i].toString()+"*0\n");
	        appendText(listFileName, line, true);
        }
        
        if (extraPuzzles!=null) {
        	line=new String();
        	line="Extra"+"\n";
		        for (int i=0;i<extraPuzzles.length;i++)
		        	line+=("/extra/"+extraPuzzles[i].toString()+"*0\n");
        appendText(listFileName,line,true);
        }
        if (oldLines!=null)
        	for (String old : oldLines) {
        		String[] pieces=old.split("[*]");
        		// Header lines such as "9x9" and the "version:" line have one field and are
        		// skipped, as are entries still at "0". Each carried status goes through
        		// updateStatus, which rereads and rewrites the whole file per entry and matches
        		// the old first field as a substring; e.g. old "p*q*r*2" turns the new "p*q*r*0"
        		// into "p*q*r*2".
        		if (pieces.length>3 && !pieces[3].equals("0"))
        			updateStatus(pieces[0], pieces[3]);
        	}
       deleteFilesNotMatching(true, ".cp");
	}

}
