/*
 * Empty class with no fields, so an instance carries nothing beyond its type.
 */
package com.zennovel.live.bean.event;

@SuppressWarnings("unused")
public class HomeFEvent {

}
