/*
 * Holds a service catalogue result as a serializable object tree. The outer object has a status
 * code, a message and a token beside a Data object. Data holds a status, a message and two lists:
 * one of priced ServicePriceList entries and one of AddedServiceList entries, each of which
 * carries its own ServiceList children. All levels are plain beans; the only extra behaviour is a
 * selection flag on AddedServiceList and toString methods on AddedServiceList and ServiceList.
 * Every nested class is a non-static inner class that implements Serializable, so serializing any
 * of them also writes each enclosing object up to the ZZService root.
 */
package com.lanveria.android.dxcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * None of these classes declares a serialVersionUID, so Java serialization derives one from each
 * class's structure. Adding or removing a field or method changes that value, and a stream written
 * before the change then fails to read back with InvalidClassException.
 */
public class ZZService implements Serializable{

    /**
     * Null until setData is called; getData returns the same reference rather than a copy.
     */
    private Data data;
    private String message;
    /**
     * Defaults to 0 when never set, which looks the same as an explicit 0.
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
     * Has to be created as zzService.new Data(), and it carries a hidden reference to that
     * ZZService, which is why the outer class must also be Serializable.
     */
    public class Data implements Serializable{

        /**
         * Independent of the outer status; both start at 0, and nothing here links them.
         */
        private int statue;
        private String message;
        /**
         * Both lists are stored by reference and stay null until their setters run; nothing in
         * this class checks for null or empty lists, so callers must.
         */
        private List<ServicePriceList> servicePriceList;
        private List<AddedServiceList> addedServiceList;

        public void setServicePriceList(List<ServicePriceList> servicePriceList) {
            this.servicePriceList = servicePriceList;
        }

        public List<ServicePriceList> getServicePriceList() {
            return servicePriceList;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }

        public int getStatue() {
            return statue;
        }

        public void setAddedServiceList(List<AddedServiceList> addedServiceList) {
            this.addedServiceList = addedServiceList;
        }

        public List<AddedServiceList> getAddedServiceList() {
            return addedServiceList;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        /**
         * One priced entry: identifiers are strings, and price and timespan are ints that read as
         * 0 when absent.
         */
        public class ServicePriceList implements Serializable{

            private String id;
            private String service_item_id;
            private String set_menu_id;
            /**
             * Neither set_menu_no nor item_count_of_set_menu is checked against any list size or
             * against each other; they are carried as given.
             */
            private int set_menu_no;
            private int item_count_of_set_menu;
            private int price;
            /**
             * An int with no unit fixed by this class; the same field name recurs in
             * AddedServiceList and ServiceList with no conversion between them.
             */
            private int timespan_of_service;
            private String name;
            private String service_city_id;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setItem_count_of_set_menu(int item_count_of_set_menu) {
                this.item_count_of_set_menu = item_count_of_set_menu;
            }

            public int getItem_count_of_set_menu() {
                return item_count_of_set_menu;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPrice() {
                return price;
            }

            public void setService_city_id(String service_city_id) {
                this.service_city_id = service_city_id;
            }

            public String getService_city_id() {
                return service_city_id;
            }

            public void setService_item_id(String service_item_id) {
                this.service_item_id = service_item_id;
            }

            public String getService_item_id() {
                return service_item_id;
            }

            public void setSet_menu_id(String set_menu_id) {
                this.set_menu_id = set_menu_id;
            }

            public String getSet_menu_id() {
                return set_menu_id;
            }

            public void setSet_menu_no(int set_menu_no) {
                this.set_menu_no = set_menu_no;
            }

            public int getSet_menu_no() {
                return set_menu_no;
            }

            public void setTimespan_of_service(int timespan_of_service) {
                this.timespan_of_service = timespan_of_service;
            }

            public int getTimespan_of_service() {
                return timespan_of_service;
            }
        }

        /**
         * Adds a mutable selection flag, isCheck, to the fields it carries, so an instance can
         * record a user's choice while it sits in the list.
         */
        public class AddedServiceList implements Serializable{

            private String id;
            private String logo;
            /**
             * mp_price and price are two independent ints, and nothing here derives one from the
             * other or orders them.
             */
            private int mp_price;
            private String name;
            private String preview_photo;
            private int price;
            /**
             * Child entries; each one is an inner instance bound to this AddedServiceList.
             */
            private List<ServiceList> serviceList;
            private String service_city_id;
            private String service_type_code;
            private String service_type_name;
            private int timespan_of_service;
            /**
             * Exposed as a bean property named check through isCheck() and setCheck(). It defaults
             * to false, is left out of toString, and is not transient, so its value is written
             * whenever the object is serialized.
             */
            private boolean isCheck;

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLogo() {
                return logo;
            }

            public void setMp_price(int mp_price) {
                this.mp_price = mp_price;
            }

            public int getMp_price() {
                return mp_price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setPreview_photo(String preview_photo) {
                this.preview_photo = preview_photo;
            }

            public String getPreview_photo() {
                return preview_photo;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPrice() {
                return price;
            }

            public void setServiceList(List<ServiceList> serviceList) {
                this.serviceList = serviceList;
            }

            public List<ServiceList> getServiceList() {
                return serviceList;
            }

            public void setService_city_id(String service_city_id) {
                this.service_city_id = service_city_id;
            }

            public String getService_city_id() {
                return service_city_id;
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

            public void setTimespan_of_service(int timespan_of_service) {
                this.timespan_of_service = timespan_of_service;
            }

            public int getTimespan_of_service() {
                return timespan_of_service;
            }

            @Override
            public String toString() {
                // Built by plain string concatenation, so a null String field prints as 'null' in
                // quotes. serviceList is printed through List.toString, which calls
                // ServiceList.toString for each child, giving for example
                // serviceList=[ServiceList{id='7', ...}] or serviceList=null when unset.
                return "AddedServiceList{" +
                        "id='" + id + '\'' +
                        ", logo='" + logo + '\'' +
                        ", mp_price=" + mp_price +
                        ", name='" + name + '\'' +
                        ", preview_photo='" + preview_photo + '\'' +
                        ", price=" + price +
                        ", serviceList=" + serviceList +
                        ", service_city_id='" + service_city_id + '\'' +
                        ", service_type_code='" + service_type_code + '\'' +
                        ", service_type_name='" + service_type_name + '\'' +
                        ", timespan_of_service=" + timespan_of_service +
                        '}';
            }

            /**
             * Bound to its parent AddedServiceList, so serializing one child also writes the
             * parent and, through it, every sibling in the parent's list.
             */
            public class ServiceList implements Serializable{

                private String id;
                private String name;
                /**
                 * Defaults to 0, and it is not checked against the parent's price or mp_price.
                 */
                private int price;
                private int timespan_of_service;
                private String service_city_id;
                private String service_item_id;
                private String set_menu_id;

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getName() {
                    return name;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getPrice() {
                    return price;
                }

                public void setService_city_id(String service_city_id) {
                    this.service_city_id = service_city_id;
                }

                public String getService_city_id() {
                    return service_city_id;
                }

                public void setService_item_id(String service_item_id) {
                    this.service_item_id = service_item_id;
                }

                public String getService_item_id() {
                    return service_item_id;
                }

                public void setSet_menu_id(String set_menu_id) {
                    this.set_menu_id = set_menu_id;
                }

                public String getSet_menu_id() {
                    return set_menu_id;
                }

                public void setTimespan_of_service(int timespan_of_service) {
                    this.timespan_of_service = timespan_of_service;
                }

                public int getTimespan_of_service() {
                    return timespan_of_service;
                }

                @Override
                public String toString() {
                    // Prints every field of this class but not the parent, so the parent's
                    // toString, which prints its children, never loops back into itself. For
                    // example id "s1", an unset name and price 30 give ServiceList{id='s1',
                    // name='null', price=30, ... timespan_of_service=0}.
                    return "ServiceList{" +
                            "id='" + id + '\'' +
                            ", name='" + name + '\'' +
                            ", price=" + price +
                            ", service_city_id='" + service_city_id + '\'' +
                            ", service_item_id='" + service_item_id + '\'' +
                            ", set_menu_id='" + set_menu_id + '\'' +
                            ", timespan_of_service=" + timespan_of_service +
                            '}';
                }
            }
        }
    }
}
