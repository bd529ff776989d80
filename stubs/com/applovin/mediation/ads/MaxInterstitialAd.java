// Stand-in for AppLovin MAX (not served): an interstitial that loads at once and logs each show.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd implements MaxAd {
	private final String adUnitId;
	private MaxAdListener listener;
	private boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		this.adUnitId = adUnitId;
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		// Reports the ad as loaded at once, unlike AppLovin MAX, which loads asynchronously.
		listener.onAdLoaded(this);
	}

	public void destroy() {
		ready = false;
		listener = null;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
		Log.i("AdStandIn", "AppLovin MAX interstitial shown: " + adUnitId);
		listener.onAdDisplayed(this);
		listener.onAdHidden(this);
	}
}
