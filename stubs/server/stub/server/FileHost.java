// Part of the stand-in server (see AppServer): serves the uploaded files by GET and HEAD on a second loopback port.
// The app checks an upload by a HEAD on the file URL and looks for the header spelled exactly "Content-Length";
// the JDK's HttpServer writes header names as "Content-length", so the files get this small host of their own.
package stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class FileHost {

    private final Store store;
    private final ServerSocket socket;
    private final Thread acceptor;

    FileHost(Store store) throws IOException {
        this.store = store;
        this.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.acceptor = new Thread(this::acceptLoop, "stub-file-host");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** e.g. http://127.0.0.1:40124 */
    String baseUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                Thread t = new Thread(() -> serve(c), "stub-file-host-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket c) {
        try (Socket conn = c) {
            conn.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            if (line == null) {
                return;
            }
            // skip the request headers
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                // nothing to read from them
            }
            String[] parts = line.split(" ");
            String method = parts.length > 0 ? parts[0] : "";
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q >= 0 ? target.substring(0, q) : target, StandardCharsets.UTF_8);
            byte[] body = store.files.get(path);
            OutputStream out = conn.getOutputStream();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                write(out, "405 Method Not Allowed", "text/plain", new byte[0], true);
            } else if (body == null) {
                write(out, "404 Not Found", "text/plain", new byte[0], true);
            } else {
                write(out, "200 OK", store.fileTypes.getOrDefault(path, "application/octet-stream"), body, "GET".equals(method));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void write(OutputStream out, String status, String type, byte[] body, boolean withBody) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) {
            out.write(body);
        }
        out.flush();
    }
}
