package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's email user request bean (agconnect-auth, not on Maven Central). */
public class EmailSignInRequest extends AuthRequest {
    private final String email;
    private final String name;
    private final String password;
    private final String verifyCode;

    public EmailSignInRequest(String email, String name, String password, String verifyCode) {
        super("/auth/v1/user/email");
        this.email = email;
        this.name = name;
        this.password = password;
        this.verifyCode = verifyCode;
    }
}
