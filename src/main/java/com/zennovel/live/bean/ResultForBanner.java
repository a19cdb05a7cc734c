/*
 * Model of a banner list reply: BaseResult's fields plus a list of entries. Each entry holds a
 * numeric type, an image URL, the two ids bcId and targetId, and is_order kept as a string.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForBanner extends BaseResult {

    private List<ResponseBean> response;

    public static class ResponseBean {

        /**
         * A plain int; no meaning for its values is defined in this class.
         */
        private int type;
        private String imgUrl;
        private String bcId;
        private String targetId;
        private String is_order;

        public int getType() {
            return type;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBcId() {
            return bcId;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getIs_order() {
            return is_order;
        }
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
