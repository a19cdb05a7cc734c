/*
 * Holds the app's custom permission names as string constants, grouped in a nested class.
 */
package com.zennovel.live;

public final class Manifest {
    public  static  final class permission{
        public static  final java.lang.String JPUSH_MESSAGE = "com.zennovel.live.permission.JPUSH_MESSAGE";
        public static  final java.lang.String RECEIVE_MSG = "com.zennovel.live.permission.RECEIVE_MSG";

    }
}
