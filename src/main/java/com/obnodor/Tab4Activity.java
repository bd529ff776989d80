/*
 * Lists the extra puzzles passed as "listExtra" and opens a tapped one in MainActivity without
 * ads, loading it with loadExtraCodeword.
 */
package com.obnodor;

import android.annotation.SuppressLint;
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

public class Tab4Activity extends Activity implements View.OnTouchListener {

	PuzzleListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_extra);

		GridView gridView = findViewById(R.id.gridViewExtra);

		String[] listExtra = (String[]) getIntent().getSerializableExtra("listExtra");

		adapter = new PuzzleListAdapter(this, listExtra);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				String puzzleId = adapter.getPuzzleId(position);

				// Open selected puzzle
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setComponent(new ComponentName("com.obnodor", "com.obnodor.MainActivity"));

				// Removes "/extra/" from the id before loading, so "/extra/p7" becomes "p7".
				Codeword codeword = new CodewordLoader(parent.getContext())
						.loadExtraCodeword(puzzleId.replace("/extra/", ""));
				// When the loader returns null the tap does nothing: no activity starts and no
				// status is written.
				if (codeword != null) {
					i.putExtra("codewordObj", codeword);
					startActivity(i);

					// update recently played puzzle list
					ConfigFileManager configFileMgr = new ConfigFileManager(parent.getContext(),
							ConfigFileManager.configFileName, true);
					configFileMgr.updateStatus(codeword.getKey(), "1");
				}
			}
		});

	}

	/**
	 * Returning false leaves touch handling to the view.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
