/*
 * Carries a player state code, one of PREPARED through COMPLETION (1 to 5), together with a
 * duration. Both are public and set at construction.
 */
package com.zennovel.live.bean.event;

public class PlayerStateEvent {
	public static int PREPARED = 1;
	public static int START = 2;
	public static int PAUSE = 3;
	public static int STOP = 4;
	public static int COMPLETION = 5;
	public int state;
	public int duration;

	public PlayerStateEvent(int state, int duration) {
		this.state = state;
		this.duration = duration;
	}

}
