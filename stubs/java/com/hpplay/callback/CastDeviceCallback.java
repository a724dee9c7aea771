// Stands in for com.hpplay.callback.CastDeviceCallback: receives the TV's media state reports
// (a com.hpplay.bean.MediaStateInfo).
package com.hpplay.callback;

public interface CastDeviceCallback {

    void onDeviceCallback(Object stateInfo);
}
