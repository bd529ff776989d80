package com.obnodor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.obnodor.i.ConfigFileManager;

/**
 * Entry screen. It makes sure the puzzle list file exists and matches the app version, then opens
 * FirstPageActivity.
 */
public class MainSplashScreen extends Activity {

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		new AppPreferences(this);

		boolean needsVersionUpdate = false;

		final ConfigFileManager configFM = new ConfigFileManager(
				this, ConfigFileManager.configFileName, false);

		// If the list exists, the version check runs on the main thread and the screen moves on at
		// once. Otherwise the list is built on a background thread.
		if (configFM.hasListFile())
		{

			try
			{
				// Check if version has changed and rebuild the list
				// if that is the case
				String storedVersion = configFM.readVersion();

				// The stored line is expected to read "version:" followed by the version.
				String currentVersion = "version:" + getResources().getString(R.string.app_version);

				try
				{

					setContentView(R.layout.main_splash_screen);

					if (!currentVersion.equals(storedVersion))
					{

						if (storedVersion.contains("version"))
						{
							// Check the release number
							storedVersion = storedVersion.replace("version:", "");
							currentVersion = currentVersion.replace("version:", "");

							// Dots are removed before the numeric compare, so "1.2.3" and "1.23"
							// both become 123 and count as equal.
							storedVersion = storedVersion.replace(".", "");
							currentVersion = currentVersion.replace(".", "");

							if (Integer.parseInt(currentVersion) != Integer.parseInt(storedVersion))
							{
								needsVersionUpdate = true;
							}

						}
						else
						{
							needsVersionUpdate = true;
						}
					}
				}
				catch (Exception e)
				{

					e.printStackTrace();
					// Any read or parse failure forces the list to be rebuilt.
					needsVersionUpdate = true;
				}

				if (needsVersionUpdate)
				{
					try
					{
						configFM.writeVersionedList(getResources().getString(R.string.app_version), true);
					}
					catch (Exception e)
					{

						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			final Intent intent = new Intent(getBaseContext(), FirstPageActivity.class);

			startActivity(intent);
			// finish() keeps the splash out of the back stack.
			finish();
			return;
		}
		else
		{
			setContentView(R.layout.main_splash_screen);
		}

		// Build the puzzle list in the background while a progress dialog is shown
		progressDialog = ProgressDialog.show(MainSplashScreen.this,
				getResources().getString(R.string.wait_msg),
				getResources().getString(R.string.wait_main), true);
		progressDialog.setCancelable(false);

		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					configFM.writeVersionedList(getResources().getString(R.string.app_version), true);
				}
				catch (Exception e)
				{
					// Continue to the first page even if the list could not be written
				}

				// The dialog is dismissed and the app moves on even when writing failed.
				progressDialog.dismiss();

				final Intent intent = new Intent(getBaseContext(), FirstPageActivity.class);
				startActivity(intent);
				finish();
			}
		};
		//Start the thread
		thread.start();
	}

	// Dismiss the progress dialog so that it is not leaked
	@Override
	protected void onDestroy()
	{
		// Dismisses only a dialog that is still showing.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
