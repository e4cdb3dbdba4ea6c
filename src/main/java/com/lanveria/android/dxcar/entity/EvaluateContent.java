/*
 * Models the reply to an evaluation query: an outer envelope with status, message, token and a
 * Data body holding a name, photo, worker_score, opinion_tge, opinion, an average score, its own
 * statue and message, and the two string lists car_ago and car_end. Every field is set through a
 * plain setter with no checks. Unlike the other reply types, neither class implements
 * Serializable, so passing an instance to Java serialization throws NotSerializableException.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

public class EvaluateContent {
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
     * A non-static inner class, so a Data can only be created through an EvaluateContent instance
     * and keeps a reference to it.
     */
    public class Data {
        private String name;
        private String photo;
        /**
         * worker_score is a String while avgrage_score is a double; neither is derived from the
         * other here, so each must be set on its own.
         */
        private String worker_score;
        private String opinion_tge;
        private String opinion;
        private double avgrage_score;
        private int statue;
        /**
         * Both lists stay null until their setters run and are stored and returned without
         * copying.
         */
        private List<String> car_ago;
        private List<String> car_end;
        private String message;

        public String getWorker_score() {
            return worker_score;
        }

        public void setWorker_score(String worker_score) {
            this.worker_score = worker_score;
        }

        public String getOpinion_tge() {
            return opinion_tge;
        }

        public void setOpinion_tge(String opinion_tge) {
            this.opinion_tge = opinion_tge;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public void setCar_end(List<String> car_end){
            this.car_end = car_end;
        }
        public List<String> getCar_end() {
            return this.car_end;
        }

        public void setName(String name){
            this.name = name;
        }
        public String getName() {
            return this.name;
        }

        public void setStatue(int statue){
            this.statue = statue;
        }
        public int getStatue() {
            return this.statue;
        }

        public void setPhoto(String photo){
            this.photo = photo;
        }
        public String getPhoto() {
            return this.photo;
        }

        public void setCar_ago(List<String> car_ago){
            this.car_ago = car_ago;
        }
        public List<String> getCar_ago() {
            return this.car_ago;
        }

        public void setMessage(String message){
            this.message = message;
        }
        public String getMessage() {
            return this.message;
        }

        public void setAvgrage_score(double avgrage_score){
            this.avgrage_score = avgrage_score;
        }
        public double getAvgrage_score() {
            return this.avgrage_score;
        }

    }
}
