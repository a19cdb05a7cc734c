/*
 * A paged result whose items are headlines. Each item has string id, image, title, time and
 * aliteContent fields, exposed through getters only, and the paging comes from ResultForPage.
 */
package com.zennovel.live.bean;

public class HeadlineBean extends ResultForPage<HeadlineBean.ResponseBean> {

    /**
     * Item type passed to ResultForPage as its type argument.
     */
    public static class ResponseBean {

        private String id;
        private String img;
        private String title;
        private String time;
        private String aliteContent;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAliteContent() {
            return aliteContent;
        }
    }
}
