/*
 * Shows a bundled HTML games page inside a WebView. The activity adds the fragment only on first
 * creation. The fragment then reads the asset text through ConfigFileManager and hands it to the
 * WebView as inline data when it builds its view.
 */
package com.obnodor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obnodor.i.ConfigFileManager;

public class AllGamesActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games);
		// A non-null bundle means the system is re-creating the activity and restores the fragment
		// itself, so adding another here would stack a second copy in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new GamesFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.games, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fragment that shows the games page in a WebView.
	 */
	public static class GamesFragment extends Fragment {

		WebView webView;
		public GamesFragment()
		{
		}

		@Override
		public View onCreateView(
				LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState
		) {
			// attachToRoot is false because the fragment manager inserts the returned view into
			// the container; attaching here would add it twice.
			View rootView = inflater.inflate(R.layout.fragment_games,
					container, false);
			webView = rootView.findViewById(R.id.webView2);
			String sText = ConfigFileManager.readAsset("games_it.html",rootView.getContext());
			webView.loadDataWithBaseURL(null, sText, "text/html", "utf-8", null);
			return rootView;
		}
	}

}
