/*
 * Adds no field to BaseResult; only the inherited fields exist.
 */
package com.zennovel.live.bean;

public class ResultForSub extends BaseResult {
}
