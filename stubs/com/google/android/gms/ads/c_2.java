// Stand-in for Google Mobile Ads (not served): the interstitial's listener; v() is called when a shown ad closes.
package com.google.android.gms.ads;

public abstract class c_2 {
	public void v() {
	}
}
