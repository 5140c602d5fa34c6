package com.veltatro.android.api;

import java.io.Serializable;

/**
 * The envelope of every answer: result "0" is success, otherwise errorCode and errorMsg tell why.
 * Some answers carry their payload under the key "result" as well; ApiClient's converter
 * therefore fills these three fields itself instead of binding them by name.
 */
public class BaseResponse implements Serializable {

    /**
     * Success is the text "0", so compare it as a string.
     */
    public String result;

    public String errorCode;

    public String errorMsg;

    /**
     * Drops the payload; the subclasses that hold one override it.
     */
    public void clearData() {
    }
}
