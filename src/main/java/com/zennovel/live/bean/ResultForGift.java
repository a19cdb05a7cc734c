/*
 * Gift catalogue reply: a msg plus a list of gifts, each with an id, a gigtMoney price as a long
 * and an image URL. LiveDanmakuFragment feeds the list to its gift picker and checks gigtMoney
 * against the stored balance.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForGift extends BaseResult {

    private String msg;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String id;
        private long gigtMoney;
        private String gigtImgUrl;

        public String getId() {
            return id;
        }

        public long getGigtMoney() {
            return gigtMoney;
        }

        public String getGigtImgUrl() {
            return gigtImgUrl;
        }
    }

    public String getMsg() {
        return msg;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
