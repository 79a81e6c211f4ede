/*
 * A list of sub-accounts with the shared code and message of BaseResult. Each DataBean holds one
 * sub-account: its username, three nickname fields, sign, login time and status, all as text.
 */
package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 详情：小号列表。ResultCode.parseTrumpetJson 填写 code、msg，列表放在 ResultCode.mdatas
 */

public class TrumpetResult extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field has a setter, so a parser can build an entry field by field from the reply.
     */
    public static class DataBean {

        private String username;
        private String nickname;
        private String nickname1;
        private String nickname2;
        private String sign;
        /**
         * Login time is kept as the reply's text, not as a parsed time value.
         */
        private String login_time;
        /**
         * Status is also text and is compared as a string.
         */
        private String status;

        public String getUsername() {
            return username;
        }

        public String getNickname1() {
            return nickname1;
        }

        public String getNickname2() {
            return nickname2;
        }

        public String getSign() {
            return sign;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getStatus() {
            return status;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNickname1(String nickname1) {
            this.nickname1 = nickname1;
        }

        public void setNickname2(String nickname2) {
            this.nickname2 = nickname2;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
