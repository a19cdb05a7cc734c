/*
 * Single-method callback interface; change takes no arguments and returns nothing.
 */
package com.zennovel.live.activity.lisenser;

public interface FragmentChangeLisenser {
    void change();
}
