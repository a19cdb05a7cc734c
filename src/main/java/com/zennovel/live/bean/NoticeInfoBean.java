/*
 * A paged result whose items each hold a name, a creation time and content as strings, readable
 * through getters only.
 */
package com.zennovel.live.bean;

public class NoticeInfoBean extends ResultForPage<NoticeInfoBean.ResponseBean> {

    /**
     * Item type passed to ResultForPage as its type argument.
     */
    public static class ResponseBean {

        private String iname;
        private String createTime;
        private String content;

        public String getIname() {
            return iname;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
