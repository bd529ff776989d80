/*
 * Runs the start screen: it titles and styles the toolbar, wires three floating buttons for
 * feedback, leaving the app and resetting saved progress, and places a menu fragment whose two
 * buttons open the puzzle list and the games page. A reset can come from the button or the RESET
 * menu item; the menu path also restores the grid size, clue text size and record preferences.
 * onActivityResult handles an invitation result under request code 0 and logs how many invitations
 * went out to Firebase Analytics. The static firstRun flag gates the rating prompt setup in
 * onCreate.
 */
package com.obnodor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnodor.i.ConfigFileManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class FirstPageActivity extends BaseAdActivity implements
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Static, so it is shared by every instance in the process; onCreate reads it to decide
	 * whether to configure the rating prompt.
	 */
	private static boolean firstRun = true;
	/**
	 * Assigned inside onCreate's first try block; if that block throws earlier, logEvent in
	 * onActivityResult runs on null and its catch prints the exception.
	 */
	private FirebaseAnalytics analytics;
	/**
	 * Holds this activity so the anonymous listeners can pass it to dialogs and ConfigFileManager,
	 * where a plain this would mean the listener.
	 */
	private Context context;

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the only code treated as the invitation flow; other codes go only to
        // the superclass.
        if (requestCode == 0)
		{
            // A cancelled or failed invite, meaning any result other than RESULT_OK, logs nothing.
            if (resultCode == RESULT_OK)
			{
				{
					// Get the invitation IDs of all sent messages
					String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

					try
					{
						// If 20 invitations were sent
						if (ids.length == 20)
						{
							// Only exactly 20 sent invitations set the shared flag; 19 or 21 do
							// not.
							AppPreferences.setShared(this, true);
						}

						Bundle params = new Bundle();
						params.putString(FirebaseAnalytics.Param.ITEM_ID, "shared_content");
						// The item name carries the count, so 3 sent invitations log "shared_3".
						params.putString(FirebaseAnalytics.Param.ITEM_NAME, "shared_" + ids.length);
						analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
            }
        }
    }

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title joins the app name and version resources as the name followed by " (v." and
		// the version and ")"; the installer check below may append to it.
		String title = getResources().getString(R.string.app_name)
				+ " (v." + getResources().getString(R.string.app_version)
				+ ")";
		setTitle(title);
		setContentView(R.layout.activity_first_page);
		context = this;

		// Toolbar, analytics and API client setup share one try, so an exception in any step skips
		// the later ones but lets the screen carry on.
		try
		{
			Toolbar toolbar = findViewById(R.id.toolbar_main);

			toolbar.setTitleTextColor(Color.WHITE);

			setSupportActionBar(toolbar);

			// Obtain the FirebaseAnalytics instance.

			analytics = FirebaseAnalytics.getInstance(this);

			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
			builder.addApi(AppInvite.API);
			// The activity is both lifecycle owner and failure listener, so the client is managed
			// with the activity's lifecycle and connection failures arrive in onConnectionFailed.
			builder.enableAutoManage(this, this);
			builder.build();
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

		try
		{
			// get the id of the installer

			String installerPackage = this.getPackageManager()
					.getInstallerPackageName(this.getPackageName());
			// The installer name can be null when none is recorded, hence the check; any installer
			// whose package name contains "amazon" adds a suffix to the title.
			if (installerPackage != null
					&& installerPackage.contains("amazon"))
			{
				setTitle(title + " - Amazon");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// Built on each tap from context, the activity, because a dialog needs an activity
				// context and not the listener.
				Dialog alert = Dialogs.createFeedbackDialog(context, getString(R.string.feedbackGen),"","");
				alert.show();
			}
		});

		FloatingActionButton fabExit = findViewById(R.id.fabExit);
		fabExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The home screen is started first so the launcher is in front when the process is
				// killed.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				// Killing the process ends every activity and all static state, including
				// firstRun; System.exit follows it.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);

			}
		});
		FloatingActionButton fabReset = findViewById(R.id.fabReset);
		fabReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dialog cannot be cancelled, so the user must pick yes or no, and no does
				// nothing.
				new AlertDialog.Builder(context)
						.setMessage(getResources().getString(R.string.reset_question) + "\n" + getResources().getString(R.string.reset_body))
						.setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								// The files are cleared and the versioned list is rewritten for
								// the current version with every status at 0, so the puzzle index
								// exists again before a list screen reads it.
								ConfigFileManager configFileManager = new ConfigFileManager(context, ConfigFileManager.configFileName, true);
								configFileManager.clearFiles();
								configFileManager.writeVersionedList(getResources().getString(R.string.app_version), false);
							}
						})
						.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
							}
						}).show();

			}
		});

		// On re-creation the fragment manager restores MenuFragment itself; adding it again would
		// put a second copy in the container.
		if (savedInstanceState == null)
		{
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			MenuFragment mainFragment = new MenuFragment();
			fragmentTransaction.add(R.id.container, mainFragment);
			fragmentTransaction.commit();
		}

		if (firstRun)
		{
			AppPreferences.getStoreRating(this);
			RatingPrompt ratingPrompt = new RatingPrompt(this, "feedback@mail.example");
			ratingPrompt.setMessage(getResources().getString(R.string.rate_msg1));
			ratingPrompt.setTitle(getResources().getString(R.string.app_name));
			ratingPrompt.setDebug(false);
			// The prompt is given a minimum of 5 launches, the same threshold the comparison below
			// uses.
			ratingPrompt.setMinLaunches(5);
			long launchCounts = AppPreferences.launchCount;
			// Compares the stored launch count against 5: a count of 3 gives -1, 5 gives 0 and 8
			// gives 1.
			int launchCompare = launchCounts < 5L ? -1 : launchCounts == 5L ? 0 : 1;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first_page, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.RESET)
		{
			new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.reset_question) + "\n" + getResources().getString(R.string.reset_body)).setCancelable(false).setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						ConfigFileManager fileManager = new ConfigFileManager(context, ConfigFileManager.configFileName, true);
						fileManager.clearFiles();
						fileManager.writeVersionedList(getResources().getString(R.string.app_version), false);
						// Unlike the floating reset button, this path also sets the grid size
						// setting to "2", the clue text size to 18 and the record to 0.
						AppPreferences.setGridSizeSetting(context, "2");
						AppPreferences.setClueTextSize(context, 18L);
						AppPreferences.setCruciRecord(context, 0L);
					}
				}).setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
					}
				}).show();

		}
		// Returns true for every item, so no selection reaches the superclass handler.
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Fragment with the main menu buttons and the banner ad.
	 */
	public static class MenuFragment extends Fragment {

		/**
		 * The buttons are kept as fields so onResume can turn them back to white after returning
		 * from the screen a tap opened.
		 */
		View rootView;
		Button playButton;
		Button gamesButton;

		public MenuFragment()
		{
		}

		private void readClock()
		{
			Calendar cal = Calendar.getInstance();
			int currentMillisecond = cal.get(Calendar.MILLISECOND);//milisecond
			int currentSecond = cal.get(Calendar.SECOND);//second
			int currentMinute = cal.get(Calendar.MINUTE);//minute
			// Calendar.HOUR is the 12-hour field (0 to 11), unlike HOUR_OF_DAY (0 to 23); at 15:00
			// it gives 3.
			int currentHour = cal.get(Calendar.HOUR);//hour
			int currentHourofDay = cal.get(Calendar.HOUR_OF_DAY);//hour in 24h format
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			rootView = inflater.inflate(R.layout.fragment_first_page, container,
					false);

			readClock();

			// Ad setup sits in a try so that an initialization or lookup failure leaves the menu
			// usable without a banner.
			try
			{

				MobileAds.initialize(this.getActivity(),
					getResources().getString(R.string.app_id_1));
				AdView adView = rootView.findViewById(R.id.adView);

				AdRequest.Builder builder = new AdRequest.Builder();
				// Requests from a device registered as a test device are served test ads instead
				// of live ones.
				builder.addTestDevice("F305DB29B387D0ABB06CA36790A06EBC");
				AdRequest adRequest = builder.build();
				adView.loadAd(adRequest);

			}

			catch (Exception e)
			{
				// Nothing to do
			}

			gamesButton = rootView.findViewById(R.id.gamesBtn);
			gamesButton.setTextColor(Color.WHITE);
			gamesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Turns green on tap. onResume sets it back to white.
					gamesButton.setTextColor(Color.GREEN);

					Intent intent = new Intent(Intent.ACTION_MAIN);

					// The explicit package and class name make the intent resolve only to that
					// activity, whatever its ACTION_MAIN action.
					intent.setComponent(new ComponentName("com.obnodor",
							"com.obnodor.AllGamesActivity"));

					startActivity(intent);

				}
			});

			// The play button follows the same green-then-white pattern and opens the tabbed
			// puzzle list.
			playButton = rootView.findViewById(R.id.playBtn);
			playButton.setTextColor(Color.WHITE);
			playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					playButton.setTextColor(Color.GREEN);
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName("com.obnodor",
							"com.obnodor.ListPuzzleActivity"));
					startActivity(intent);
				}
			});

			return rootView;
		}

		@Override
		public void onResume()
		{
			// onCreateView always runs before onResume, so both buttons exist here; they are reset
			// because the fragment resumes when the user returns from the opened screen.
			super.onResume();
			playButton.setTextColor(Color.WHITE);
			gamesButton.setTextColor(Color.WHITE);

			readClock();

		}

	}



}
