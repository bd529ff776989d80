/*
 * Lists 11x11 puzzles in a grid and starts the puzzle screen with the chosen one. The names arrive
 * from ListPuzzleActivity in the "list11" extra, and PuzzleListAdapter turns a grid position back
 * into a puzzle id. Opening a puzzle loads it with CodewordLoader, sets its status to "1" and
 * records it in AppPreferences under "11x11". The resume button reads that record on the next
 * creation.
 */
package com.obnodor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnodor.adapters.PuzzleListAdapter;
import com.obnodor.model.Codeword;
import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;

public class Tab1Activity extends BaseAdActivity {

	Context context = null;
	PuzzleListAdapter adapter;
	Button resumeButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.list_11x11);
		
		GridView gridView = findViewById(R.id.gridView11x11);
		Intent intent = getIntent();
		String[] puzzleNames = (String[]) intent.getSerializableExtra("list11");
		adapter =
				new PuzzleListAdapter(this, puzzleNames);
		gridView.setAdapter(adapter);
		gridView.refreshDrawableState();

		// Unlike the 9x9 list, this resume setup has no try around it, so an exception here ends
		// onCreate.
		String sLastPuzzleName = AppPreferences.getNamedPref(context, "11x11");
		if (!sLastPuzzleName.equals("")) {
			resumeButton = findViewById(R.id.playBtn11);
			resumeButton.setText(getResources().getString(R.string.last) + ": " + sLastPuzzleName);

			resumeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CodewordLoader loader = new CodewordLoader(context);
					// The puzzle is reloaded from the id stored under "11x11", the key that
					// savePuzzleEntry writes when a grid item is opened.
					Codeword codeword = loader.loadCodeword(
							AppPreferences.getStringPref(context, "11x11"));

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName("com.obnodor",
							"com.obnodor.MainActivity"));
					intent.putExtra("codewordObj", codeword);
					startActivityWithAd(intent);
				}
			});
		}
		else {
			LinearLayout lnrLayout1 = findViewById(R.id.layout11);
			ViewGroup.LayoutParams params = lnrLayout1.getLayoutParams();
			// Zero height collapses the resume row when no last puzzle name is stored; it is set
			// before the first layout pass, so no requestLayout is needed.
			params.height = 0;
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The adapter was built from the "list11" array, so the position is resolved
				// against that array's entries.
				String sPuzzleId = adapter.getPuzzleId(position);

				Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.setComponent(new ComponentName("com.obnodor",
						"com.obnodor.MainActivity"));

				try
				{
					CodewordLoader loader = new CodewordLoader(parent.getContext());

					Codeword codeword = loader.loadCodeword(sPuzzleId);

					intent.putExtra("codewordObj", codeword);

					ConfigFileManager fManager = new ConfigFileManager(
							parent.getContext(), ConfigFileManager.configFileName, true);
					// Marks the opened puzzle with status "1" in the config file before its entry
					// is saved under "11x11".
					fManager.updateStatus(codeword.getId(), "1");
					AppPreferences.savePuzzleEntry(context, "11x11", sPuzzleId, codeword.getName());
				}
				catch (Exception e)
				{
					// On failure a toast shows and the puzzle screen still starts, without the
					// codeword extra if loading threw.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.update),
							Toast.LENGTH_LONG).show();
				}

				startActivityWithAd(intent);
			}
		});

	}



}
