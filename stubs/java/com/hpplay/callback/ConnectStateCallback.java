// Stands in for com.hpplay.callback.ConnectStateCallback: the state of the connection to a TV.
package com.hpplay.callback;

public interface ConnectStateCallback {

    void onConnectError();

    void onConnected();

    void onConnectionBusy();

    void onDisConnect();
}
