/*
 * A paged result of messages. Each message has a title, content and a creation time kept as a
 * preformatted string, all readable and writable.
 */
package com.zennovel.live.bean;

public class ResuleForMessage extends ResultForPage<ResuleForMessage.ResponseBean> {

    /**
     * Item type passed to ResultForPage as its type argument; it is the only item class here with
     * setters.
     */
    public static class ResponseBean {

        private String messageTitle;
        private String messageContent;
        private String createTimeString;

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        /**
         * Returned exactly as stored; no date parsing or formatting happens here.
         */
        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }
    }
}
