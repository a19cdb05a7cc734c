package com.zennovel.live.bean;

import java.util.List;

public class ResultForCollect extends BaseResult {

    private List<ResponseBean> response;

    /** An album of the collection, with its tick in the edit mode. */
    public static class ResponseBean extends ResultForVideo.ResponseBean {

        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
