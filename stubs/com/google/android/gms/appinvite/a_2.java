// Stand-in for App Invite (not served): the API handed to the client builder.
package com.google.android.gms.appinvite;

public class a_2 {
	public static final a_2 c = new a_2();
}
