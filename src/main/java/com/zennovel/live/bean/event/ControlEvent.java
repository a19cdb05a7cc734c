/*
 * Carries a control command for an item: state holds one of the codes PAUSE to FINISH (1 to 6),
 * alongside an item id, a string id and a video flag.
 */
package com.zennovel.live.bean.event;

public class ControlEvent {

    public static int PAUSE = 1;
    public static int START = 2;
    public static int DELETE = 3;
    public static int EXIT = 4;
    public static int RESTART = 5;
    public static int FINISH = 6;

    public int state;
    public int itemId;
    public String downId;
    public int isVideo;
    /**
     * The constructor does not set bitrate or vid, so they stay 0 and null unless they are
     * assigned afterwards.
     */
    public int bitrate;
    public String vid;

    public ControlEvent(int state, int itemId, String downId, int isVideo) {
        this.state = state;
        this.itemId = itemId;
        this.downId = downId;
        this.isVideo = isVideo;
    }
}
