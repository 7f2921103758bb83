/*
 * Holds the log tag shared within this package and a deprecation-warning entry point.
 */
package com.quaravel.app.widget.refresh;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
	}

}
