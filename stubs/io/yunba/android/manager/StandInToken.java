// Stand-in for the YunBa push SDK's action token: a finished paho IMqttToken for a subscribe or an
// alias request; the alias rides as the token's user context.
package io.yunba.android.manager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

/**
 * A finished token: isComplete always returns true, and waitForCompletion, with or without a
 * timeout, returns at once or throws the stored exception, where a paho token blocks until the
 * broker answers; getClient gives null and getMessageId 0.
 */
class StandInToken implements org.eclipse.paho.client.mqttv3.IMqttToken {
    private final String[] topics;
    private Object userContext;
    private final MqttException exception;
    private IMqttActionListener callback;

    private StandInToken(String[] topics, String alias, MqttException exception) {
        this.topics = topics;
        this.userContext = alias;
        this.exception = exception;
    }

    static StandInToken succeeded(String[] topics, String alias) {
        return new StandInToken(topics, alias, null);
    }

    static StandInToken failed(String[] topics, String alias, MqttException exception) {
        return new StandInToken(topics, alias, exception);
    }

    @Override
    public void waitForCompletion() throws MqttException {
        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public void waitForCompletion(long timeout) throws MqttException {
        waitForCompletion();
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public MqttException getException() {
        return exception;
    }

    @Override
    public void setActionCallback(IMqttActionListener listener) {
        this.callback = listener;
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return callback;
    }

    @Override
    public IMqttAsyncClient getClient() {
        return null;
    }

    @Override
    public String[] getTopics() {
        return topics;
    }

    @Override
    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    @Override
    public Object getUserContext() {
        return userContext;
    }

    @Override
    public int getMessageId() {
        return 0;
    }

    @Override
    public int[] getGrantedQos() {
        return new int[0];
    }

    @Override
    public boolean getSessionPresent() {
        return false;
    }

    @Override
    public MqttWireMessage getResponse() {
        return null;
    }
}
