/*
 * Event object wrapping one received MQTT payload string; the text stays changeable through
 * setMessage.
 */
package com.lanveria.android.dxcar.entity;

// EventBus 事件：MQTT 收到的消息
public class MQTTMessage {
    private String message;

    public MQTTMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
