// Stand-in for Google Mobile Ads (not served): an ad request and its builder.
package com.google.android.gms.ads;

public class e {
	public static class a_2 {
		public a_2 c(String testDeviceId) {
			return this;
		}

		public e d() {
			return new e();
		}
	}
}
