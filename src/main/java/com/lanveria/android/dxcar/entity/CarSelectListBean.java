/*
 * Gson model of a reply listing the car models of one brand. status covers the request, and the
 * inner statue covers the operation. The fields have no setters and are filled by reflection, so
 * their names must match the JSON keys exactly.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

// 品牌下的车型
public class CarSelectListBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This is the operation-level result, separate from the outer status; screens such as the
         * car form check both.
         */
        private int statue;
        private String message;
        private List<Cars> cars;

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public List<Cars> getCars() {
            return cars;
        }

        public static class Cars {
            /**
             * This is the model id; a screen picking a model can return it as the chosen type.
             */
            private String id;
            private String name;
            private String photo;
            private String car_model_type_code; // 车型类别

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getCar_model_type_code() {
                return car_model_type_code;
            }
        }
    }
}
