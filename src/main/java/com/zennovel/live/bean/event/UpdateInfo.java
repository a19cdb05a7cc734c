/*
 * Carries one int type code in a public field that the constructor sets.
 */
package com.zennovel.live.bean.event;

@SuppressWarnings("unused")
public class UpdateInfo {
    public int type;

    public UpdateInfo(int type) {
        this.type = type;
    }
}
