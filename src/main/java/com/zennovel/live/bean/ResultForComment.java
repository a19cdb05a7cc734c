/*
 * Model of an album detail reply: besides BaseResult it carries a msg and one response object.
 * That object holds the album's image, audio URL, name, introduction and creation time, its counts
 * and flags, and its list of comments. Counts and flags such as faNum, collectionNum, isCollection
 * and isfabulous are strings, so callers compare or parse them as text. Only the comment entries
 * have setters, which lets them be built or edited locally as well as read. ResultForVideoDetail
 * reuses this whole shape unchanged.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForComment extends BaseResult {

    private String msg;
    private ResponseBean response;

    public static class ResponseBean {

        private String imgUrl;
        private String albumCreateTime;
        private String faNum;
        private String collectionNum;
        private String albumName;
        private String introduce;
        private String isCollection;
        private String audioUrl;
        private String isfabulous;
        /**
         * Stays null when nothing fills it, so code that iterates it must check for null first.
         */
        private List<CommentDetailsBean> commentDetails;

        /**
         * One comment: its text, its creation time as a string, and the commenter's nick name and
         * picture URL.
         */
        public static class CommentDetailsBean {

            private String commentText;
            private String createTime;
            private String nickName;
            private String picUrl;

            public String getCommentText() {
                return commentText;
            }

            public void setCommentText(String commentText) {
                this.commentText = commentText;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAlbumCreateTime() {
            return albumCreateTime;
        }

        public String getFaNum() {
            return faNum;
        }

        public String getCollectionNum() {
            return collectionNum;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getIsfabulous() {
            return isfabulous;
        }

        public List<CommentDetailsBean> getCommentDetails() {
            return commentDetails;
        }
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }
}
