/*
 * Gift sending reply: on code 200, LiveDanmakuFragment subtracts giveMoney from the stored
 * balance, and otherwise it toasts msg.
 */
package com.zennovel.live.bean;

public class ResultForSendGift extends BaseResult {

    private String msg;
    private ResponseBean response;

    public static class ResponseBean {

        private long giveMoney;

        public long getGiveMoney() {
            return giveMoney;
        }
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }
}
