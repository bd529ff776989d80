// Stand-in for AppBrain (not served): the ads object; its show is logged.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class d {
	public boolean a(Context context) {
		Log.i("AdStandIn", "AppBrain interstitial shown: ads");
		return true;
	}
}
