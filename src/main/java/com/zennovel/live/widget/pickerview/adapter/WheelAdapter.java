package com.zennovel.live.widget.pickerview.adapter;

/**
 * 滚轮适配器
 *
 * @param <T> the element type
 */
public interface WheelAdapter<T> {

    /**
     * 获取条目个数
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取元素
     *
     * @param index the item index
     * @return the item or null
     */
    T getItem(int index);

    /**
     * 获取条目位置
     *
     * @param o the item object
     * @return the index of the item
     */
    int indexOf(T o);
}
