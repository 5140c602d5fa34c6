/*
 * Serializes request objects to JSON with the shared Gson, logging each one, and turns any failure
 * into a RequestErrorThrowable carrying a code and a message.
 */
package com.veltatro.android.rx;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.util.LogUtils;

import java.io.IOException;
import java.net.UnknownHostException;

public class RequestHelper {

    public static String requestToJson(BaseRequest request) {
        String json = null;
        if (request != null) {
            json = GsonFactory.getGson().toJson(request);
            LogUtils.d("request--->", request.getClass().getName() + ":" + json);
        }
        return json;
    }

    public static RequestErrorThrowable toRequestError(Throwable e) {
        int error = 2451;
        String errorMsg = "获取数据失败";
        // UnknownHostException is tested before IOException because it is a subclass of it;
        // anything that is neither keeps the default 2451.
        if (e instanceof UnknownHostException) {
            error = 2449;
            errorMsg = "无网络链接,请检查网络设置";
        } else if (e instanceof IOException) {
            error = 2450;
            errorMsg = "连接超时,请检查网络或重试";
        }

        return new RequestErrorThrowable(error, errorMsg);

    }
}
