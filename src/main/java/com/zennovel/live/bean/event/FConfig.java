/*
 * Codes for FEvent: REMOVE (0) and ADD (1) are operations, and MUSIC_PLAY_FRAGMENT (0) is a type.
 */
package com.zennovel.live.bean.event;

@SuppressWarnings("unused")
public class FConfig {
	public static final int REMOVE = 0;
	public static final int ADD = 1;
	public static final int MUSIC_PLAY_FRAGMENT = 0;

}
