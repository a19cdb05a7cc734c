/*
 * Shares ResultForComment's album and comment shape without change.
 */
package com.zennovel.live.bean;

public class ResultForVideoDetail extends ResultForComment {
}
