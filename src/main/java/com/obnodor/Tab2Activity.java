/*
 * Shows the 13x13 puzzle list passed in the "list13" extra and opens a chosen puzzle in
 * MainActivity through startActivityWithAd, so the base class's ad rules apply. A button resumes
 * the puzzle stored under the "13x13" preference, and its row is collapsed when nothing is stored.
 * Choosing a grid item also sets the puzzle's status to "1" in the config file and saves it as the
 * last played entry.
 */
package com.obnodor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnodor.adapters.PuzzleListAdapter;
import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Codeword;

public class Tab2Activity extends BaseAdActivity {

	PuzzleListAdapter adapter;
	Context appContext = null;
	Button playButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first so the base class has set up the shared ad objects before any click reaches
		// startActivityWithAd.
		super.onCreate(savedInstanceState);

		appContext = this;

		setContentView(R.layout.list_13x13);

		GridView gridview13x13 = findViewById(R.id.gridView13x13);

		String[] list13 = (String[]) getIntent().getSerializableExtra("list13");

		adapter = new PuzzleListAdapter(this, list13);
		gridview13x13.setAdapter(adapter);
		gridview13x13.refreshDrawableState();

		// activation of last played button
		String lastPlayed = AppPreferences.getNamedPref(appContext, "13x13");

		// An empty stored name leaves the button unwired and collapses the resume row by setting
		// its height to 0.
		if (!lastPlayed.equals("")) {
			playButton = findViewById(R.id.playBtn13);
			String t = getResources().getString(R.string.last);
			playButton.setText(t + ": " + lastPlayed);

			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loads the puzzle through getStringPref for the same "13x13" key that the
					// label read through getNamedPref.
					Codeword codeword = new CodewordLoader(appContext)
							.loadCodeword(AppPreferences.getStringPref(appContext, "13x13"));
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setComponent(new ComponentName("com.obnodor", "com.obnodor.MainActivity"));

					i.putExtra("codewordObj", codeword);
					startActivityWithAd(i);

				}
			});
		} else {
			LinearLayout mLayout = findViewById(R.id.layout13);
			// Hide the layout
			LayoutParams params = mLayout.getLayoutParams();
			params.height = 0;

		}

		gridview13x13.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				String puzzleId = adapter.getPuzzleId(position);

				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setComponent(new ComponentName("com.obnodor", "com.obnodor.MainActivity"));

				// retrieve & manage selected puzzle
				try {
					// If any step in this block throws, the extras and saved entries set after it
					// are skipped.
					Codeword codeword = new CodewordLoader(parent.getContext()).loadCodeword(puzzleId);

					i.putExtra("codewordObj", codeword);

					// update recently played puzzle list
					ConfigFileManager configFileMgr = new ConfigFileManager(parent.getContext(),
							ConfigFileManager.configFileName, true);
					configFileMgr.updateStatus(codeword.getKey(), "1");

					AppPreferences.savePuzzleEntry(appContext, "13x13", puzzleId, codeword.getTitle());

				} catch (Exception e) {
					// The toast only reports the failure; the start below still runs, without the
					// codewordObj extra if loading itself failed.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.update),
							Toast.LENGTH_LONG).show();
				}

				startActivityWithAd(i);
			}

		});

	}

}
