/*
 * Serialises requests to JSON with the shared Gson, logging the result, and maps a thrown error to
 * a RequestErrorThrowable with a cause code and a message.
 */
package com.syvovio.android.rx;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

public class RequestUtil {
	public static String toJson2(BaseRequest req) {
		String s = null;
		if (req != null) {
			s = GsonProvider.getGson().toJson(req);
			Logger.log("request--->", req.getClass().getName() + ":" + s);
		}
		return s;
	}

	public static RequestErrorThrowable toRequestError(Throwable throwable) {
		int cause = 2451;
		String message = "获取数据失败";
		// UnknownHostException is a subclass of IOException, so it must be tested first or it
		// would fall into the 2450 branch.
		if (throwable instanceof UnknownHostException) {
			cause = 2449;
			message = "无网络链接,请检查网络设置";
		} else if (throwable instanceof IOException) {
			cause = 2450;
			message = "连接超时,请检查网络或重试";
		}
		RequestErrorThrowable requestError = new RequestErrorThrowable(cause,
				message);
		return requestError;
	}
}
