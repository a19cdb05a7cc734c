/*
 * Reports playback progress: type selects DURATION (0) or PRECENT (1), and every instance also
 * carries a current and a maximum duration plus a percent value, all set by the constructor.
 */
package com.zennovel.live.bean.event;

public class PlayerProgressEvent {
	public static int DURATION = 0;
	public static int PRECENT = 1;
	public int type;
	public int currentDuration;
	public int maxDuration;

	public PlayerProgressEvent(int type, int currentDuration, int maxDuration, int precent) {
		this.currentDuration = currentDuration;
		this.maxDuration = maxDuration;
		this.type = type;
		this.precent = precent;
	}

	public int getPrecent() {
		return precent;
	}

	public void setPrecent(int precent) {
		this.precent = precent;
	}

	/**
	 * Only precent is private with accessors; type, currentDuration and maxDuration are public
	 * fields.
	 */
	private int precent;
}
