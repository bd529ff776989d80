// Stand-in for the Google API client (not served): the builder and the connection-failure listener.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

public class f {
	public interface c_2 {
		void M0(c.c.b.c.c.b_2 connectionResult);
	}

	public static class a_2 {
		public a_2(Context context) {
		}

		public a_2 a(Object api) {
			return this;
		}

		public a_2 e(Activity activity, c_2 listener) {
			return this;
		}

		public f b() {
			return new f();
		}
	}
}
