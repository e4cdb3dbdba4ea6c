/*
 * Order payment response: an outer status, then Data with statue, message, order id and the inputs
 * for paying. body serves one pay channel and wxinfo the WeChat one, so a caller reads whichever
 * matches the chosen channel after checking pay_state_code.
 */
package com.lanveria.android.dxcar.entity;

public class Statues {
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
        private String pay_state_code; // "02" 免单，无需支付
        private String orderId;
        private String body; // 支付宝订单信息
        private Wxinfo wxinfo; // 微信预支付信息

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public String getPay_state_code() {
            return pay_state_code;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getBody() {
            return body;
        }

        public Wxinfo getWxinfo() {
            return wxinfo;
        }
    }

    /**
     * Prepay parameters exactly as the server sends them, all strings including timestamp; nothing
     * here is computed or signed on the client.
     */
    public static class Wxinfo {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
