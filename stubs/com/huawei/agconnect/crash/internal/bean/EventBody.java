package com.huawei.agconnect.crash.internal.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Stands in for the crash SDK's event bean (agconnect-crash, not on Maven Central): one crash file
 * {"header": {"requestid"}, "event": {"deviceInfo": {..}, "exception"}}.
 */
public class EventBody {
    private Header header;
    private Event event;

    /** Null when the text is not such an event. */
    public static EventBody creatByJson(String json) {
        try {
            return new Gson().fromJson(json, EventBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public Header getHeader() {
        return header;
    }

    public Event getEvent() {
        return event;
    }

    public static class Header {
        private String requestid;

        public String getRequestid() {
            return requestid;
        }
    }

    public static class Event {
        private DeviceInfo deviceInfo;
        private String exception;

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }
    }
}
