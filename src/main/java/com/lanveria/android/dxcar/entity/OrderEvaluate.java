/*
 * Holds one response: a status, a message, a token and a Data payload. Data carries its own
 * statue, message, an orderhave count and a list of Evaluation records, each with order, address,
 * payment, worker and score details plus a list of Service records. All classes are plain holders:
 * every method either stores its argument or returns the stored field, with no checks, copies or
 * derived values. Each class implements Serializable, and the nested classes are non-static inner
 * classes, so serializing any one of them also writes the enclosing instances it is bound to.
 */
package com.lanveria.android.dxcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so Java derives one from each
 * class's structure. Adding, removing or retyping a field changes it, and data serialized before
 * such a change then fails to read back with InvalidClassException.
 */
public class OrderEvaluate implements Serializable{

    private Data data;
    private String message;
    /**
     * status is distinct from Data.statue; both are ints defaulting to 0 and neither is derived
     * from the other.
     */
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
     * Created as orderEvaluate.new Data(); the hidden reference to that OrderEvaluate is
     * serialized with it, so the outer class must stay Serializable.
     */
    public class Data implements Serializable{

        private int statue;
        private String message;
        /**
         * orderhave is a separate int, not kept in step with the size of the evaluation list; it
         * reads 0 until set.
         */
        private int orderhave;
        private List<Evaluation> evaluation;

        public void setStatue(int statue) {
            this.statue = statue;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOrderhave(int orderhave) {
            this.orderhave = orderhave;
        }

        /**
         * Stores the given list reference. To stay serializable, the list object and every element
         * in it must be Serializable, or writing fails with NotSerializableException.
         */
        public void setEvaluation(List<Evaluation> evaluation) {
            this.evaluation = evaluation;
        }

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public int getOrderhave() {
            return orderhave;
        }

        /**
         * Returns null until set, so callers must check before iterating.
         */
        public List<Evaluation> getEvaluation() {
            return evaluation;
        }

        /**
         * Bound to a Data instance through data.new Evaluation().
         */
        public class Evaluation implements Serializable{

            /**
             * happentTime and order_time are two separate long fields; setting one leaves the
             * other at its last value or 0.
             */
            private long happentTime;
            private String carNo;
            /**
             * serviceItemPrice is one int stored on the record and is not computed from the prices
             * inside the service list.
             */
            private int serviceItemPrice;
            private String serviceTypeName;
            private String address;
            private String validMobile;
            private String name;
            /**
             * Scores here are Strings, unlike the numeric amounts, so callers must parse
             * avgrage_score or workerScore before any arithmetic; parsing null or non-numeric text
             * throws at the caller, not here.
             */
            private String avgrage_score;
            /**
             * totalPayment, deduction_amount and orderTotal are ints; fractions cannot be held,
             * and orderTotal is not computed from the other two.
             */
            private int totalPayment;
            /**
             * The area, city and street names and address are four independent Strings; none is
             * assembled from the others.
             */
            private String areaNameOfService;
            private String cityNameOfService;
            private String streetNameOfService;
            private String paymentChannelName;
            private String photo;
            private String implementationName;
            /**
             * orderId and order_no are separate Strings with no link kept between them.
             */
            private String orderId;
            private String implementationCode;
            private String order_no;
            private int deduction_amount;
            private String workerScore;
            private String workerId;
            private long order_time;
            /**
             * Holds Service objects, which are inner to Data rather than to Evaluation. Each
             * element is therefore created as data.new Service() and points back to a Data, not to
             * the Evaluation that lists it.
             */
            private List<Service> service;
            private int orderTotal;

            public long getOrder_time() {
                return order_time;
            }

            public void setOrder_time(long order_time) {
                this.order_time = order_time;
            }

            public String getAvgrage_score() {
                return avgrage_score;
            }

            public void setAvgrage_score(String avgrage_score) {
                this.avgrage_score = avgrage_score;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddress() {
                return address;
            }

            public void setAreaNameOfService(String areaNameOfService) {
                this.areaNameOfService = areaNameOfService;
            }

            public String getAreaNameOfService() {
                return areaNameOfService;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCityNameOfService(String cityNameOfService) {
                this.cityNameOfService = cityNameOfService;
            }

            public String getCityNameOfService() {
                return cityNameOfService;
            }

            public void setDeduction_amount(int deduction_amount) {
                this.deduction_amount = deduction_amount;
            }

            public int getDeduction_amount() {
                return deduction_amount;
            }

            public void setHappentTime(long happentTime) {
                this.happentTime = happentTime;
            }

            public long getHappentTime() {
                return happentTime;
            }

            public void setImplementationCode(String implementationCode) {
                this.implementationCode = implementationCode;
            }

            public String getImplementationCode() {
                return implementationCode;
            }

            public void setImplementationName(String implementationName) {
                this.implementationName = implementationName;
            }

            public String getImplementationName() {
                return implementationName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderTotal(int orderTotal) {
                this.orderTotal = orderTotal;
            }

            public int getOrderTotal() {
                return orderTotal;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setPaymentChannelName(String paymentChannelName) {
                this.paymentChannelName = paymentChannelName;
            }

            public String getPaymentChannelName() {
                return paymentChannelName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPhoto() {
                return photo;
            }

            public void setService(List<Service> service) {
                this.service = service;
            }

            public List<Service> getService() {
                return service;
            }

            public void setServiceItemPrice(int serviceItemPrice) {
                this.serviceItemPrice = serviceItemPrice;
            }

            public int getServiceItemPrice() {
                return serviceItemPrice;
            }

            public void setServiceTypeName(String serviceTypeName) {
                this.serviceTypeName = serviceTypeName;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public void setStreetNameOfService(String streetNameOfService) {
                this.streetNameOfService = streetNameOfService;
            }

            public String getStreetNameOfService() {
                return streetNameOfService;
            }

            public void setTotalPayment(int totalPayment) {
                this.totalPayment = totalPayment;
            }

            public int getTotalPayment() {
                return totalPayment;
            }

            public void setValidMobile(String validMobile) {
                this.validMobile = validMobile;
            }

            public String getValidMobile() {
                return validMobile;
            }

            public void setWorkerId(String workerId) {
                this.workerId = workerId;
            }

            public String getWorkerId() {
                return workerId;
            }

            public void setWorkerScore(String workerScore) {
                this.workerScore = workerScore;
            }

            public String getWorkerScore() {
                return workerScore;
            }
        }

        /**
         * Being inner to Data, each Service serializes along with its Data and that Data's
         * OrderEvaluate, even when written on its own.
         */
        public class Service implements Serializable{

            /**
             * createtime is a long and createtime_str a separate String; setting one never updates
             * the other, so the two can disagree.
             */
            private long createtime;
            private String creator;
            private String delete_user;
            /**
             * deletetime stays 0 and delete_user null unless set.
             */
            private long deletetime;
            private String id;
            /**
             * is_delete is stored as given; no method here filters or hides a Service based on it.
             */
            private int is_delete;
            private String order_buyer;
            private String order_id;
            /**
             * order_no is an int here while Evaluation.order_no is a String, so comparing the two
             * needs a conversion.
             */
            private int order_no;
            private String service_item_name;
            private int service_item_price;
            private String service_type_code;
            private String service_type_name;
            /**
             * A single String rather than a List, stored and returned unchanged.
             */
            private String set_menu_item_list;
            private int set_menu_no;
            private String updater;
            private long updatetime;
            private String createtime_str;

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime_str(String createtime_str) {
                this.createtime_str = createtime_str;
            }

            public String getCreatetime_str() {
                return createtime_str;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setDelete_user(String delete_user) {
                this.delete_user = delete_user;
            }

            public void setDeletetime(long deletetime) {
                this.deletetime = deletetime;
            }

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

            public void setSet_menu_no(int set_menu_no) {
                this.set_menu_no = set_menu_no;
            }

            public void setUpdater(String updater) {
                this.updater = updater;
            }

            public void setUpdatetime(long updatetime) {
                this.updatetime = updatetime;
            }

            public String getCreator() {
                return creator;
            }

            public String getDelete_user() {
                return delete_user;
            }

            public long getDeletetime() {
                return deletetime;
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

            public int getSet_menu_no() {
                return set_menu_no;
            }

            public String getUpdater() {
                return updater;
            }

            public long getUpdatetime() {
                return updatetime;
            }
        }
    }
}
