// Stand-in for AppBrain (not served): an interstitial builder whose show always succeeds and is logged.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class i {
	private b_2 adId = b_2.g;

	public static i f() {
		return new i();
	}

	public i j(b_2 adId) {
		this.adId = adId;
		return this;
	}

	public i i(Context context) {
		return this;
	}

	public boolean o(Context context) {
		Log.i("AdStandIn", "AppBrain interstitial shown: " + adId.name);
		return true;
	}
}
