/*
 * Holds the address fields and publish name for one stream, fixed at construction, plus preview,
 * nickname and avatar, which may be set later. Getters return stored values, and only setAvatar
 * changes its input before storing it.
 */
package com.easefun.polyvsdk.rtmp.core.vo;

/**
 * 直播信息VO
 */
public class PolyvPublishVO {

    private String preview;
    private String nickname;
    private String avatar;
    private final String url;
    private final String host;
    private final String app;
    //推流码（唯一标识）
    private final String publishName;
    //是否开启NGB
    private final boolean isNgbEnabled;
    //ngb 备份地址
    private final String bakUrl;

    public PolyvPublishVO(String url, String host, String app, String publishName, boolean isNgbEnabled, String bakUrl) {
        this.url = url;
        this.host = host;
        this.app = app;
        this.publishName = publishName;
        this.isNgbEnabled = isNgbEnabled;
        this.bakUrl = bakUrl;
    }

    public String getApp() {
        return app;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns a new array, always in the order preview, nickname, avatar; any of these may be null
     * if never set.
     */
    public String[] getInfoArr() {
        return new String[]{preview, nickname, avatar};
    }

    public String getNickname() {
        return nickname;
    }

    public String getPreview() {
        return preview;
    }

    public String getPublishName() {
        return publishName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNgbEnabled() {
        return isNgbEnabled;
    }

    public void setAvatar(String avatar) {
        // A null value or the text "null" is ignored, so the earlier avatar is kept.
        if(avatar==null || "null".equals(avatar)) return;
        if(avatar.startsWith("//")) avatar=String.format("http:%s",avatar);
        else if (avatar.startsWith("/")) avatar=String.format("http://livestatic.cdn.example%s",avatar);
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }


}
