package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's credential request bean (agconnect-auth, not on Maven Central). */
public class CredentialRequest extends AuthRequest {
    private int provider;
    private String token;
    private String extraData;

    CredentialRequest(String path) {
        super(path);
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
