/*
 * Takes HeadlineBean's shape unchanged under this name.
 */
package com.zennovel.live.bean;

public class ResultForHotNews extends HeadlineBean {
}
