/*
 * Model of the login reply: BaseResult plus one response object describing the signed-in user.
 * That object carries the loginToken, the aliasId and profile data such as nick name, picture,
 * phone, gender, grade and region ids. It also carries the neteaseAccount and neteaseToken pair,
 * the isAuchor flag, the moneyGold balance as a long, the four isMessage switches and isOneLogin.
 * Every field is read-only. ResultForMessageInfo repeats moneyGold and the four isMessage fields
 * under the same names.
 */
package com.zennovel.live.bean;

public class ResultForLogin extends BaseResult {

    private ResponseBean response;

    public static class ResponseBean {

        private String id;
        private String loginToken;
        private String aliasId;
        private String nickName;
        private String picUrl;
        private String phone;
        /**
         * Region ids come as strings, not numbers.
         */
        private String provinceId;
        private String cityId;
        private String areaId;
        private String neteaseAccount;
        private String neteaseToken;
        private int isAuchor;
        /**
         * A long, matching the long balance that other screens keep in preferences.
         */
        private long moneyGold;
        private String gender;
        private String grade;
        /**
         * These switches are ints rather than booleans, so they hold whatever number the reply
         * sends.
         */
        private int isMessageMake;
        private int isMessageRecharge;
        private int isMessageComment;
        private int isMessageSystem;
        private int isOneLogin;

        public String getId() {
            return id;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public String getAliasId() {
            return aliasId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getNeteaseAccount() {
            return neteaseAccount;
        }

        public String getNeteaseToken() {
            return neteaseToken;
        }

        public int getIsAuchor() {
            return isAuchor;
        }

        public long getMoneyGold() {
            return moneyGold;
        }

        public String getGender() {
            return gender;
        }

        public String getGrade() {
            return grade;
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

        public int getIsOneLogin() {
            return isOneLogin;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
