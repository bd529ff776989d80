/*
 * Shows the puzzle list as two tabs, easy and hard. Each tab is hosted as its own activity that
 * receives its puzzle names through an intent extra. On creation the screen reads the puzzle index
 * through ConfigFileManager, rebuilding the versioned list once if that read fails, and loads a
 * banner ad. The selected tab is written to default shared preferences on pause and on save, and
 * onResume reads it back, so the last tab survives leaving and returning to the screen.
 */
package com.obnodor;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.obnodor.model.PuzzleIndex;
import com.obnodor.i.ConfigFileManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ListPuzzleActivity extends TabActivity {

	private AdView adView;

	private TabHost tabHost;

	private void saveTab(final int iTab)
	{

		// commit writes synchronously, so the index is stored before onPause or
		// onSaveInstanceState returns.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("currentTab", iTab).commit();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_puzzles);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ConfigFileManager configFileManager = new ConfigFileManager(this, ConfigFileManager.configFileName, true);
		PuzzleIndex puzzleIndex;

		try
		{
			puzzleIndex = configFileManager.readPuzzleIndex();
		}
		catch (final Exception e)
		{
			// If reading fails, the list is written for the current version and read once more; a
			// second failure is not caught and leaves onCreate.
			configFileManager.writeVersionedList(getResources().getString(R.string.app_version), true);
			puzzleIndex = configFileManager.readPuzzleIndex();
		}

		adView = findViewById(R.id.adView2);
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("F305DB29B387D0ABB06CA36790A06EBC");
		AdRequest adRequest = builder.build();

		adView.loadAd(adRequest);

		tabHost = findViewById(android.R.id.tabhost);

		TabSpec easyTab = tabHost.newTabSpec(getResources().getString(R.string.easy));
		TabSpec hardTab = tabHost.newTabSpec(getResources().getString(R.string.hard));

		try
		{

			easyTab.setIndicator(getResources().getString(R.string.easy));
			Intent easyIntent = new Intent(this, Tab1Activity.class);
			// Tab1Activity reads this array under "list11", so the key must match on both sides.
			easyIntent.putExtra("list11", puzzleIndex.getEasyPuzzles());
			easyTab.setContent(easyIntent);
			tabHost.addTab(easyTab);

			hardTab.setIndicator(getResources().getString(R.string.hard));
			Intent hardIntent = new Intent(this, Tab2Activity.class);
			// "list13" is the key the hard tab's activity must read for its names.
			hardIntent.putExtra("list13", puzzleIndex.getHardPuzzles());
			hardTab.setContent(hardIntent);
			tabHost.addTab(hardTab);

		}
		catch (final Exception e)
		{
			// A failure while building the tabs is only printed, and the host keeps whatever tabs
			// were added before it.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		item.getItemId();
		// Returning false leaves every menu item to default handling.
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		final int iTab = getTabHost().getCurrentTab();
		saveTab(iTab);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState)
	{

		int iTab;
		// A null bundle selects the first tab, and any stored index of 0 or more is applied;
		// onResume runs afterwards and sets the tab again from shared preferences.
		if (savedInstanceState == null)
		{
			iTab = 0;
		}
		else
		{
			iTab = savedInstanceState.getInt("currentTab");
		}
		if (iTab >= 0)
		{
			getTabHost().setCurrentTab(iTab);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to tab 0 when nothing has been saved yet.
		final int iTab = prefs.getInt("currentTab", 0);
		getTabHost().setCurrentTab(iTab);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		final int iTab = getTabHost().getCurrentTab();
		saveTab(iTab);
		outState.putInt("currentTab", getTabHost().getCurrentTab());
	}

	@Override
	public void onStart()
	{
		super.onStart();

		try
		{
			// Each time the activity becomes visible, onStart initializes the ads SDK and loads a
			// fresh request into the same banner view, after the load in onCreate.
			MobileAds.initialize(this,
					getResources().getString(R.string.app_id_1));

			adView = findViewById(R.id.adView2);
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addTestDevice("F305DB29B387D0ABB06CA36790A06EBC");

			AdRequest adRequest = builder.build();

			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
