// Stands in for com.hpplay.callback.CastDeviceServiceCallback: the answer to a TV discovery.
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;

public interface CastDeviceServiceCallback {

    void onNoneCastDeviceService();

    void onCastDeviceServiceAvailable(List<CastDeviceInfo> castDeviceInfoList);
}
