/*
 * List reply of users, each with a userId, a head picture URL, a nick name and sex, all read-only
 * on top of BaseResult.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForManagerList extends BaseResult {

    private List<ResponseBean> response;

    public static class ResponseBean {

        private String userId;
        private String headPic;
        private String nickName;
        /**
         * A free string; no values are mapped here.
         */
        private String sex;

        public String getUserId() {
            return userId;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
