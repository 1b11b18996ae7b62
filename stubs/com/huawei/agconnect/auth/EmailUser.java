package com.huawei.agconnect.auth;

/**
 * Stands in for AGConnect auth's EmailUser (agconnect-auth, not on Maven Central): the email,
 * password and verify code createUser sends.
 */
public class EmailUser {
    private final String email;
    private final String password;
    private final String verifyCode;

    /**
     * A public constructor here; the SDK builds EmailUser through EmailUser.Builder.
     */
    public EmailUser(String email, String password, String verifyCode) {
        this.email = email;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
