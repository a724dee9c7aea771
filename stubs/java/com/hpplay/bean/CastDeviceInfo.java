// Stands in for com.hpplay.bean.CastDeviceInfo, the casting SDK's description of a TV it found.
package com.hpplay.bean;

public class CastDeviceInfo {

    private final String hpplayLinkName;
    private final String deviceIp;

    public CastDeviceInfo(String hpplayLinkName, String deviceIp) {
        this.hpplayLinkName = hpplayLinkName;
        this.deviceIp = deviceIp;
    }

    public String getHpplayLinkName() {
        return hpplayLinkName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }
}
