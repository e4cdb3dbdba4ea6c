/*
 * Holds one order as a three-level object tree. The outer object carries a status code, a message
 * and a token beside a Data object; Data carries its own status and message beside one Order; and
 * Order carries payment, worker and position fields plus a list of Service line items. Every level
 * is a mutable bean with paired getters and setters and no other logic, so values only get in
 * through the setters or by something writing the fields directly. The nested classes are
 * non-static inner classes, so each Data, Order or Service instance is bound to an instance of the
 * class around it.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

/**
 * There is no validation or defaulting beyond Java's own: status starts at 0 and the reference
 * fields start as null, so callers must check getData() and then getOrder() before walking down to
 * the order fields.
 */
public class OrderingContent {

    /**
     * Null until setData is called; the getter hands back the same reference, so changes made
     * through it are seen by this object.
     */
    private Data data;
    private String message;
    /**
     * A plain int, so an unset status reads as 0 and cannot be told apart from a status explicitly
     * set to 0.
     */
    private int status;
    private String token;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Being an inner class, Data has to be created from outside as outer.new Data(), and it keeps
     * a hidden reference to that OrderingContent for as long as it lives.
     */
    public class Data {

        /**
         * Kept apart from the outer status field; both default to 0, and nothing here keeps the
         * two in step.
         */
        private int statue;
        private String message;
        private Order order;

        public void setStatue(int statue) {
            this.statue = statue;
        }

        public int getStatue() {
            return statue;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        public Order getOrder() {
            return order;
        }

        /**
         * Also an inner class, so an Order can only be built against an existing Data, for example
         * data.new Order().
         */
        public class Order {

            private String id;
            private int ordernum;
            /**
             * Both GPS positions are kept as plain strings; no parsing or format check happens in
             * this class.
             */
            private String gps_positon_of_worker;
            private String gps_position_of_car;
            private String pay_state_code;
            private String pay_state_name;
            /**
             * Boxed Double, so it is null until set. Unboxing an unset value, as in double t =
             * order.getTotal_payment(), throws NullPointerException.
             */
            private Double total_payment;
            private String worker_id;
            private String worker_name;
            private String payment_channel_name;
            private String franchisee_visual_mobile;
            /**
             * Held as a String rather than a number, so any arithmetic with total_payment has to
             * parse it first, and that parse can fail on empty or non-numeric text.
             */
            private String deduction_amount;
            /**
             * A primitive long that defaults to 0 when never set.
             */
            private long time_payment;
            private List<Service> service;

            public String getDeduction_amount() {
                return deduction_amount;
            }

            public void setDeduction_amount(String deduction_amount) {
                this.deduction_amount = deduction_amount;
            }

            public String getFranchisee_visual_mobile() {
                return franchisee_visual_mobile;
            }

            public long getTime_payment() {
                return time_payment;
            }

            public void setTime_payment(long time_payment) {
                this.time_payment = time_payment;
            }

            public void setFranchisee_visual_mobile(String franchisee_visual_mobile) {
                this.franchisee_visual_mobile = franchisee_visual_mobile;
            }

            public void setGps_position_of_car(String gps_position_of_car) {
                this.gps_position_of_car = gps_position_of_car;
            }

            public String getGps_position_of_car() {
                return gps_position_of_car;
            }

            public void setGps_positon_of_worker(String gps_positon_of_worker) {
                this.gps_positon_of_worker = gps_positon_of_worker;
            }

            public String getGps_positon_of_worker() {
                return gps_positon_of_worker;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setOrdernum(int ordernum) {
                this.ordernum = ordernum;
            }

            public int getOrdernum() {
                return ordernum;
            }

            public void setPay_state_code(String pay_state_code) {
                this.pay_state_code = pay_state_code;
            }

            public String getPay_state_code() {
                return pay_state_code;
            }

            public void setPay_state_name(String pay_state_name) {
                this.pay_state_name = pay_state_name;
            }

            public String getPay_state_name() {
                return pay_state_name;
            }

            public void setPayment_channel_name(String payment_channel_name) {
                this.payment_channel_name = payment_channel_name;
            }

            public String getPayment_channel_name() {
                return payment_channel_name;
            }

            /**
             * Stores the caller's list reference as-is, so later edits to that list show through
             * getService; null is accepted and is what getService returns until this is called.
             */
            public void setService(List<Service> service) {
                this.service = service;
            }

            public List<Service> getService() {
                return service;
            }

            public void setTotal_payment(Double total_payment) {
                this.total_payment = total_payment;
            }

            public Double getTotal_payment() {
                return total_payment;
            }

            public void setWorker_id(String worker_id) {
                this.worker_id = worker_id;
            }

            public String getWorker_id() {
                return worker_id;
            }

            public void setWorker_name(String worker_name) {
                this.worker_name = worker_name;
            }

            public String getWorker_name() {
                return worker_name;
            }

            /**
             * Each Service is bound to the Order instance it was created from, through order.new
             * Service().
             */
            public class Service {

                private String id;
                private String order_id;
                private String service_item_name;
                /**
                 * An int, unlike the Double total_payment, so adding item prices stays exact, but
                 * comparing that sum with total_payment mixes int and double arithmetic.
                 */
                private int service_item_price;
                private int order_no;
                private String service_type_code;
                private String service_type_name;
                private String order_buyer;
                /**
                 * Only stored and returned here; getService does not filter the list on this
                 * value.
                 */
                private int is_delete;

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setIs_delete(int is_delete) {
                    this.is_delete = is_delete;
                }

                public int getIs_delete() {
                    return is_delete;
                }

                public void setOrder_buyer(String order_buyer) {
                    this.order_buyer = order_buyer;
                }

                public String getOrder_buyer() {
                    return order_buyer;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_no(int order_no) {
                    this.order_no = order_no;
                }

                public int getOrder_no() {
                    return order_no;
                }

                public void setService_item_name(String service_item_name) {
                    this.service_item_name = service_item_name;
                }

                public String getService_item_name() {
                    return service_item_name;
                }

                public void setService_item_price(int service_item_price) {
                    this.service_item_price = service_item_price;
                }

                public int getService_item_price() {
                    return service_item_price;
                }

                public void setService_type_code(String service_type_code) {
                    this.service_type_code = service_type_code;
                }

                public String getService_type_code() {
                    return service_type_code;
                }

                public void setService_type_name(String service_type_name) {
                    this.service_type_name = service_type_name;
                }

                public String getService_type_name() {
                    return service_type_name;
                }
            }
        }
    }
}
