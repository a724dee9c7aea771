// Stands in for com.hpplay.callback.ExecuteResultCallBack: the answer to one casting command
// (result is a Boolean here).
package com.hpplay.callback;

public interface ExecuteResultCallBack {

    void onResultDate(Object result, int code);
}
