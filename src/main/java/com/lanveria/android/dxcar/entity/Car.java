/*
 * Models a car-list reply as three nested, mutable holders: an outer envelope with status,
 * message, token and a Data body; the body with its own statue, message, token, a havecar flag and
 * a list of Cars; and each Cars entry describing one vehicle's photos, plate, colour, model,
 * owner, contact and base-service price, all as Strings. Data and Cars are non-static inner
 * classes, so each is tied to an instance of the level above and is created through it, as in
 * car.new Data(). All three implement Serializable without declaring a serialVersionUID, so the
 * JVM derives one from each class's structure.
 */
package com.lanveria.android.dxcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The status, message and token fields here repeat at the Data level as statue, message and token;
 * the setters never copy one into the other, so each level holds only what was set on it.
 */
public class Car implements Serializable {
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
     * Being an inner class, each instance keeps an implicit reference to its outer Car;
     * serializing a Data therefore writes that Car too, and through it this Data again, which Java
     * serialization resolves as a back-reference.
     */
    public class Data implements Serializable{

        private String message;
        private int statue;
        /**
         * Kept as an int rather than a boolean, so any value can be stored; the class imposes no
         * range on it.
         */
        private int havecar; // 是否有爱车
        /**
         * Stays null until setCars is called; getCars returns the same list object that was
         * stored, so changes made through it affect this Data.
         */
        private List<Car.Data.Cars> cars;
        private String token;

        public void setHavecar(int havecar) {
            this.havecar = havecar;
        }
        public int getHavecar() {
            return this.havecar;
        }

        public void setCars(List<Car.Data.Cars> cars) {
            this.cars = cars;
        }
        public List<Car.Data.Cars> getCars() {
            return this.cars;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }
        public int getStatue() {
            return this.statue;
        }

        public void setMessage(String message) {
            this.message = message;
        }
        public String getMessage() {
            return this.message;
        }

        public void setToken(String token) {
            this.token = token;
        }
        public String getToken() {
            return this.token;
        }

        /**
         * Also an inner class, so each Cars holds its Data and through it the outer Car;
         * serializing one car entry writes the whole enclosing response with it.
         */
        public class Cars implements Serializable {
            /**
             * No field is checked on set, so any of the four photo strings may be null when read.
             */
            private String car_photo_front; // 车前面
            private String car_photo_after ; // 车后面
            private String car_photo_right ; // 车右面
            private String car_photo_left ; // 车左面
            private String brand_name;
            private String car_color_name;
            private String car_color_value;
            private String car_no;
            private String car_owner_id;
            private String car_model_photo;
            private String contact_mobile;
            private String contact_name;
            /**
             * Identifiers such as id, model_id and car_owner_id are Strings, so they must be
             * compared with equals; == checks only object identity.
             */
            private String id;
            private String model_id;
            private String car_model_type_code;
            private String car_color_code;
            /**
             * Held as a String, so a caller wanting a number must parse it and handle null or
             * non-numeric text itself.
             */
            private String price_of_base_service;
            private String model_name;

            public String getCar_photo_front() {
                return car_photo_front;
            }

            public void setCar_photo_front(String car_photo_front) {
                this.car_photo_front = car_photo_front;
            }

            public String getCar_photo_after() {
                return car_photo_after;
            }

            public void setCar_photo_after(String car_photo_after) {
                this.car_photo_after = car_photo_after;
            }

            public String getCar_photo_right() {
                return car_photo_right;
            }

            public void setCar_photo_right(String car_photo_right) {
                this.car_photo_right = car_photo_right;
            }

            public String getCar_photo_left() {
                return car_photo_left;
            }

            public void setCar_photo_left(String car_photo_left) {
                this.car_photo_left = car_photo_left;
            }

            public String getModel_id() {
                return model_id;
            }

            public void setModel_id(String model_id) {
                this.model_id = model_id;
            }

            public String getCar_model_type_code() {
                return car_model_type_code;
            }

            public void setCar_model_type_code(String car_model_type_code) {
                this.car_model_type_code = car_model_type_code;
            }

            public String getCar_color_code() {
                return car_color_code;
            }

            public void setCar_color_code(String car_color_code) {
                this.car_color_code = car_color_code;
            }

            public String getPrice_of_base_service() {
                return price_of_base_service;
            }

            public void setPrice_of_base_service(String price_of_base_service) {
                this.price_of_base_service = price_of_base_service;
            }

            public String getCar_model_photo() {
                return car_model_photo;
            }

            public void setCar_model_photo(String car_model_photo) {
                this.car_model_photo = car_model_photo;
            }

            public void setBrand_name(String brand_name){
                this.brand_name = brand_name;
            }
            public String getBrand_name() {
                return this.brand_name;
            }

            public void setCar_color_name(String car_color_name){
                this.car_color_name = car_color_name;
            }
            public String getCar_color_name() {
                return this.car_color_name;
            }

            public void setCar_color_value(String car_color_value){
                this.car_color_value = car_color_value;
            }
            public String getCar_color_value() {
                return this.car_color_value;
            }

            public void setCar_no(String car_no){
                this.car_no = car_no;
            }
            public String getCar_no() {
                return this.car_no;
            }

            public void setCar_owner_id(String car_owner_id){
                this.car_owner_id = car_owner_id;
            }
            public String getCar_owner_id() {
                return this.car_owner_id;
            }

            public void setContact_mobile(String contact_mobile){
                this.contact_mobile = contact_mobile;
            }
            public String getContact_mobile() {
                return this.contact_mobile;
            }

            public void setContact_name(String contact_name){
                this.contact_name = contact_name;
            }
            public String getContact_name() {
                return this.contact_name;
            }

            public void setId(String id){
                this.id = id;
            }
            public String getId() {
                return this.id;
            }

            public void setModel_name(String model_name){
                this.model_name = model_name;
            }
            public String getModel_name() {
                return this.model_name;
            }
        }
    }
}
