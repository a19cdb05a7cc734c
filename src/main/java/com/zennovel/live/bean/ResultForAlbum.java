/*
 * An album result. It holds the album's class names, image, introduction, play count, collected
 * flag and its list of episodes. Each episode carries its ids, URLs, number, play count, duration,
 * a state, a local path and a check flag. Most episode fields are writable; the album-level fields
 * are readable only.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForAlbum extends BaseResult {

    /**
     * Null when the result carries no response object.
     */
    private ResponseBean response;

    /**
     * The album-level fields; none of them has a setter.
     */
    public static class ResponseBean {

        private String bigClassName;
        private String className;
        private String bcImg;
        private String introduce;
        /**
         * An int, unlike the string playNum in AlbumBean.
         */
        private int playnum;
        /**
         * A string, so callers compare its text rather than testing a boolean.
         */
        private String isCollection;
        /**
         * The album's episodes in list order; may be null.
         */
        private List<CollectionNumsBean> collectionNums;

        /**
         * One episode of the album. The setters change only this local copy.
         */
        public static class CollectionNumsBean {

            /**
             * The getter and setter are named getAId and setAId.
             */
            private String aId;
            private String albumName;
            private String audioUrl;
            /**
             * Read through getvId, which has no setter.
             */
            private String vId;
            private String imgUrl;
            private int collectionNumber;
            private int playFrequency;
            /**
             * Kept as text, not as a number of seconds.
             */
            private String timeLong;
            /**
             * An int state code that callers can change through setState.
             */
            private int state;
            /**
             * Has a setter but no getter, so it can be written here but not read back.
             */
            private String localFilePath;
            /**
             * Read-only here: no setter is shown, so it holds whatever value it was given when the
             * bean was filled.
             */
            private boolean check;

            public String getAId() {
                return aId;
            }

            public void setAId(String aId) {
                this.aId = aId;
            }

            public String getAlbumName() {
                return albumName;
            }

            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public String getvId() {
                return vId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getCollectionNumber() {
                return collectionNumber;
            }

            public void setCollectionNumber(int collectionNumber) {
                this.collectionNumber = collectionNumber;
            }

            public int getPlayFrequency() {
                return playFrequency;
            }

            public void setPlayFrequency(int playFrequency) {
                this.playFrequency = playFrequency;
            }

            public String getTimeLong() {
                return timeLong;
            }

            public void setTimeLong(String timeLong) {
                this.timeLong = timeLong;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setLocalFilePath(String localFilePath) {
                this.localFilePath = localFilePath;
            }

            public boolean isCheck() {
                return check;
            }
        }

        public String getBigClassName() {
            return bigClassName;
        }

        public String getClassName() {
            return className;
        }

        public String getBcImg() {
            return bcImg;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getPlaynum() {
            return playnum;
        }

        public String getIsCollection() {
            return isCollection;
        }

        /**
         * Returns the stored list itself; it may be null when the album has no episodes.
         */
        public List<CollectionNumsBean> getCollectionNums() {
            return collectionNums;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
