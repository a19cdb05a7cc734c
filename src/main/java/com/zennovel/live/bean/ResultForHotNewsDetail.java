/*
 * Detail reply for one item: BaseResult plus a single response object holding a title and a
 * content string.
 */
package com.zennovel.live.bean;

public class ResultForHotNewsDetail extends BaseResult {

    private ResponseBean response;

    public static class ResponseBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
