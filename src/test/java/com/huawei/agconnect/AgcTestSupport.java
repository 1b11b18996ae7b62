/*
 * Shared setup for the service tests. startServer launches AgcServer, initialises
 * AGConnectInstance with the Robolectric application, and sets the gateway URL, analytics
 * collector URL and client id in the services config to the server. await and waitUntil then block
 * the test thread for up to 10 seconds on work that completes on other threads.
 */
package com.huawei.agconnect;

import static org.junit.Assert.assertTrue;

import a.e.c.a.e_2;
import a.e.c.a.h;
import a.e.c.a.j;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.huawei.agconnect.config.AGConnectServicesConfig;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.agconnect.AgcServer;

/** Starts the stand-in server and points the services config at it. */
public final class AgcTestSupport {
    private AgcTestSupport() {
    }

    public static AgcServer startServer() throws IOException {
        AgcServer server = AgcServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AGConnectInstance.initialize(context);
        // The parameters are written before the server is returned, so anything a test creates
        // afterwards sees the server's host and the client id.
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.setParam("agcgw/url", server.host());
        config.setParam("service/analytics/collector_url", server.host());
        config.setParam("client/client_id", "client-1");
        return server;
    }

    public static <T> h<T> await(h<T> task) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The listener only counts down the latch; the same task object is returned so the caller
        // can inspect it after completion.
        task.a(j.b(), new e_2<T>() {
            @Override
            public void onComplete(h<T> t) {
                done.countDown();
            }
        });
        // A latch still open after 10 seconds fails the test instead of hanging it.
        assertTrue("task did not complete", done.await(10, TimeUnit.SECONDS));
        return task;
    }

    public static void waitUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline uses nanoTime, which wall-clock changes do not affect, and failure reports
        // the given description.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.nanoTime() < end);
            Thread.sleep(20);
        }
    }
}
