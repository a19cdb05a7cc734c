/*
 * A result with nothing beyond BaseResult's code, which is its only content.
 */
package com.zennovel.live.bean;

public class ResultForAddCollect extends BaseResult {
}
