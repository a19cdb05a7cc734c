// Stand-in for the Umeng social SDK (share and QQ/Weibo sign-in service; not served here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA
}
