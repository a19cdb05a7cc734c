/*
 * Model of a live room reply: one response object with the channel id and password, the room id,
 * the price as a string, the state and subscribe ints, a uId, a title, times, and the anchor's
 * name and picture. These values line up with the arguments that LiveDanmakuFragment.newInstance
 * takes.
 */
package com.zennovel.live.bean;

public class ResultForRoom extends BaseResult {

    private ResponseBean response;

    public static class ResponseBean {

        private String channelId;
        private String channelPass;
        private String roomId;
        private String price;
        /**
         * In LiveDanmakuFragment a value of 0 means the live has not started and brings up the
         * subscribe card.
         */
        private int state;
        private int subscribe;
        private String uId;
        private String title;
        private String times;
        private String anchorName;
        private String headPic;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelPass() {
            return channelPass;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getPrice() {
            return price;
        }

        public int getState() {
            return state;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public String getUId() {
            return uId;
        }

        public String getTitle() {
            return title;
        }

        public String getTimes() {
            return times;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
