/*
 * Turns request objects into JSON with the shared Gson and logs each one under its class name. It
 * also maps a failed call's Throwable to a RequestErrorThrowable that carries a numeric code and a
 * message for the user.
 */
package com.quaritia.android.rx;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

public class RequestUtils {

    /**
     * Returns null for a null request, and nothing is logged in that case.
     */
    public static String toJson3(BaseRequest request) {
        String json = null;
        if (request != null) {
            json = GsonProvider.getGson().toJson(request);
            Logger.log("request--->", request.getClass().getName() + ":" + json);
        }
        return json;
    }

    public static RequestErrorThrowable toRequestError(Throwable e) {
        int errorCode = 2451;
        String message = "获取数据失败";

        // UnknownHostException is a subclass of IOException, so it has to be tested first. Any
        // other IOException gets 2450, and every other Throwable keeps the default 2451.
        if (e instanceof UnknownHostException) {
            errorCode = 2449;
            message = "无网络链接,请检查网络设置";
        } else if (e instanceof IOException) {
            errorCode = 2450;
            message = "连接超时,请检查网络或重试";
        }

        return new RequestErrorThrowable(errorCode, message);
    }

}
