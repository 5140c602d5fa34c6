/*
 * Unchecked exception for bus failures; its four constructors mirror RuntimeException, so callers
 * need not declare or catch it.
 */
package com.mcxiaoke.bus.exception;

public class BusException extends RuntimeException {
    public BusException(String detailMessage) {
        super(detailMessage);
    }

    public BusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BusException(Throwable throwable) {
        super(throwable);
    }

    public BusException() {
    }
}
