package com.huawei.agconnect.core.service.auth;

/** Stands in for AGConnect core's TokenSnapshot (agconnect-core, not on Maven Central): a sign-in state and its access token. */
public class TokenSnapshot {
    public enum State {
        SIGNED_IN,
        SIGNED_OUT
    }

    private final State state;
    private final String token;

    public TokenSnapshot(State state, String token) {
        this.state = state;
        this.token = token;
    }

    public State getState() {
        return state;
    }

    public String getToken() {
        return token;
    }
}
