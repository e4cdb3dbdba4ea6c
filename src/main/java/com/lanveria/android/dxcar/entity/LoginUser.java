/*
 * Login response: an outer status plus a Data block with its own result code (statue), a message,
 * and the account name, member id and nick. AccountTest's loginStatue reads data.statue as 1 for
 * an accepted password and 0 for a refused one.
 */
package com.lanveria.android.dxcar.entity;

// 登录的返回
public class LoginUser {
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
        private String name; // 账号
        private String id; // 会员id
        private String nick;

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }
    }
}
