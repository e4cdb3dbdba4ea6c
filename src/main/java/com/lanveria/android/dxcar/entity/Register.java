/*
 * Response to the SMS code request: an outer status, then Data with a statue code, a message and
 * the sent code, held as a number in mobile_code.
 */
package com.lanveria.android.dxcar.entity;

// 发送短信验证码的返回
public class Register {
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
        private long mobile_code; // 验证码

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public long getMobile_code() {
            return mobile_code;
        }
    }
}
