package com.obnodor;

import android.content.Context;

/**
 * Settings of the prompt that asks for a rating: its text, its title, the debug switch and the
 * number of launches before it may appear.
 */
public class RatingPrompt {
	private final Context context;
	private final String email;
	private String message;
	private String title;
	private boolean debug;
	private int minLaunches;

	public RatingPrompt(Context context, String email) {
		this.context = context;
		this.email = email;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setMinLaunches(int minLaunches) {
		this.minLaunches = minLaunches;
	}
}
