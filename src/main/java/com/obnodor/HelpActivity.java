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

/**
 * Hosts HelpFragment, which shows the bundled help.html page.
 */
public class HelpActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// Add the fragment only on first creation. After a configuration change the framework
		// restores the existing one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new HelpFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fragment that shows the help page in a WebView.
	 */
	public static class HelpFragment extends Fragment {

		WebView webView;

		public HelpFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_help,
					container, false);
			webView = rootView.findViewById(R.id.webView1);
			String sText = ConfigFileManager.readAsset("help.html",rootView.getContext());
			// The asset text is passed as inline data, not as a URL, so '%' and '#' stay as written.
			webView.loadDataWithBaseURL(null, sText, "text/html", "utf8", null);
			return rootView;
		}
	}

}
