package com.zennovel.live.bean;

/**
 * Reply of /live/getUserInfo: a live-room user as the user card shows it, and what the caller may
 * do there (currentType 1 anchor, 2 manager, 3 other).
 */
public class ResultForRoomUser extends BaseResult {

    private ResponseBean response;

    public static class ResponseBean {

        private String userId;
        private String nickName;
        private String picUrl;
        private int rank;
        private int isForbid;
        private int isManager;
        private int currentType;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getIsForbid() {
            return isForbid;
        }

        public int getIsManager() {
            return isManager;
        }

        public int getCurrentType() {
            return currentType;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
