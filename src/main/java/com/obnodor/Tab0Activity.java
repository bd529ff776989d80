/*
 * Lists 9x9 puzzles in a grid and opens the chosen one in the puzzle screen through
 * startActivityWithAd. The names arrive in the "list9" extra and feed PuzzleListAdapter, which
 * maps a grid position back to a puzzle id. Choosing a puzzle loads it with CodewordLoader, marks
 * its status "1" through ConfigFileManager and records it in AppPreferences under "9x9". That
 * record drives the resume button on later visits.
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

public class Tab0Activity extends BaseAdActivity {

	Context context = null;
	PuzzleListAdapter adapter;
	Button resumeButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_9x9);

		GridView gridView = findViewById(R.id.gridView9x9);
		context = this;

		Intent intent = getIntent();
		String[] puzzleNames = (String[]) intent
				.getSerializableExtra("list9");
		adapter = new PuzzleListAdapter(
				this, puzzleNames);
		gridView.setAdapter(adapter);

		try
		{

			String sLastPuzzleName = AppPreferences.getNamedPref(context, "9x9");
			// When a last puzzle name is stored, the resume button shows it and reopens that
			// puzzle; otherwise the resume row is collapsed.
			if (!sLastPuzzleName.equals(""))
			{
				resumeButton = findViewById(R.id.playBtn);
				resumeButton.setText(getResources().getString(R.string.last) + ":" + sLastPuzzleName);

				resumeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						CodewordLoader loader = new CodewordLoader(context);
						// The label uses the stored name from getNamedPref, while the puzzle is
						// reloaded from the id that getStringPref returns for "9x9".
						Codeword codeword = loader.loadCodeword(
								AppPreferences.getStringPref(context, "9x9"));

						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setComponent(new ComponentName("com.obnodor",
								"com.obnodor.MainActivity"));
						intent.putExtra("codewordObj", codeword);
						startActivityWithAd(intent);
					}
				});
			}
			else
			{
				LinearLayout lnrLayout1 = findViewById(R.id.layout1);
				ViewGroup.LayoutParams params = lnrLayout1.getLayoutParams();
				// The height is changed during onCreate, before the first layout pass, so the new
				// value applies without a requestLayout call.
				params.height = 0;
			}

		}
		catch (Exception e)
		{
			// Any failure here leaves the resume row as laid out, and the grid still works.
			e.printStackTrace();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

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
					// Status "1" is written under the opened puzzle's id; a reset rewrites the
					// list and clears it again.
					fManager.updateStatus(codeword.getId(), "1");
					AppPreferences.savePuzzleEntry(context, "9x9", sPuzzleId, codeword.getName());
				}
				catch (Exception e)
				{
					// If loading or saving throws, a toast shows the update message and the intent
					// is still started below, without the codeword extra if loading failed.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.update),
							Toast.LENGTH_LONG).show();
				}

				startActivityWithAd(intent);
			}
		});
	}


}
