/*
 * Holds an email, password and verification code as a provider-12 credential. The email becomes
 * the request token, and the other two are packed into a JSON extraData string. AGConnectAuthImpl
 * reads getToken back to set the email on the signed-in user.
 */
package com.huawei.agconnect.auth.internal.credential;

import android.util.Log;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mailbox credential
 *
 */
public class PasswordCredential extends BaseCredential {

    private static final String TAG = "b";

    private String token;

    /**
     * mailbox credential
     *
     * @param email        mailbox
     * @param password     Password
     * @param validateCode Verification Code
     */
    public PasswordCredential(String email, String password, String validateCode) {
        this.token = email;
        this.password = password;
        this.verifyCode = validateCode;
    }

    /**
     * Builds a JSON object with password and verifyCode keys. On JSONException it logs and returns
     * whatever was put so far. A null value leaves its key out, because org.json's put with a null
     * value removes the key.
     */
    private String generateExtraData() {
        JSONObject json = new JSONObject();
        try {
            json.put("password", password);
            json.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException when generateExtraData.");
        }
        return json.toString();
    }

    public String getToken() {
        return token;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(12);
        request.setToken(token);
        request.setExtraData(generateExtraData());
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(12);
        request.setToken(token);
        request.setExtraData(generateExtraData());
    }

    @Override
    public int getProvider() {
        return 12;
    }
}
