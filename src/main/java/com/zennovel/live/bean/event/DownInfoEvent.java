/*
 * Carries a media item's album and episode details, an int video flag, a source path, a state
 * code, a cover image path and play figures. It also holds progress fields such as speed, file
 * name, target size, start position, local path and item id. The constructor fills only the album,
 * episode, media, state, image and play fields, so speed, fileName, targetFileSize, startPos,
 * localFilePath and itemId stay null or zero until their setters run. Every field can be changed
 * through a setter.
 */
package com.zennovel.live.bean.event;

public class DownInfoEvent {
    private String speed;
    private String fileName;
    /**
     * These are longs, so they can hold values beyond int range. Both are 0 until
     * setTargetFileSize or setStartPos is called.
     */
    private long targetFileSize;
    private long startPos;
    private String localFilePath;
    private int itemId;
    private String imagePath;
    private String albumName;
    private String albumId;
    private String episodeName;
    private String episodeNumber;
    private String episodeId;
    /**
     * An int rather than a boolean. getIsVideo and isVideo both read it, and setIsVideo and
     * setVideo both write it.
     */
    private int isVideo;
    private String sourcePath;


    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Holds codes that this class does not define. The constructor sets it and setState may change
     * it later.
     */
    private int state;

    /**
     * playNum and playFrequency come from constructor parameters with different names; see the
     * assignments below.
     */
    private String playNum;
    private String playFrequency;
    private String timeLong;

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getPlayFrequency() {
        return playFrequency;
    }

    public void setPlayFrequency(String playFrequency) {
        this.playFrequency = playFrequency;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    /**
     * Takes twelve values and stores each as given, with no null or range checks. imagePath comes
     * after state in the argument list, and the video flag is an int.
     */
    public DownInfoEvent(String albumName, String albumId, String episodeName, String episodeNumber
            , String episodeId, int isVideo, String sourcePath, int state, String imagePath, String totalPlayNum, String itemPlayNum, String timeLong) {
        this.albumName = albumName;
        this.albumId = albumId;
        this.episodeName = episodeName;
        this.episodeNumber = episodeNumber;
        this.episodeId = episodeId;
        this.isVideo = isVideo;
        this.sourcePath = sourcePath;
        this.state = state;
        this.imagePath = imagePath;

        // The mapping is not name for name: totalPlayNum goes into playNum and itemPlayNum goes
        // into playFrequency. For example, passing "120" and "3" makes getPlayNum return "120" and
        // getPlayFrequency return "3".
        this.playNum = totalPlayNum;
        this.playFrequency = itemPlayNum;
        this.timeLong = timeLong;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTargetFileSize() {
        return targetFileSize;
    }

    public void setTargetFileSize(long targetFileSize) {
        this.targetFileSize = targetFileSize;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * Returns the same int as getIsVideo, even though its name reads like a boolean getter.
     */
    public int isVideo() {
        return isVideo;
    }

    /**
     * Writes the same field as setIsVideo, so the two setters are interchangeable.
     */
    public void setVideo(int video) {
        isVideo = video;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
