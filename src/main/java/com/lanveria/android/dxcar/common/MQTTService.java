/*
 * The client and the user id are static, so the static publish can reach the connection without
 * binding to the service. onCreate builds the client and sets the callback, then connects
 * asynchronously and subscribes only after the connection succeeds. onDestroy closes the client
 * and clears the field. The broker URL comes from a system property, with a local default when it
 * is unset.
 */
package com.lanveria.android.dxcar.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanveria.android.dxcar.entity.MQTTMessage;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SPHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * 订单推送服务：连接 MQTT 服务器（dxcar.mqtt），订阅 "dxcar/order/<用户id>"，收到的消息以 MQTTMessage 经 EventBus 发出；
 * publish 发往 "dxcar/ack/<用户id>"。连接失败只记日志，服务保持空闲。
 */
public class MQTTService extends Service {
    private static final String TAG = "MQTTService";
    /**
     * This is null before onCreate and again after onDestroy, and publish checks for that.
     */
    private static MqttAsyncClient client;
    /**
     * The id is read once in onCreate. A login change after the service has started only takes
     * effect once the service is created again.
     */
    private static String id;

    @Override
    public void onCreate() {
        super.onCreate();
        id = SPHelper.get(this, "id", "");
        try {
            // Each start generates a new random client id. Memory persistence means QoS 1 messages
            // still in flight are lost when the process ends.
            client = new MqttAsyncClient(System.getProperty("dxcar.mqtt", "tcp://127.0.0.1:1883"), MqttAsyncClient.generateClientId(), new MemoryPersistence());
            // The callback is set before connect, so messages that arrive right after the
            // subscription are not missed.
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    LogUtil.e(TAG, "connectionLost: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The payload is decoded with the platform's default charset. The event is
                    // posted on the client's thread, so subscribers run there unless their
                    // EventBus thread mode says otherwise.
                    EventBus.getDefault().post(new MQTTMessage(new String(message.getPayload())));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        // QoS 1 gives at-least-once delivery, so the same message can arrive, and
                        // be posted to EventBus, more than once.
                        asyncActionToken.getClient().subscribe("dxcar/order/" + id, 1);
                    } catch (MqttException e) {
                        LogUtil.e(TAG, "subscribe: " + e);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtil.e(TAG, "connect: " + exception);
                }
            });
        } catch (MqttException e) {
            LogUtil.e(TAG, "connect: " + e);
        }
    }

    //发送消息（已连接时）
    public static void publish(String msg) {
        try {
            // When the client is missing or not connected, the message is dropped without an
            // error.
            if (client != null && client.isConnected()) {
                // This sends at QoS 1 and is not retained, so the broker does not keep it for
                // subscribers who join later.
                client.publish("dxcar/ack/" + id, msg.getBytes(), 1, false);
            }
        } catch (MqttException e) {
            LogUtil.e(TAG, "publish: " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            LogUtil.e(TAG, "onDestroy: " + e);
        }
        client = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is only started, never bound.
        return null;
    }
}
