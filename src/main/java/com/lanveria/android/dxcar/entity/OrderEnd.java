/*
 * Holds one response: a status, a message, a token and a nested Data payload. Data's order list
 * carries, per order, payment amounts, contact and car details, scores and a list of priced
 * service items. Every class is a plain holder with a no-argument constructor and matching get/set
 * pairs. No method computes, checks or copies anything, so a getter returns exactly what its
 * setter last stored, or the Java default. The nested classes are non-static inner classes, so
 * each instance is created through an enclosing one (OrderEnd, then Data, then Orderlist, then
 * Order_services) and keeps a hidden reference to it.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

/**
 * Nothing is final and nothing is validated, so an instance may be read half-filled: reference
 * fields stay null and numeric fields 0 until their setters run; for example getData() is null on
 * a fresh OrderEnd.
 */
public class OrderEnd {

    private Data data;
    private String message;
    /**
     * status here is separate from Data's statue; setting one never changes the other, so code
     * that tests both must read each.
     */
    private int status;
    private String token;

    /**
     * Stores the reference as given; a Data created through another OrderEnd still points back at
     * that other enclosing instance, since the hidden outer reference is fixed when the inner
     * object is created.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    /**
     * Inner, not static: create it as orderEnd.new Data(), which ties it to that OrderEnd for its
     * whole life.
     */
    public class Data {

        private List<Orderlist> orderlist;
        /**
         * A message field distinct from OrderEnd's own; the two can differ and neither is copied
         * into the other.
         */
        private String message;
        private int statue;

        public int getStatue() {
            return statue;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through
         * getOrderlist(); a null argument is stored as null.
         */
        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns null until setOrderlist runs, and an empty list yields no orders, so loops over
         * it need a null check first.
         */
        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Bound to one Data instance; build it with data.new Orderlist().
         */
        public class Orderlist {

            private String order_no;
            /**
             * The amount fields total_payment, deduction_amount, amount__refundment and
             * order_total are plain ints, so no fractional part survives and no field is derived
             * from the others; for example setting total_payment to 90 and deduction_amount to 10
             * leaves order_total at whatever was set, or 0.
             */
            private int total_payment;
            private int deduction_amount;
            private int amount__refundment;
            private String contact_mobile;
            private String payment_channel_name;
            private int order_total;
            private String car_no;
            private String name;
            private String photo;
            /**
             * A long, unlike the int amounts, so it keeps values above 2147483647.
             */
            private long order_time;
            private int base_service_score;
            private int extend_service_score;
            private int worker_score;
            private int total_score;
            /**
             * The only floating-point field here; it is stored as set and is not computed from
             * base_service_score, extend_service_score, worker_score or total_score.
             */
            private double ave_sco;
            /**
             * id is a String and is independent of order_no; nothing checks that either is unique
             * within the list.
             */
            private String id;
            private List<Order_services> order_services;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setTotal_payment(int total_payment) {
                this.total_payment = total_payment;
            }

            public void setDeduction_amount(int deduction_amount) {
                this.deduction_amount = deduction_amount;
            }

            public void setAmount__refundment(int amount__refundment) {
                this.amount__refundment = amount__refundment;
            }

            public void setContact_mobile(String contact_mobile) {
                this.contact_mobile = contact_mobile;
            }

            public void setPayment_channel_name(String payment_channel_name) {
                this.payment_channel_name = payment_channel_name;
            }

            public void setOrder_total(int order_total) {
                this.order_total = order_total;
            }

            public void setCar_no(String car_no) {
                this.car_no = car_no;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setOrder_time(long order_time) {
                this.order_time = order_time;
            }

            public void setBase_service_score(int base_service_score) {
                this.base_service_score = base_service_score;
            }

            public void setExtend_service_score(int extend_service_score) {
                this.extend_service_score = extend_service_score;
            }

            public void setWorker_score(int worker_score) {
                this.worker_score = worker_score;
            }

            public void setTotal_score(int total_score) {
                this.total_score = total_score;
            }

            public void setAve_sco(double ave_sco) {
                this.ave_sco = ave_sco;
            }

            public void setOrder_services(List<Order_services> order_services) {
                this.order_services = order_services;
            }

            public String getOrder_no() {
                return order_no;
            }

            public int getTotal_payment() {
                return total_payment;
            }

            public int getDeduction_amount() {
                return deduction_amount;
            }

            public int getAmount__refundment() {
                return amount__refundment;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }

            public String getPayment_channel_name() {
                return payment_channel_name;
            }

            public int getOrder_total() {
                return order_total;
            }

            public String getCar_no() {
                return car_no;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public long getOrder_time() {
                return order_time;
            }

            public int getBase_service_score() {
                return base_service_score;
            }

            public int getExtend_service_score() {
                return extend_service_score;
            }

            public int getWorker_score() {
                return worker_score;
            }

            public int getTotal_score() {
                return total_score;
            }

            public double getAve_sco() {
                return ave_sco;
            }

            public List<Order_services> getOrder_services() {
                return order_services;
            }

            /**
             * Inner to Orderlist, so each item is built as orderlist.new Order_services(); the
             * prices in these items are not summed into any of the order's amount fields.
             */
            public class Order_services {

                private String service_item_name;
                private int service_item_price;

                public void setService_item_name(String service_item_name) {
                    this.service_item_name = service_item_name;
                }

                public void setService_item_price(int service_item_price) {
                    this.service_item_price = service_item_price;
                }

                public String getService_item_name() {
                    return service_item_name;
                }

                public int getService_item_price() {
                    return service_item_price;
                }
            }
        }
    }
}
