/*
 * Carries a subset of ResultForLogin's user fields under the same names: moneyGold as a long and
 * the isMessageMake, isMessageRecharge, isMessageComment and isMessageSystem ints. Because the
 * names match, both replies fill their fields from the same keys.
 */
package com.zennovel.live.bean;

public class ResultForMessageInfo extends BaseResult {

    private ResponseBean response;

    public static class ResponseBean {

        private long moneyGold;
        private int isMessageMake;
        private int isMessageRecharge;
        private int isMessageComment;
        private int isMessageSystem;

        public long getMoneyGold() {
            return moneyGold;
        }

        public int getIsMessageMake() {
            return isMessageMake;
        }

        public int getIsMessageRecharge() {
            return isMessageRecharge;
        }

        public int getIsMessageComment() {
            return isMessageComment;
        }

        public int getIsMessageSystem() {
            return isMessageSystem;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
