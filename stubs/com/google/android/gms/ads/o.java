// Stand-in for Google Mobile Ads (not served): the SDK's initialisation; nothing contacts a network.
package com.google.android.gms.ads;

import android.content.Context;

public class o {
	public static void a(Context context) {
	}

	public static void b(Context context, String appId) {
	}
}
