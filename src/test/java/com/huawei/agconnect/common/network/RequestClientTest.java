/*
 * Sends a small annotated object through RequestClient to the server's echo path with method types
 * 1, 2 and 0, then checks what the server saw. Each send builds a fresh Ping and reads back the
 * echoed method, path and body as an Echo.
 */
package com.huawei.agconnect.common.network;

import static com.huawei.agconnect.AgcTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.e.c.a.h;

import com.huawei.agconnect.AgcTestSupport;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.agconnect.AgcServer;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {
    private AgcServer server;

    /**
     * url supplies the address and trace the X-Trace header; only name is expected in a body, as
     * {"name":"ping"} shows.
     */
    static class Ping {
        @Url String url;
        @Header("X-Trace") String trace = "t-1";
        String name = "ping";
    }

    /**
     * Receives the method, path and body the server echoes back for a request.
     */
    static class Echo {
        String method;
        String path;
        String body;
    }

    @Before
    public void setUp() throws Exception {
        server = AgcTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Echo send(int methodType) throws Exception {
        Ping ping = new Ping();
        // The URL is built from the server's host with an https scheme and the /echo path that the
        // GET check expects.
        ping.url = "https://" + server.host() + "/echo";
        h<Echo> task = await(RequestClient.getInstance().request(ping, methodType, Echo.class));
        assertTrue(String.valueOf(task.a()), task.e());
        return task.b();
    }

    @Test
    public void postPutAndGetReachTheServer() throws Exception {
        Echo post = send(1);
        assertEquals("POST", post.method);
        assertEquals("{\"name\":\"ping\"}", post.body);
        Echo put = send(2);
        assertEquals("PUT", put.method);
        assertEquals("{\"name\":\"ping\"}", put.body);
        // GET sends no body, so the echoed body is empty.
        Echo get = send(0);
        assertEquals("GET", get.method);
        assertEquals("", get.body);
        assertEquals("/echo", get.path);
        // Exchange 2 is the third request, the GET, and it still carries the X-Trace header from
        // the annotated field.
        assertEquals("t-1", server.exchanges().get(2).headers.getFirst("X-Trace"));
    }
}
