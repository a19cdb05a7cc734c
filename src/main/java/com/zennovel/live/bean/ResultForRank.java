/*
 * Paged ranking reply that does not extend BaseResult: it declares its own int code and totalPage
 * next to the list. Each entry holds a nick name, a picture URL, gigtMoney as a double, a stuts
 * int and num as a string.
 */
package com.zennovel.live.bean;

import java.util.List;

public class ResultForRank {

    private int code;
    private int totalPage;
    private List<ResponseBean> response;

    public static class ResponseBean {

        private String nickName;
        private double gigtMoney;
        private String picUrl;
        private int stuts;
        private String num;

        public String getNickName() {
            return nickName;
        }

        public double getGigtMoney() {
            return gigtMoney;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getStuts() {
            return stuts;
        }

        public String getNum() {
            return num;
        }
    }

    public int getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }
}
