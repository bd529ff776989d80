// Stand-in for AppBrain (not served): initialisation and the shared ads object.
package com.appbrain;

import android.content.Context;

public class e {
	private static final d ads = new d();

	public static void b(Context context) {
	}

	public static d a() {
		return ads;
	}
}
