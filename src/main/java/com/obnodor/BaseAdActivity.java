/*
 * Base activity that controls when interstitials appear and which of three sources is tried first:
 * AdMob, AppLovin MAX, and an AppBrain object reached through short-named calls. onCreate
 * initialises the SDKs and fills the static ad fields. startActivityWithAd, maybeShowAd and the
 * back-press path then check a five-minute window stored as "adsTime". They choose a fallback
 * order from a counter stored as "adsCounter" in the "adsManager" preferences. The MAX listener
 * callbacks request a new MAX interstitial after each close, display failure or load failure.
 */
package com.obnodor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appbrain.i;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

public class BaseAdActivity extends AppCompatActivity implements View.OnTouchListener, MaxAdListener {

	/**
	 * Static, so every activity built on this class shares one MAX interstitial;
	 * loadMaxInterstitial replaces it and registers the replacing activity as its listener.
	 */
	private static MaxInterstitialAd maxInterstitial;
	/**
	 * Also static and package-visible; each onCreate overwrites it with a new AdMob interstitial
	 * bound to that activity.
	 */
	static InterstitialAd admobInterstitial;
	/**
	 * Consecutive MAX load failures for this activity instance, used as the exponent of the retry
	 * delay and reset by onAdLoaded.
	 */
	private int retryCount;
	/**
	 * Static, so it stays false for the rest of the process after the first onCreate.
	 */
	private static boolean firstLaunch = true;
	private static i appBrainAd;
	/**
	 * Copy of the stored counter as last read by incrementAdsCounter, kept in 0 to 9.
	 */
	static long adsCounter;

	/**
	 * Tries the sources in an order chosen by _try and falls through to the next source when one
	 * has nothing ready; its only caller, maybeShowAd, passes 0 to 4.
	 */
	private void showFirstAvailableAd(int _try) {
		switch (_try) {
			case 0:
				if (admobInterstitial.isLoaded())
					admobInterstitial.show();
				else {
					if (maxInterstitial.isReady())
						maxInterstitial.showAd();
					else {
						appBrainAd.o(this);
					}
				}
				break;
			case 1:
				if (maxInterstitial.isReady())
					maxInterstitial.showAd();
				else {
					if (admobInterstitial.isLoaded())
						admobInterstitial.show();
					else {
						appBrainAd.o(this);
					}

				}
				break;
			case 2:
				// Here appBrainAd.o is called first and a true result ends the attempt; on false,
				// MAX and then AdMob are tried, and o is called again as the last fallback.
				if (appBrainAd.o(this)) {
				} else {
					if (maxInterstitial.isReady()) {
						maxInterstitial.showAd();
					} else if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					} else {
						appBrainAd.o(this);
					}

				}
				break;
			case 3:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else if (maxInterstitial.isReady()) {
					maxInterstitial.showAd();
				} else
					appBrainAd.o(this);
				break;
			case 4:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else if (maxInterstitial.isReady()) {
					maxInterstitial.showAd();
				} else
					appBrainAd.o(this);
				break;
			default:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else if (!appBrainAd.o(this)) {
					appBrainAd.o(this);
				}
				break;
		}
	}

	/**
	 * Reads the counter from preferences; when update is true it advances the counter and writes
	 * it back, wrapping past 9 to 0 so the result stays in 0 to 9 (a stored 9 becomes 10, then 0).
	 * With update false the stored value is returned and nothing is written.
	 */
	private int incrementAdsCounter(Context context, boolean update) {
		SharedPreferences prefs = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
		adsCounter = prefs.getLong("adsCounter", 0);
		SharedPreferences.Editor editor = prefs.edit();

		if (update) {
			adsCounter++;
			if (adsCounter > 9) {
				adsCounter = 0;
			}
			editor.putLong("adsCounter", adsCounter);
			editor.apply();
		}
		return (int) adsCounter;
	}

	private void loadAdmobInterstitial() {
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		// TestDevices
		requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = requestBuilder.build();

		admobInterstitial.loadAd(new AdRequest.Builder().build());
		admobInterstitial.loadAd(adRequest);
	}

	/**
	 * Uses its own table: cases 2 and 4 go straight to appBrainAd.o. Both calls in
	 * startActivityWithAd pass a value taken modulo 4, so from there only cases 0 to 3 are
	 * reached.
	 */
	public void showAdAt(int cycle) {
		switch (cycle) {
			case 0:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else {
					if (maxInterstitial.isReady())
						maxInterstitial.showAd();
					else {
						appBrainAd.o(this);
					}
				}
				break;
			case 1:
				if (maxInterstitial.isReady())
					maxInterstitial.showAd();
				else {
					if (admobInterstitial.isLoaded())
						admobInterstitial.show();
					else
						appBrainAd.o(this);

				}
				break;
			case 2:
				appBrainAd.o(this);
				break;
			case 3:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else {
					if (maxInterstitial.isReady())
						maxInterstitial.showAd();
					else {
						appBrainAd.o(this);
					}

				}
				break;
			case 4:
				appBrainAd.o(this);
				break;
			default:
				if (admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} else if (!appBrainAd.o(this)) {
					appBrainAd.o(this);
				}
				break;
		}
	}

	/**
	 * Creates a new MAX interstitial on each call, destroys the one it replaces in the shared static.
	 * Retries in the callbacks below act on the latest instance.
	 */
	void loadMaxInterstitial() {
		if (maxInterstitial != null)
			maxInterstitial.destroy();
		maxInterstitial = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", this);
		maxInterstitial.setListener(this);
		// Load the first ad
		maxInterstitial.loadAd();
	}

	/**
	 * A stored 0 (the default, and the value onCreate writes on first launch) makes the time since
	 * the last ad huge, so the five-minute checks let the next ad through.
	 */
	protected long getLastAdTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
		return prefs.getLong("adsTime", 0);
	}

	/**
	 * apply writes to disk asynchronously, but the in-memory preferences change at once, so a
	 * following getLastAdTime already sees the new time.
	 */
	protected void setLastAdTime(Context context, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE).edit();
		editor.putLong("adsTime", time);
		editor.apply();
	}

	/**
	 * Returns early when the last ad was under five minutes ago, unless last_solved is true.
	 * Otherwise the counter is advanced first and the new value picks an order; for example a
	 * stored 4 becomes 5, which selects order 1 (MAX first).
	 */
	public void maybeShowAd(boolean last_solved) {
		try {
			long timeNow = System.currentTimeMillis();
			if (((timeNow - getLastAdTime(this)) < 5 * 60 * 1000) && (!last_solved)) {
				return;
			}
			setLastAdTime(this, timeNow);
			int adCycle = incrementAdsCounter(this, true);
			setLastAdTime(this, timeNow);
			// Counter values map to orders: 0 to order 0; 1, 5, 6 and 9 to order 1; 2 and 7 to
			// order 2; 3 and 8 to order 3; 4 to order 4.
			switch (adCycle) {
				case 1:
				case 5:
				case 6:
				case 9:
					showFirstAvailableAd(1);
					break;
				case 2:
				case 7:
					showFirstAvailableAd(2);
					break;
				case 3:
				case 8:
					showFirstAvailableAd(3);
					break;
				case 4:
					showFirstAvailableAd(4);
					break;
				default:
					showFirstAvailableAd(0);
					break;

			}

		} catch (Exception e) {
			// Any exception is printed and no ad is shown.
			e.printStackTrace();
		}
	}

	/**
	 * Every path starts intent, and any ad call comes after that start. The checks run in a fixed
	 * order: the five-minute window, then launch count, then games since opening, then Wi-Fi, and
	 * only then the stored counter.
	 */
	public void startActivityWithAd(final Intent intent) {
		try {
			long playedSinceOpened = AppPreferences.getPlayedSinceOpened(this);
			AppPreferences.getStoreRating(this);
			long timeNow = System.currentTimeMillis();
			long timeDiff = (timeNow - getLastAdTime(this));
			if (timeDiff < (5 * 60 * 1000)) {
				System.out.println("time:" + timeDiff);
				startActivity(intent);
				return;
			}

			// Taken when launchCount is above 10 or is a nonzero even number; the slot is
			// (launchCount + playedSinceOpened) mod 4, so launchCount 4 with 3 games gives 7 mod 4
			// = 3.
			if ((AppPreferences.launchCount > 10) || ((AppPreferences.launchCount != 0) && ((AppPreferences.launchCount % 2) == 0))) {
				setLastAdTime(this, timeNow);
				startActivity(intent);
				showAdAt((int) ((AppPreferences.launchCount + playedSinceOpened) % 4));
				return;
			} else if (playedSinceOpened > 5) {
				startActivity(intent);
				showAdAt((int) (playedSinceOpened % 4));
				return;
			}
			// If the Wi-Fi check throws, the exception is printed and control continues to the
			// counter-based choice below.
			try {
				if (playedSinceOpened <= 1 || !Dialogs.isWifiConnected(this)) {
					startActivity(intent);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The counter advances only when no earlier branch returned. Values 1 and 2 try AdMob,
			// then appBrainAd.o; 3 and 5 try AdMob, then the object from com.appbrain.e.a(); 7
			// tries AdMob alone; every other value just starts the activity.
			int adCycle = incrementAdsCounter(this, true);
			switch (adCycle) {
				case 2:
					try {
						startActivity(intent);
						if (admobInterstitial.isLoaded()) {
							admobInterstitial.show();
						} else {
							appBrainAd.o(this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					startActivity(intent);
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					} else {
						appBrainAd.o(this);
					}
					break;
				case 3:
				case 5:
					startActivity(intent);
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					} else {
						com.appbrain.d adInt = com.appbrain.e.a();
						adInt.a(this);
					}
					break;
				case 7:
					startActivity(intent);
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					}
					break;
				default:
					startActivity(intent);
					break;
			}
		} catch (Exception e) {
			// Any exception still ends with the intent being started.
			e.printStackTrace();
			startActivity(intent);
		}

	}

	/**
	 * Called from onBackPressed. Outside the five-minute window, and only when games since opening
	 * is above 1 and a multiple of 3 (3, 6, 9, ...), it records the time and reads the counter
	 * without advancing it.
	 */
	public void showExitAd() {
		try {
			AppPreferences.getStoreRating(this);
			long timeNow = System.currentTimeMillis();
			long timeDiff = (timeNow - getLastAdTime(this));
			if (timeDiff < (5 * 60 * 1000))
				return;
			long playedSinceOpened = AppPreferences.getPlayedSinceOpened(this);

			if ((playedSinceOpened > 1) && ((playedSinceOpened % 3) == 0)) {
				setLastAdTime(this, timeNow);
				int exitCycle = incrementAdsCounter(this, false);

				// Counter 1 goes back and then tries AdMob or appBrainAd.o; 0, 2 and 4 only call
				// appBrainAd.o; 3 only goes back; 5 to 9 do nothing here, which leaves the back
				// step to onBackPressed.
				switch (exitCycle) {
					case 1:
						// onBackPressed skips its own back when this one finished the activity.
						super.onBackPressed();
						if (admobInterstitial.isLoaded()) {
							admobInterstitial.show();
						} else {
							appBrainAd.o(this);
						}
						break;
					case 0:
					case 2:
					case 4:
						appBrainAd.o(this);
						break;
					case 3:
						super.onBackPressed();
						break;
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onAdClicked(MaxAd arg0) {
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, int code) {
		// A failed display and a closed ad both request the next MAX interstitial at once, so a
		// new one starts loading right away.
		maxInterstitial.loadAd();
	}

	@Override
	public void onAdDisplayed(MaxAd arg0) {
	}

	@Override
	public void onAdHidden(MaxAd arg0) {
		maxInterstitial.loadAd();
	}

	@Override
	public void onAdLoadFailed(String adUnitId, int code) {
		// The delay is 2^min(6, retryCount) seconds: the third failure in a row waits 8 s, and the
		// sixth and every later failure wait 64 s.
		retryCount++;

		// Exponentially increase the delay between each retry up to 64 seconds
		long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
		// The no-argument Handler posts to the looper of the thread that runs this callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				maxInterstitial.loadAd();
			}
		}, delayMillis);
	}

	@Override
	public void onAdLoaded(MaxAd arg0) {
		// Reset retry attempt
		retryCount = 0;
	}

	@Override
	public void onBackPressed() {
		try {
			showExitAd();
			if (!isFinishing())
				super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ad objects created here go into static fields, so the most recently created activity
	 * owns them.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			MobileAds.initialize(this);
			com.appbrain.e.b(this);
			AppLovinSdk.getInstance(this).setMediationProvider("max");
			// MAX loading waits for the SDK init callback, so maxInterstitial stays null until
			// that callback has run.
			AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
				@Override
				public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
					loadMaxInterstitial();
				}
			});

			// Only the first creation in a process zeroes the last-ad time and the
			// games-since-opening count, so a timestamp from an earlier session cannot hold back
			// the first ad check.
			if (firstLaunch) {
				setLastAdTime(this, 0);
				AppPreferences.setPlayedSinceOpened(this, 0);
				firstLaunch = false;
			}

			i appBrainAds = i.f();
			appBrainAds.j(com.appbrain.b_2.g);
			appBrainAd = appBrainAds;
			appBrainAd.i(this);

			// Creates a new AdMob interstitial for each activity, taking its ad unit from the
			// interstitial string resource, and replaces the static one.
			admobInterstitial = new InterstitialAd(this);
			admobInterstitial.setAdUnitId(getString(R.string.interstitial));

			admobInterstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					// Each onAdClosed() callback requests a new load.
					loadAdmobInterstitial();
				}
			});

			loadAdmobInterstitial();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Returning false leaves every touch event unconsumed, so the view's own handling still runs.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;

	}

}
