/*
 * Holds compile-time constants for debug and filter switches, a screen orientation value, and a
 * hint shown when encoding orientation changes during streaming.
 */
package com.zennovel.live.utils;

public class Config {

	public static final boolean DEBUG_MODE = false;

	public static final boolean FILTER_ENABLED = false;

	public static final int SCREEN_ORIENTATION = 1;

	public static final String HINT_ENCODING_ORIENTATION_CHANGED = "Encoding orientation had been changed. " +
			"Stop streaming first and restart streaming will take effect";
}
