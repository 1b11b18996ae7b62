/*
 * Runs HttpClient.get against a local file server under Robolectric and checks what reaches
 * SimpleCallback. The first test serves an ad-config JSON and expects it parsed into ADGetDataBean
 * in onSuccess. The second requests a path with no file and expects onError with status 404 and no
 * exception. Each test idles the main looper until its callback has filled an AtomicReference,
 * then asserts after the server is closed.
 */
package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garreza.grid.photo.collage.editor.AdCSJ.ADGetDataBean;

import example.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-config request the screens make: HttpClient.get with a typed SimpleCallback. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * A fresh folder for each test; the files written into it are what the server answers with.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A status, a message and one ad entry with an identification and a sort; the assertions read
     * these values back.
     */
    private static final String CONFIG = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"package_name\":\"p\","
            + "\"ad\":[{\"is_show\":1,\"ad_identification\":\"csj\",\"ad_name\":\"x\",\"sort\":1}]}}";

    @Test
    public void getConvertsTheBodyToTheCallbacksType() throws Exception {
        AtomicReference<ADGetDataBean> result = new AtomicReference<>();
        // The file's path under the root mirrors the request path, so a request for
        // /api/adconfig/info gets CONFIG.
        File info = new File(folder.getRoot(), "api/adconfig/info");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        // try-with-resources closes the server once the callback has arrived.
        try (ReplacementServer server = new ReplacementServer(folder.getRoot(), 0)) {
            HttpClient.getInstance().get(server.url() + "/api/adconfig/info?package_name=p",
                    new SimpleCallback<ADGetDataBean>(RuntimeEnvironment.getApplication()) {
                        @Override
                        protected void onSuccess(Call call, Response response, ADGetDataBean bean) {
                            result.set(bean);
                        }

                        @Override
                        protected void onError(Call call, int status, Exception e) {
                        }
                    });
            // The callback is delivered through the main looper, so the test idles the looper
            // until the result arrives rather than blocking.
            idleMainUntil(() -> result.get() != null);
        }
        assertEquals(1, result.get().getStatus());
        assertEquals("csj", result.get().getData().getAd().get(0).getAd_identification());
        assertEquals(1, result.get().getData().getAd().get(0).getSort());
    }

    @Test
    public void errorStatusReachesOnErrorWithNoException() throws Exception {
        AtomicReference<Integer> status = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try (ReplacementServer server = new ReplacementServer(folder.getRoot(), 0)) { // it has no config: 404
            HttpClient.getInstance().get(server.url() + "/api/adconfig/info", new SimpleCallback<String>(RuntimeEnvironment.getApplication()) {
                @Override
                protected void onSuccess(Call call, Response response, String body) {
                }

                @Override
                protected void onError(Call call, int code, Exception e) {
                    error.set(e);
                    status.set(code);
                }
            });
            // Waits on status, which only onError sets, because onSuccess is not expected here.
            idleMainUntil(() -> status.get() != null);
        }
        assertEquals(404, (int) status.get());
        assertNull(error.get());
    }
}
