/*
 * Hooks for configuring an OkHttp client (request handler, interceptors, logging, HTTPS,
 * millisecond timeouts, cookies), plus handleError, whose true return makes ApiSubcriber skip
 * onFail.
 */
package com.fenvero.ahakids.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {
    RequestHandler configHandler();

    Interceptor[] configInterceptors();

    boolean configLogEnable();

    void configHttps(OkHttpClient.Builder builder);

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    CookieJar configCookie();

    boolean handleError(NetError error);
}
