package com.huawei.agconnect.crash.internal.bean;

/** Stands in for the crash SDK's device info bean (agconnect-crash, not on Maven Central). */
public class DeviceInfo {
    private String appver;
    private String libver;
    private String model;

    public String getAppver() {
        return appver;
    }

    public String getLibver() {
        return libver;
    }

    public String getModel() {
        return model;
    }
}
