/*
 * Models a coupon-query reply as an outer envelope with status, message, token and a Data body,
 * where the body carries its own statue and message plus a list of OrderCoupon entries. Each
 * OrderCoupon describes one coupon kind: id, name, type code, picture, face amount, how many are
 * held, a validity window and a minimum-spend value. Data and OrderCoupon are non-static inner
 * classes and every level is Serializable, so serializing any entry also writes the Data and
 * Coupon around it.
 */
package com.lanveria.android.dxcar.entity;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable{
    private Data data;
    private String message;
    private int status;
    private String token;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return this.data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Unlike the body in Car, this one has no token field; the only token is on the outer Coupon.
     */
    public class Data implements Serializable{
        private String message;
        private int statue;
        /**
         * Null until setOrderCoupon is called; the list is stored and returned as the same object,
         * without copying.
         */
        private List<OrderCoupon> orderCoupon;

        public void setStatue(int statue) {
            this.statue = statue;
        }
        public int getStatue() {
            return this.statue;
        }

        public void setOrderCoupon(List<OrderCoupon> orderCoupon) {
            this.orderCoupon = orderCoupon;
        }
        public List<OrderCoupon> getOrderCoupon() {
            return this.orderCoupon;
        }

        public void setMessage(String message) {
            this.message = message;
        }
        public String getMessage() {
            return this.message;
        }

        public class OrderCoupon  implements Serializable{
            /**
             * A double, while use_limit_start is a long; comparing the two promotes the long to
             * double, so a limit of 50 and an amount of 50.0 compare as equal.
             */
            private double amount_of_coupon; // 优惠券金额
            private String coupon_id; // 优惠券id
            private String coupon_photo; // 优惠券图片地址
            /**
             * Start and end are plain longs; nothing here checks that start is not after end, and
             * this class does not fix their unit.
             */
            private long duration_of_use_end; // 优惠券使用时间--结束时间
            private long duration_of_use_start; // 优惠券使用时间--开始时间
            /**
             * An int count with no lower bound enforced, so zero or negative values are stored as
             * given.
             */
            private int total_current; // 优惠券的个数
            private String type_name; // 优惠券名称
            private long use_limit_start; // 使用优惠券最小的金额值
            private String type_code; // 优惠券的类型

            public long getUse_limit_start() {
                return use_limit_start;
            }

            public void setUse_limit_start(long use_limit_start) {
                this.use_limit_start = use_limit_start;
            }

            public String getType_code() {
                return type_code;
            }

            public void setType_code(String type_code) {
                this.type_code = type_code;
            }

            public void setAmount_of_coupon(double amount_of_coupon){
                this.amount_of_coupon = amount_of_coupon;
            }
            public double getAmount_of_coupon() {
                return this.amount_of_coupon;
            }

            public void setCoupon_id(String coupon_id){
                this.coupon_id = coupon_id;
            }
            public String getCoupon_id() {
                return this.coupon_id;
            }

            public void setCoupon_photo(String coupon_photo){
                this.coupon_photo = coupon_photo;
            }
            public String getCoupon_photo() {
                return this.coupon_photo;
            }

            public void setDuration_of_use_end(long duration_of_use_end){
                this.duration_of_use_end = duration_of_use_end;
            }
            public long getDuration_of_use_end() {
                return this.duration_of_use_end;
            }

            public void setDuration_of_use_start(long duration_of_use_start){
                this.duration_of_use_start = duration_of_use_start;
            }
            public long getDuration_of_use_start() {
                return this.duration_of_use_start;
            }

            public void setTotal_current(int total_current){
                this.total_current = total_current;
            }
            public int getTotal_current() {
                return this.total_current;
            }

            public void setType_name(String type_name){
                this.type_name = type_name;
            }
            public String getType_name() {
                return this.type_name;
            }
        }
    }
}
