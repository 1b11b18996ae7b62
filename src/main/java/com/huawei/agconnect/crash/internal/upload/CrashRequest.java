/*
 * Holds one crash upload, with each field marked by its annotation as the request's URL, a named
 * header or its body. The constructor fills the app and client ids from the configuration,
 * fillFromEvent adds the event and the headers that depend on it, and setToken adds the token.
 * CrashUploader calls all three before it hands the request to CrashBackend.
 */
package com.huawei.agconnect.crash.internal.upload;

import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.crash.internal.bean.DeviceInfo;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

public class CrashRequest {
    @Body
    private EventBody eventBody;
    @Header("App-Id")
    private String appId;
    @Header("App-Ver")
    private String appVer;
    @Header("x-hasdk-clientid")
    private String clientId;
    @Header("Device-Type")
    private String deviceType;
    @Header("x-hasdk-productid")
    private String productId;
    @Header("Request-Id")
    private String requestId;
    @Header("x-hasdk-resourceid")
    private String resourceId;
    @Header("Sdk-Name")
    private String sdkName;
    @Header("Sdk-Ver")
    private String sdkVer;
    @Header("x-hasdk-token")
    private String token;
    @Url
    private String url;

    public CrashRequest(Context context) {
        this.url = "https://localhost/v1/crashlogs";
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        this.appId = config.getString("client/app_id");
        this.productId = config.getString("client/product_id");
        this.resourceId = config.getString("service/analytics/resource_id");
        this.clientId = config.getString("client/client_id");
        this.sdkName = "agconnect-crash";
    }

    /**
     * Copies the request id, app version, library version and device model from the event into
     * headers, so Device-Type carries the model string.
     */
    public void fillFromEvent(EventBody day) {
        this.eventBody = day;
        this.requestId = day.getHeader().getRequestid();
        DeviceInfo info = day.getEvent().getDeviceInfo();
        this.appVer = info.getAppver();
        this.sdkVer = info.getLibver();
        this.deviceType = info.getModel();
    }

    public void setToken(String token) {
        this.token = token;
    }
}
