/*
 * Reuses ResultForVideo's paged list shape unchanged under this name.
 */
package com.zennovel.live.bean;

public class ResultForRecommend extends ResultForVideo {
}
