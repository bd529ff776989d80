// Stand-in for AppLovin MAX (not served): the listener of an interstitial.
package com.applovin.mediation;

public interface MaxAdListener {
	void onAdLoaded(MaxAd ad);

	void onAdDisplayed(MaxAd ad);

	void onAdHidden(MaxAd ad);

	void onAdClicked(MaxAd ad);

	void onAdLoadFailed(String adUnitId, int code);

	void onAdDisplayFailed(MaxAd ad, int code);
}
