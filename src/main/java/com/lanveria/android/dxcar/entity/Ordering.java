/*
 * Holds one response: a status, a message, a token and a Data payload of counters and an order
 * list. Each OrderList entry carries address, payment, worker and car details and its own list of
 * Service items. Every class is a plain holder: setters store the argument, getters return it, and
 * nothing is validated, copied or computed. The nested classes are non-static inner classes
 * chained Ordering, Data, OrderList, Service, so each is created through an instance of the one
 * above and keeps a hidden reference to it; nothing here implements Serializable.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

/**
 * A fresh instance reads null for data, message and token and 0 for status.
 */
public class Ordering {
    private Data data;
    private String message;
    private int status;
    private String token;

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
     * Build with ordering.new Data(); the instance stays tied to that Ordering.
     */
    public class Data {
        private int statue;
        private List<OrderList> orderList;
        /**
         * noEvalutionNum, overOrderNum, nowTimeNum and haveorder are independent ints. None is
         * counted from orderList, so they can disagree with its size, and each reads 0 until set.
         */
        private int noEvalutionNum;
        private String message;
        private int overOrderNum;
        private int nowTimeNum;
        private int haveorder;

        public void setStatue(int statue) {
            this.statue = statue;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are visible through
         * getOrderList().
         */
        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        public void setNoEvalutionNum(int noEvalutionNum) {
            this.noEvalutionNum = noEvalutionNum;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOverOrderNum(int overOrderNum) {
            this.overOrderNum = overOrderNum;
        }

        public void setNowTimeNum(int nowTimeNum) {
            this.nowTimeNum = nowTimeNum;
        }

        public void setHaveorder(int haveorder) {
            this.haveorder = haveorder;
        }

        public int getStatue() {
            return statue;
        }

        /**
         * Returns null before setOrderList runs; check it before iterating.
         */
        public List<OrderList> getOrderList() {
            return orderList;
        }

        public int getNoEvalutionNum() {
            return noEvalutionNum;
        }

        public String getMessage() {
            return message;
        }

        public int getOverOrderNum() {
            return overOrderNum;
        }

        public int getNowTimeNum() {
            return nowTimeNum;
        }

        public int getHaveorder() {
            return haveorder;
        }

        /**
         * Create with data.new OrderList().
         */
        public class OrderList {
            /**
             * address and the area, city and street names are four separate Strings with no
             * combining step here.
             */
            private String address;
            private String areaNameOfService;
            private String carNo;
            private String cityNameOfService;
            /**
             * deduction_amount and orderTotal are ints while total_payment is a double, so mixing
             * them in one sum widens the result to double; for example orderTotal 100 plus
             * total_payment 79.5 yields 179.5.
             */
            private int deduction_amount;
            /**
             * happentTime is a long; this class has no second time field.
             */
            private long happentTime;
            private String implementationCode;
            /**
             * implementationCode and implementationName are set separately, so nothing keeps a
             * code matched to its name.
             */
            private String implementationName;
            private String name;
            /**
             * orderId and order_no are independent Strings; neither is derived from the other.
             */
            private String orderId;
            private int orderTotal;
            private String order_no;
            private String paymentChannelName;
            private String photo;
            /**
             * The only double amount in this class. A Java double cannot hold every decimal
             * fraction exactly, so for example 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double total_payment;
            /**
             * Service elements must be created through an OrderList instance, as orderList.new
             * Service(), and each points back to that instance even if later placed in another
             * entry's list.
             */
            private List<Service> service;
            /**
             * serviceItemPrice is a single int held on the entry and is not summed from the
             * service list's service_item_price values.
             */
            private int serviceItemPrice;
            private String serviceTypeName;
            private String streetNameOfService;
            private String validMobile;
            private String workerId;
            /**
             * workerScore is a String, so any numeric use needs parsing by the caller, which
             * throws on null or non-numeric text.
             */
            private String workerScore;

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAreaNameOfService(String areaNameOfService) {
                this.areaNameOfService = areaNameOfService;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public void setCityNameOfService(String cityNameOfService) {
                this.cityNameOfService = cityNameOfService;
            }

            public void setDeduction_amount(int deduction_amount) {
                this.deduction_amount = deduction_amount;
            }

            public void setHappentTime(long happentTime) {
                this.happentTime = happentTime;
            }

            public void setImplementationCode(String implementationCode) {
                this.implementationCode = implementationCode;
            }

            public void setImplementationName(String implementationName) {
                this.implementationName = implementationName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderTotal(int orderTotal) {
                this.orderTotal = orderTotal;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setPaymentChannelName(String paymentChannelName) {
                this.paymentChannelName = paymentChannelName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setService(List<Service> service) {
                this.service = service;
            }

            public void setServiceItemPrice(int serviceItemPrice) {
                this.serviceItemPrice = serviceItemPrice;
            }

            public void setServiceTypeName(String serviceTypeName) {
                this.serviceTypeName = serviceTypeName;
            }

            public void setStreetNameOfService(String streetNameOfService) {
                this.streetNameOfService = streetNameOfService;
            }

            public void setValidMobile(String validMobile) {
                this.validMobile = validMobile;
            }

            public void setWorkerId(String workerId) {
                this.workerId = workerId;
            }

            public void setWorkerScore(String workerScore) {
                this.workerScore = workerScore;
            }

            public String getAddress() {
                return address;
            }

            public String getAreaNameOfService() {
                return areaNameOfService;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getCityNameOfService() {
                return cityNameOfService;
            }

            public int getDeduction_amount() {
                return deduction_amount;
            }

            public long getHappentTime() {
                return happentTime;
            }

            public String getImplementationCode() {
                return implementationCode;
            }

            public String getImplementationName() {
                return implementationName;
            }

            public String getName() {
                return name;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getOrderTotal() {
                return orderTotal;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getPaymentChannelName() {
                return paymentChannelName;
            }

            public String getPhoto() {
                return photo;
            }

            public List<Service> getService() {
                return service;
            }

            public int getServiceItemPrice() {
                return serviceItemPrice;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public String getStreetNameOfService() {
                return streetNameOfService;
            }

            public double getTotal_payment() {
                return total_payment;
            }

            /**
             * Accepts a double, so a value like 79.5 is kept whole, unlike the int amount fields,
             * which hold only whole numbers.
             */
            public void setTotal_payment(double total_payment) {
                this.total_payment = total_payment;
            }

            public String getValidMobile() {
                return validMobile;
            }

            public String getWorkerId() {
                return workerId;
            }

            public String getWorkerScore() {
                return workerScore;
            }

            /**
             * Inner to OrderList; its order_no is an int, whereas OrderList.order_no is a String.
             */
            public class Service {
                private String id;
                /**
                 * is_delete is stored as given, and nothing here skips a Service because of it.
                 */
                private int is_delete;
                private String order_buyer;
                private String order_id;
                private int order_no;
                /**
                 * service_item_id and id are separate Strings; nothing links one to the other or
                 * checks uniqueness.
                 */
                private String service_item_id;
                private String service_item_name;
                private int service_item_price;
                private String service_type_code;
                private String service_type_name;
                /**
                 * A single String rather than a List, stored and returned unchanged.
                 */
                private String set_menu_item_list;

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_delete(int is_delete) {
                    this.is_delete = is_delete;
                }

                public void setOrder_buyer(String order_buyer) {
                    this.order_buyer = order_buyer;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public void setOrder_no(int order_no) {
                    this.order_no = order_no;
                }

                public void setService_item_id(String service_item_id) {
                    this.service_item_id = service_item_id;
                }

                public void setService_item_name(String service_item_name) {
                    this.service_item_name = service_item_name;
                }

                public void setService_item_price(int service_item_price) {
                    this.service_item_price = service_item_price;
                }

                public void setService_type_code(String service_type_code) {
                    this.service_type_code = service_type_code;
                }

                public void setService_type_name(String service_type_name) {
                    this.service_type_name = service_type_name;
                }

                public void setSet_menu_item_list(String set_menu_item_list) {
                    this.set_menu_item_list = set_menu_item_list;
                }

                public String getId() {
                    return id;
                }

                public int getIs_delete() {
                    return is_delete;
                }

                public String getOrder_buyer() {
                    return order_buyer;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public int getOrder_no() {
                    return order_no;
                }

                public String getService_item_id() {
                    return service_item_id;
                }

                public String getService_item_name() {
                    return service_item_name;
                }

                public int getService_item_price() {
                    return service_item_price;
                }

                public String getService_type_code() {
                    return service_type_code;
                }

                public String getService_type_name() {
                    return service_type_name;
                }

                public String getSet_menu_item_list() {
                    return set_menu_item_list;
                }
            }
        }
    }
}
