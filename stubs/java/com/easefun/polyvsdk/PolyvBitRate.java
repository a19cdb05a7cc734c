// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk;

/** Video definitions; the stand-in serves one file per video, whatever the definition. */
public enum PolyvBitRate {
    ziDong(0), liuChang(1), gaoQing(2), chaoQing(3);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
