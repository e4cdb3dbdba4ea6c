/*
 * Gson model of the brand list reply, with a request-level status and an inner statue and message.
 * The fields are filled by reflection, so their names must match the JSON keys exactly. letters is
 * the only field with a setter, so the app can assign it locally before sorting.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

// 汽车品牌
public class CarTypeBean {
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
        private List<Carbrands> carbrands;

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public List<Carbrands> getCarbrands() {
            return carbrands;
        }

        public static class Carbrands {
            private String id;
            private String name;
            private String letters; // 拼音首字母，本地排序用

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLetters() {
                return letters;
            }

            /**
             * The first character of this value decides the brand's group and header in
             * MainListAdapter, so it must not be empty.
             */
            public void setLetters(String letters) {
                this.letters = letters;
            }
        }
    }
}
