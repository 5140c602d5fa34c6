// Stand-in for the YunBa push SDK's YunBaManager. There is no push server: start() marks the service
// as started for the app, subscribe() and setAlias() record the topics and the alias and answer
// through the paho IMqttActionListener on the main looper (an alias token carries the alias as its
// user context), and deliverMessage() - called by the start or a test - hands a message for a
// subscribed topic or the alias to the app the way the SDK does: a broadcast of
// MESSAGE_RECEIVED_ACTION, in the app's package, with the extras "topic" and "message" (the app's
// manifest registers its receiver for that action).
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> TOPICS = new LinkedHashSet<String>();
    private static boolean started;
    private static String alias;

    private YunBaManager() {
    }

    public static synchronized void start(Context context) {
        // Only sets a flag and ignores the context, unlike the SDK, whose start launches its push
        // service and connects to its server; here nothing runs or connects.
        started = true;
    }

    public static void subscribe(Context context, String[] topics, IMqttActionListener listener) {
        StandInToken token;
        synchronized (YunBaManager.class) {
            if (!started) {
                token = StandInToken.failed(topics, null, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            } else {
                TOPICS.addAll(Arrays.asList(topics));
                token = StandInToken.succeeded(topics, null);
            }
        }
        answer(token, listener);
    }

    public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
        StandInToken token;
        synchronized (YunBaManager.class) {
            if (!started) {
                token = StandInToken.failed(null, newAlias, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            } else if (newAlias == null || newAlias.length() == 0) {
                token = StandInToken.failed(null, newAlias, new MqttException(MqttException.REASON_CODE_INVALID_MESSAGE));
            } else {
                alias = newAlias;
                token = StandInToken.succeeded(null, newAlias);
            }
        }
        answer(token, listener);
    }

    public static synchronized String getAlias() {
        return alias;
    }

    /**
     * Hands a pushed message to the app as the SDK would, if the service is started and the topic
     * is one the app subscribed to or its alias. Returns whether it was handed over.
     */
    public static boolean deliverMessage(Context context, String topic, String message) {
        synchronized (YunBaManager.class) {
            if (!started || topic == null || !(TOPICS.contains(topic) || topic.equals(alias))) {
                return false;
            }
        }
        Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MQTT_TOPIC, topic);
        intent.putExtra(MQTT_MSG, message);
        context.sendBroadcast(intent);
        return true;
    }

    /** forgets the started state, the topics and the alias (a fresh install) */
    public static synchronized void reset() {
        started = false;
        TOPICS.clear();
        alias = null;
    }

    private static void answer(final StandInToken token, final IMqttActionListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (token.getException() == null) {
                    listener.onSuccess(token);
                } else {
                    listener.onFailure(token, token.getException());
                }
            }
        });
    }
}
