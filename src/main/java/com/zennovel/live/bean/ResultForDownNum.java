/*
 * Model of a list reply whose entries describe albums with an id, a name, an audio URL, play and
 * collection counts and a time_long length. Unlike most replies in this package, every entry field
 * has a setter, so entries can be built or changed after parsing. downed, imgUrl, localFilePath
 * and vId have setters but no getters in this class. state and check can be both written and read.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForDownNum extends BaseResult {

    private List<ResponseBean> response;

    public static class ResponseBean {

        private String id;
        private String album_name;
        private String audio_url;
        private int play_frequency;
        private int collection_number;
        private int time_long;
        private boolean downed;
        /**
         * An int whose values are not interpreted in this class.
         */
        private int state;
        private String imgUrl;
        /**
         * Tick flag, written through setCheck and read through isCheck.
         */
        private boolean check;
        private String localFilePath;
        private String vId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getPlay_frequency() {
            return play_frequency;
        }

        public void setPlay_frequency(int play_frequency) {
            this.play_frequency = play_frequency;
        }

        public int getCollection_number() {
            return collection_number;
        }

        public void setCollection_number(int collection_number) {
            this.collection_number = collection_number;
        }

        public int getTime_long() {
            return time_long;
        }

        public void setTime_long(int time_long) {
            this.time_long = time_long;
        }

        public void setDowned(boolean downed) {
            this.downed = downed;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public void setvId(String vId) {
            this.vId = vId;
        }
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
