/*
 * Invents ids and tokens and checks none of the credentials or tokens it is sent, so unlike the
 * AGConnect servers it never turns down a sign-in or a token request.
 */
package standin.agconnect;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the AGConnect servers, which are not rebuilt: a plain HTTPS server on 127.0.0.1
 * that answers what the client library sends, so its flows run on this machine.
 * <ul>
 * <li>/auth/v1/signin/anonymous, /auth/v1/signin, /auth/v1/user/email: sign the user in with a
 * new uid and tokens; /auth/v1/signout, /auth/v1/user/delete: accept.</li>
 * <li>/oauth2/v1/token: a client token.</li>
 * <li>/v1/crashlogs: takes a crash event, inflating a "Content-Encoding: deflater" body.</li>
 * <li>anything else: echoes {"method", "path", "body"}.</li>
 * </ul>
 * Every request is kept (method, path, headers, body as text after inflating) for whoever started
 * the server. The certificate is self-signed for 127.0.0.1, made once per run with the JDK's
 * keytool; start() makes this JVM trust it through the javax.net.ssl.trustStore settings. Point
 * the library at host() with the services config ("agcgw/url",
 * "service/analytics/collector_url").
 */
public final class AgcServer implements Closeable {
    private static final String PASSWORD = "standin";
    private static File keyStore;
    private static File trustStore;

    private final List<Exchange> exchanges = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final HttpsServer server;

    /** One request as the server received it. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Headers headers;
        public final String body;

        Exchange(String method, String path, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private AgcServer() throws IOException, GeneralSecurityException {
        makeCertificate();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(threads);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static AgcServer start() throws IOException {
        try {
            AgcServer agc = new AgcServer();
            System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            agc.server.start();
            return agc;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** host:port, the form the services config takes. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Exchange> exchanges() {
        return exchanges;
    }

    @Override
    public void close() {
        server.stop(0);
        threads.shutdownNow();
    }

    private static synchronized void makeCertificate() throws IOException, GeneralSecurityException {
        if (keyStore != null) {
            return;
        }
        File dir = Files.createTempDirectory("agc-standin").toFile();
        File keys = new File(dir, "server.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "agc", "-keyalg", "EC",
                "-groupname", "secp256r1", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore source = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            source.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("agc", source.getCertificate("agc"));
        File trusted = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trusted)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        keyStore = keys;
        trustStore = trusted;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        if ("deflater".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new InflaterInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        exchanges.add(new Exchange(method, path, exchange.getRequestHeaders(), body));

        int n = counter.incrementAndGet();
        JsonObject reply = new JsonObject();
        if (path.startsWith("/auth/")) {
            JsonObject ret = new JsonObject();
            ret.addProperty("code", 0);
            ret.addProperty("msg", "ok");
            reply.add("ret", ret);
            // Any credentials in the body pass here, whereas AGConnect Auth turns away a wrong
            // password or an unknown account.
            if (path.startsWith("/auth/v1/signin") || path.equals("/auth/v1/user/email")) {
                // Each sign-in takes a fresh uid-n from the request counter, even for an email
                // already signed in, while AGConnect gives an account the same uid every time.
                String uid = "uid-" + n;
                reply.addProperty("uid", uid);
                reply.addProperty("accessToken", "access-" + n);
                reply.addProperty("refreshToken", "refresh-" + n);
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("uid", uid);
                reply.add("userInfo", userInfo);
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonObject provider = new JsonObject();
                provider.addProperty("provider", request.has("provider") ? request.get("provider").getAsString() : "12");
                JsonArray providers = new JsonArray();
                providers.add(provider);
                reply.add("providers", providers);
            }
        } else if (path.equals("/oauth2/v1/token")) {
            // Any caller gets a client token here; AGConnect grants one only for a valid client id
            // and secret.
            reply.addProperty("access_token", "client-" + n);
            reply.addProperty("expires_in", 3600);
        } else if (!path.equals("/v1/crashlogs")) {
            reply.addProperty("method", method);
            reply.addProperty("path", path);
            reply.addProperty("body", body);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
