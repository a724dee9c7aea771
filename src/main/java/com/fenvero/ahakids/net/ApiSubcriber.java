/*
 * RxJava subscriber base that turns any stream error into a NetError with a numeric type and
 * offers it to the global NetProvider. It calls onFail only when the provider does not consume the
 * error. Subclasses still implement onNext for results.
 */
package com.fenvero.ahakids.net;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.UnknownHostException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * 网络回调，封装了通用的错误处理，见{@link #useCommonErrorHandler()}。不需要使用通用错误处理的，在业务实现的高级类覆写该方法
 * {@link #onFail(NetError)}一定是请求失败被回调，之所以采用该backbone，是为了保证严格区分网络回调的成功失败
 *
 */

public abstract class ApiSubcriber<T extends IModel> extends Subscriber<T> {

    /**
     * Nothing happens on completion; results arrive through onNext.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is dropped, so onFail is not called.
        if (e == null) {
            return;
        }

        NetError error;

        // error types: 0 = parse error, 1 = no connection, 5 = other
        if (!(e instanceof NetError)) {
            if (e instanceof UnknownHostException) {
                error = new NetError(e, 1);
            } else if (e instanceof JSONException
                    || e instanceof JsonParseException
                    || e instanceof JsonSyntaxException) {
                error = new NetError(e, 0);
            } else {
                error = new NetError(e, 5);
            }
        } else {
            // An error that is already a NetError keeps its own type.
            error = (NetError) e;
        }

        // A true return from handleError consumes the error and skips onFail; a null provider, or
        // useCommonErrorHandler() returning false, always reaches onFail.
        if (useCommonErrorHandler() && XApi.getCommonProvider() != null) {
            if (XApi.getCommonProvider().handleError(error)) {
                return;
            }
        }
        onFail(error);
    }

    protected abstract void onFail(NetError error);

    /**
     * 是否使用全局的异常处理
     *
     * @return
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }
}
