// Stand-in for the AppLovin SDK (not served): initialisation finishes at once.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static final AppLovinSdk instance = new AppLovinSdk();

	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	public static AppLovinSdk getInstance(Context context) {
		return instance;
	}

	public void setMediationProvider(String provider) {
	}

	public static void initializeSdk(Context context, SdkInitializationListener listener) {
		// Calls the listener at once, unlike AppLovin, which finishes initialising asynchronously.
		listener.onSdkInitialized(new AppLovinSdkConfiguration());
	}
}
