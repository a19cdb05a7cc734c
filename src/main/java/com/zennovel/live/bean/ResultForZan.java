/*
 * A server reply with no fields of its own beyond BaseResult's.
 */
package com.zennovel.live.bean;

public class ResultForZan extends BaseResult {
}
