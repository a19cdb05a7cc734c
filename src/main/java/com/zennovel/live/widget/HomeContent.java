/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zennovel.live.widget;

public class HomeContent {
}
