/*
 * Shows the 15x15 puzzle list from the "list15" extra and opens a tapped puzzle in MainActivity.
 * It extends plain Activity, so it calls startActivity directly with none of BaseAdActivity's ad
 * timing. The status update to "1" is written only after the start call.
 */
package com.obnodor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obnodor.adapters.PuzzleListAdapter;
import com.obnodor.i.CodewordLoader;
import com.obnodor.i.ConfigFileManager;
import com.obnodor.model.Codeword;

public class Tab3Activity extends Activity implements View.OnTouchListener {

	PuzzleListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_15x15);

		GridView gridview15x15 = findViewById(R.id.gridView15x15);

		String[] list15 = (String[]) getIntent().getSerializableExtra("list15");

		adapter = new PuzzleListAdapter(this, list15);
		gridview15x15.setAdapter(adapter);

		gridview15x15.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				String puzzleId = adapter.getPuzzleId(position);

				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setComponent(new ComponentName("com.obnodor", "com.obnodor.MainActivity"));

				Codeword codeword = new CodewordLoader(parent.getContext()).loadCodeword(puzzleId);
				i.putExtra("codewordObj", codeword);
				startActivity(i);

				// update recently played puzzle list
				ConfigFileManager configFileMgr = new ConfigFileManager(parent.getContext(),
						ConfigFileManager.configFileName, true);
				configFileMgr.updateStatus(codeword.getKey(), "1");

			}
		});

	}

	/**
	 * Returns false, so touches are not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
