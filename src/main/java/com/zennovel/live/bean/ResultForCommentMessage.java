/*
 * A ResultForPage whose items carry a message text and an already formatted comment time string.
 */
package com.zennovel.live.bean;

public class ResultForCommentMessage extends ResultForPage<ResultForCommentMessage.ResponseBean> {

    public static class ResponseBean {

        private String messageContent;
        private String commentTimeString;

        public String getMessageContent() {
            return messageContent;
        }

        public String getCommentTimeString() {
            return commentTimeString;
        }
    }
}
