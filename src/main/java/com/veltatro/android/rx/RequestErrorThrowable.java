package com.veltatro.android.rx;

/**
 * A failed request as the screens see it: the server's errorCode (or a local code such as 2449 no
 * network, 2450 timeout, 2451 no data) and the message to show.
 */
public class RequestErrorThrowable extends Throwable {

    private int errorCode;

    public RequestErrorThrowable(int errorCode, String errorMsg) {
        // The message becomes getMessage(), which the screens show as the error text.
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
