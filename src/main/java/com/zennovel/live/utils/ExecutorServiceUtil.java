/*
 * Declares an empty class with no fields or methods.
 */
package com.zennovel.live.utils;

public class ExecutorServiceUtil {
}
