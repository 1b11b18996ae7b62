package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for AGConnect core's AGConnectServicesConfig (agconnect-core, not on Maven Central).
 * getString("a/b/c") reads the path from the app's agconnect-services.json asset, where there is
 * one; a value given with setParam(path, value) takes its place. The hosts the code calls are
 * "agcgw/url" (auth and tokens, with "agcgw/backurl" as the backup) and
 * "service/analytics/collector_url" (crash upload, comma-separated), each as host[:port].
 */
public class AGConnectServicesConfig {
    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();
    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new AGConnectServicesConfig(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            return new AGConnectServicesConfig(new JSONObject());
        }
    }

    public void setParam(String path, String value) {
        PARAMS.put(path, value);
    }

    public String getString(String path) {
        if (PARAMS.containsKey(path)) {
            return PARAMS.get(path);
        }
        JSONObject node = json;
        String[] parts = path.split("/");
        for (int k = 0; k < parts.length - 1 && node != null; k++) {
            node = node.optJSONObject(parts[k]);
        }
        return node == null ? null : node.optString(parts[parts.length - 1], null);
    }
}
