/*
 * Tests AGConnectAuthImpl against a fresh AgcServer for each test, started in setUp and closed in
 * tearDown. Each call is awaited through AgcTestSupport. The server's recorded exchanges show
 * which requests the client actually sent, in what order and with what body.
 */
package com.huawei.agconnect.auth.internal;

import static com.huawei.agconnect.AgcTestSupport.await;
import static com.huawei.agconnect.AgcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.e.c.a.h;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AgcTestSupport;
import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.EmailUser;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.internal.credential.TokenCredential;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.agconnect.AgcServer;

@RunWith(RobolectricTestRunner.class)
public class AGConnectAuthImplTest {
    private AgcServer server;
    /**
     * Built on the instance that startServer has initialised, so setUp must start the server
     * first.
     */
    private AGConnectAuthImpl auth;

    @Before
    public void setUp() throws Exception {
        server = AgcTestSupport.startServer();
        auth = new AGConnectAuthImpl(RuntimeEnvironment.getApplication(), AGConnectInstance.getInstance());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Counts recorded requests whose path matches exactly.
     */
    private long requestsTo(String path) {
        return server.exchanges().stream().filter(e -> e.path.equals(path)).count();
    }

    @Test
    public void anonymousSignInThenSignOut() throws Exception {
        h<SignInResult> signIn = await(auth.signInAnonymously());
        assertTrue(String.valueOf(signIn.a()), signIn.e());
        assertTrue(auth.getCurrentUser().isAnonymous());
        assertEquals(signIn.b().getUser().getUid(), auth.getUid());

        // signOut clears the current user at once, but the sign-out request is recorded later,
        // hence the wait for exactly one.
        auth.signOut();
        assertNull(auth.getCurrentUser());
        waitUntil("sign-out sent", () -> requestsTo("/auth/v1/signout") == 1);
        // Exchange 1 is the request after sign-in, and its body must carry the refresh token value
        // refresh-1.
        assertTrue(server.exchanges().get(1).body.contains("\"refreshToken\":\"refresh-1\""));
    }

    @Test
    public void credentialSignInIsRefusedWhileAnotherUserIsSignedIn() throws Exception {
        assertTrue(await(auth.signIn(new TokenCredential("first"))).e());
        assertFalse(auth.getCurrentUser().isAnonymous());

        // A second credential sign-in while a user is signed in must fail with code 5 without
        // sending a request, so the sign-in path is hit only once.
        h<SignInResult> second = await(auth.signIn(new TokenCredential("second")));
        assertFalse(second.e());
        assertEquals(5, ((AGCAuthException) second.a()).getCode());
        assertEquals(1, requestsTo("/auth/v1/signin"));
    }

    @Test
    public void createUserChecksEmailAndVerifyCodeBeforeCallingTheServer() throws Exception {
        // An empty email and then an empty verify code each fail with their own code, and both are
        // rejected before any request is recorded.
        h<SignInResult> noEmail = await(auth.createUser(new EmailUser("", "secret", "1234")));
        assertEquals(203817223, ((AGCAuthException) noEmail.a()).getCode());
        h<SignInResult> noCode = await(auth.createUser(new EmailUser("a@example.com", "secret", "")));
        assertEquals(203818064, ((AGCAuthException) noCode.a()).getCode());
        assertTrue(server.exchanges().isEmpty());

        // With all three fields filled, the user is created by one request to the email endpoint
        // and becomes the current, non-anonymous user.
        assertTrue(await(auth.createUser(new EmailUser("a@example.com", "secret", "1234"))).e());
        assertEquals(1, requestsTo("/auth/v1/user/email"));
        assertFalse(auth.getCurrentUser().isAnonymous());
    }
}
