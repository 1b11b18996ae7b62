// Stands in for the servers the code names and this machine cannot reach: the sticker server
// http://www.stickers-api.example (group catalogue /V1/PicGrid/getGroupStickers) and the pack CDN
// http://cdn.example (stickers, brushes, backgrounds, frames, fonts, banners). A plain HTTP server
// on 127.0.0.1 that answers GET with the file the path names under a folder: the query is left
// out and repeated slashes count as one, so "/V1/PicGrid/getGroupStickers?statue=2" is the file
// V1/PicGrid/getGroupStickers and "//stickers/cute.zip" (the CDN paths start so) is
// stickers/cute.zip. Point the app at it with the system properties that
// lib.GoogleDownloadServer.ServerUrls reads.
// Run: java -cp target/classes example.ReplacementServer <folder> [port]
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReplacementServer implements AutoCloseable {

    private final File root;
    private final ServerSocket socket;

    public ReplacementServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptAll, "replacement-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Address of the server, without a trailing slash, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    private void acceptAll() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client), "replacement-server-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One GET per connection: the request line names the file, the headers are read and left. */
    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            }
            String path = request.length > 1 ? request[1].replaceAll("\\?.*", "").replaceAll("/+", "/") : "/";
            File file = new File(root, path).getCanonicalFile();
            boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : ("no file " + path).getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // the client went away; nothing to answer
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ReplacementServer server = new ReplacementServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serving " + server.root + " at " + server.url());
        Thread.currentThread().join();
    }
}
