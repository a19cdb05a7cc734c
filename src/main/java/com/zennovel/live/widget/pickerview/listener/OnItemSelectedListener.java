/*
 * Single-method callback reporting a selected item's integer index.
 */
package com.zennovel.live.widget.pickerview.listener;

/**
 * 滚轮选择器 选择事件监听器
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
