// Stand-in for AppBrain (not served): an ad placement id.
package com.appbrain;

public class b_2 {
	public static final b_2 g = new b_2("default");

	final String name;

	b_2(String name) {
		this.name = name;
	}
}
