/*
 * A media response. Its code is an int here, unlike BaseResult's string code, and it carries the
 * audio URL, the album name and the comments.
 */
package com.zennovel.live.bean;

import java.util.List;

public class MediaBean {

    private int code;
    private ResponseBean response;

    public static class ResponseBean {

        private String audioUrl;
        private String albumName;
        /**
         * Untyped elements, so callers must cast each comment themselves.
         */
        private List<Object> commentDetails;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getAlbumName() {
            return albumName;
        }

        public List<Object> getCommentDetails() {
            return commentDetails;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Null when the response object is absent.
     */
    public ResponseBean getResponse() {
        return response;
    }
}
