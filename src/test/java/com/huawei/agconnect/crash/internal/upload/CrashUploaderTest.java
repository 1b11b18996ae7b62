/*
 * Robolectric tests for CrashUploader. Each test writes JSON crash files into the app's
 * agconnect-crash directory, calls scheduleUpload, advances the Robolectric clock by 5000 ms, then
 * checks the requests a local AgcServer recorded and whether the files remain. The server is
 * started before each test and closed after it.
 */
package com.huawei.agconnect.crash.internal.upload;

import static com.huawei.agconnect.AgcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.agconnect.AgcTestSupport;
import com.huawei.agconnect.config.AGConnectServicesConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.agconnect.AgcServer;

@RunWith(RobolectricTestRunner.class)
public class CrashUploaderTest {
    private AgcServer server;
    private Context context;
    private File crash;

    @Before
    public void setUp() throws Exception {
        server = AgcTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "agconnect-crash");
        // mkdirs returns false if the directory already exists, so this assertion needs a files
        // directory that has not been used yet.
        assertTrue(dir.mkdirs());
        crash = new File(dir, "crash-1.json");
        // The tests look for requestid req-1 and exception boom in the upload's headers and body.
        Files.write(crash.toPath(), ("{\"header\":{\"requestid\":\"req-1\"},\"event\":{\"deviceInfo\":"
                + "{\"appver\":\"1.0\",\"libver\":\"1.5\",\"model\":\"Pixel\"},\"exception\":\"boom\"}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void upload() {
        CrashUploader.getInstance().scheduleUpload(context);
        // Moves the shadow clock forward so work that scheduleUpload delayed by up to 5000 ms
        // becomes due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
    }

    @Test
    public void crashFileIsSentDeflatedAndDeletedAfterUpload() throws Exception {
        upload();
        // The exchanges are read only after the file is gone.
        waitUntil("crash file deleted", () -> !crash.exists());
        AgcServer.Exchange sent = server.exchanges().stream()
                .filter(e -> e.path.equals("/v1/crashlogs")).findFirst().get();
        assertEquals("deflater", sent.headers.getFirst("Content-Encoding"));
        assertEquals("req-1", sent.headers.getFirst("Request-Id"));
        assertTrue(sent.headers.getFirst("x-hasdk-token").startsWith("client-"));
        // The body doubles as the failure message, so a failed check prints what was received.
        assertTrue(sent.body, sent.body.contains("\"requestid\":\"req-1\"") && sent.body.contains("\"exception\":\"boom\""));
    }

    @Test
    public void eachStoredCrashFileIsSentWithItsOwnEvent() throws Exception {
        File second = new File(crash.getParentFile(), "crash-2.json");
        Files.write(second.toPath(), new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8)
                .replace("req-1", "req-2").replace("boom", "bang").getBytes(StandardCharsets.UTF_8));
        upload();
        waitUntil("crash files deleted", () -> !crash.exists() && !second.exists());
        // Each request becomes "Request-Id flag", where flag says whether its body holds bang. The
        // expected set pairs req-2 with true and req-1 with false, so each file's event travels
        // with its own request id.
        Set<String> sent = server.exchanges().stream().filter(e -> e.path.equals("/v1/crashlogs"))
                .map(e -> e.headers.getFirst("Request-Id") + " " + e.body.contains("\"exception\":\"bang\""))
                .collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList("req-1 false", "req-2 true")), sent);
    }

    @Test
    public void crashFileIsKeptWhenTheCollectorCannotBeReached() throws Exception {
        // Port 1 on loopback normally refuses connections, so the upload fails.
        AGConnectServicesConfig.fromContext(context).setParam("service/analytics/collector_url", "127.0.0.1:1");
        upload();
        // The file is never deleted here, so the test waits for the UploadFile failure log
        // instead.
        waitUntil("upload failed", () -> ShadowLog.getLogsForTag("UploadFile").stream()
                .anyMatch(l -> l.msg.startsWith("upload failed")));
        assertTrue(crash.exists());
    }
}
