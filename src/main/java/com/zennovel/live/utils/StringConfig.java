/*
 * Defines two public string constants whose values are "type" and "userId".
 */
package com.zennovel.live.utils;

public class StringConfig {
    //type类型的type
    public static final String type = "type";
    public static final String USER_ID = "userId";
}
