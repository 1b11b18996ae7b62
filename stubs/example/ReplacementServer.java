// Stands in for the servers the code names and this machine cannot reach: the sticker server
// http://www.stickers-api.example (group catalogue /V1/PicGrid/getGroupStickers) and the pack CDN
// http://cdn.example (stickers, brushes, backgrounds, frames, fonts, banners). A plain HTTP server
// on 127.0.0.1 that answers GET with the file the path names under a folder: the query is left
// out and repeated slashes count as one, so "/V1/PicGrid/getGroupStickers?statue=2" is the file
// V1/PicGrid/getGroupStickers and "//stickers/cute.zip" is stickers/cute.zip. Point the app at it
// with the system properties that lib.GoogleDownloadServer.ServerUrls reads.
// Run: java -cp target/classes example.ReplacementServer <folder> [port]
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ReplacementServer implements AutoCloseable {

    private final File root;
    private final HttpServer server;

    public ReplacementServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Address of the server, without a trailing slash, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        File file = new File(root, path).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : ("no file " + path).getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serving " + server.root + " at " + server.url());
    }
}
