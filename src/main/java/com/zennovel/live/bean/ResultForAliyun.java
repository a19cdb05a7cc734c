/*
 * Read-only model of a reply whose response object carries an access key id, its secret, a
 * security token and an expiration. All four are plain strings with getters and no setters, and
 * nothing here parses the expiration.
 */
package com.zennovel.live.bean;

public class ResultForAliyun {

    private ResponseBean response;

    public static class ResponseBean {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }

    public ResponseBean getResponse() {
        return response;
    }
}
