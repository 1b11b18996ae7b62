package com.huawei.agconnect.auth.internal.server.response;

/** Stands in for AGConnect auth's email user response bean (agconnect-auth, not on Maven Central); same fields as a credential sign-in. */
public class EmailSignInResponse extends CredentialSignInResponse {
}
