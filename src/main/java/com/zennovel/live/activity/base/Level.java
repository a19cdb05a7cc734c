/*
 * Two int constants, 1 and 2, for a first and a second level.
 */
package com.zennovel.live.activity.base;

public class Level {
    public static final int F_LEVEL = 1;
    public static final int S_LEVEL = 2;
}
