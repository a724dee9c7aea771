/*
 * Gives every caller one shared ApiService made by Retrofit, with fastjson converting bodies and a
 * main-looper executor delivering callbacks.
 */
package com.fenvero.ahakids.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.fenvero.ahakids.base.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Holds the Retrofit ApiService, built on first use at Constants.Host.HOST_HTTP. Callbacks are
 * delivered on the main thread.
 */
public class Api {

    private static ApiService service;

    /**
     * synchronized so two first callers cannot both build one; HOST_HTTP is read only during that
     * build, so later changes miss a service already built.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(Constants.Host.HOST_HTTP)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each Retrofit callback is posted to the main looper, so onResponse
                            // and onFailure can touch views.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
