/*
 * Status checks a response model answers: empty, business error, auth error, and its message.
 */
package com.fenvero.ahakids.net;

public interface IModel {
    boolean isNull();

    boolean isBizError();

    boolean isAuthError();

    String getErrorMsg();
}
