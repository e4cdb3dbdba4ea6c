/*
 * Registration response: an outer status and a Data block carrying statue, message, and the new
 * account, member_id and nick. AccountTest's register helper reads data.member_id from this reply
 * as the user id.
 */
package com.lanveria.android.dxcar.entity;

// 注册的返回
public class RegisterUser {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int statue;
        private String message;
        private String account;
        private String member_id;
        private String nick;

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public String getAccount() {
            return account;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getNick() {
            return nick;
        }
    }
}
