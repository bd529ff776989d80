// Stand-in for Google Mobile Ads (not served): an interstitial that loads at once and logs each show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class k {
	private String adUnitId;
	private c_2 listener;
	private boolean loaded;

	public k(Context context) {
	}

	public void f(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void d(c_2 listener) {
		this.listener = listener;
	}

	public void c(e request) {
		loaded = true;
	}

	public boolean b() {
		return loaded;
	}

	public void i() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("AdStandIn", "AdMob interstitial shown: " + adUnitId);
		if (listener != null)
			listener.v();
	}
}
