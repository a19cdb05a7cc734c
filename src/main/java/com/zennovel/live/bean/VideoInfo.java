/*
 * Ties a download entry to the streaming SDK. BaseDownInfo keeps the item, download and episode
 * ids, the size and the state, while this class adds the file type, vid, bitrate and image path.
 * The local path is not stored: PolyvDownloaderManager.localFile derives it from vid on every
 * call.
 */
package com.zennovel.live.bean;

import com.easefun.polyvsdk.PolyvDownloaderManager;

/**
 * A video in the download queue, fetched by the streaming SDK's downloader by vid and bitrate.
 */
public class VideoInfo extends BaseDownInfo {

    private int fileType;
    private String vid;
    private int bitrate;
    private String imagePath;

    public VideoInfo(int fileType, int itemId, String downId, String vid, String episodeId, long fileSize,
                     int bitrate, String imagePath, int downState) {
        // The fifth argument to the parent constructor is fixed at 0 for every video.
        super(itemId, downId, episodeId, fileSize, 0, downState);
        this.fileType = fileType;
        this.vid = vid;
        this.bitrate = bitrate;
        this.imagePath = imagePath;
    }

    @Override
    public int getFileType() {
        return fileType;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String getFileName() {
        // Always null, because a video's file is found by vid, not by name.
        return null;
    }

    @Override
    public String getLocalFilePath() {
        return PolyvDownloaderManager.localFile(vid).getPath();
    }
}
