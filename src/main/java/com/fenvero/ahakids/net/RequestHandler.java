package com.fenvero.ahakids.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks called before and after an HTTP exchange. Each receives the interceptor chain in progress.
 */
public interface RequestHandler {
    /**
     * 请求预处理
     *
     * @param request
     * @return
     */
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /**
     * 响应后处理, bodyStr为响应体内容
     *
     * @param response
     * @param bodyStr
     */
    Response onAfterRequest(Response response, String bodyStr, Interceptor.Chain chain);
}
