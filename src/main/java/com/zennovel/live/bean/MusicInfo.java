/*
 * One music entry in the download queue. It reports file type 0, no vid and bitrate 0, and it adds
 * a name, a local path, a source URL and album or episode details.
 */
package com.zennovel.live.bean;

/**
 * A music file in the download queue, fetched from the object store in ranges.
 */
public class MusicInfo extends BaseDownInfo {

    private String fileName;
    private String localFilePath;
    private String sourceUrl;
    private String albumId;
    private String albumName;
    private String episodeNumber;
    private String episodeName;

    /**
     * Parameter order differs from the base constructor: fileSize comes first and itemId second,
     * so callers must match this order.
     */
    public MusicInfo(long fileSize, int itemId, String downId, String fileName, String localFilePath,
                     String episodeId, long currentFileSize, String sourceUrl, int downState) {
        // The shared ids, sizes and state go to the base class; speed stays null there.
        super(itemId, downId, episodeId, fileSize, currentFileSize, downState);
        this.fileName = fileName;
        this.localFilePath = localFilePath;
        // The album and episode fields are left unset here and are null until their setters are
        // called.
        this.sourceUrl = sourceUrl;
    }

    @Override
    public int getFileType() {
        // A fixed value for every music entry.
        return 0;
    }

    @Override
    public String getVid() {
        // Music entries carry no vid.
        return null;
    }

    @Override
    public int getBitrate() {
        // A fixed value of 0 for every music entry.
        return 0;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }
}
