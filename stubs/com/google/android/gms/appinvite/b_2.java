// Stand-in for App Invite (not served): reads the ids of the sent invitations from the result intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class b_2 {
	public static final String EXTRA_IDS = "invitation_ids";

	public static String[] a(int resultCode, Intent data) {
		String[] ids = data == null ? null : data.getStringArrayExtra(EXTRA_IDS);
		return ids == null ? new String[0] : ids;
	}
}
