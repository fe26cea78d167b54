// Part of the stand-in server (see AppServer): serves the uploaded files by GET and HEAD on a second loopback port.
// The app checks an upload by a HEAD on the file URL and looks for the header spelled exactly "Content-Length";
// the JDK's HttpServer writes header names as "Content-length", so the files get this small host of their own.
// For the same reason it is the OSS endpoint too: the SDK's calls are passed on to the server's upload routes.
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
            // of the request headers only the body's type and length are read
            String type = null;
            int length = 0;
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                String name = h.substring(0, Math.max(0, h.indexOf(':'))).trim();
                if (name.equalsIgnoreCase("Content-Type")) {
                    type = h.substring(h.indexOf(':') + 1).trim();
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(h.substring(h.indexOf(':') + 1).trim());
                }
            }
            String[] parts = line.split(" ");
            String method = parts.length > 0 ? parts[0] : "";
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            OutputStream out = conn.getOutputStream();
            if ("PUT".equals(method) || "POST".equals(method) || "DELETE".equals(method)
                    || (q >= 0 && target.substring(q).contains("uploadId="))) {
                // the OSS SDK's calls (it reads the answer's "Content-Type" and "ETag" spelled so): passed on to
                // the server's routes, answered here with those names
                char[] chars = new char[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(chars, n, length - n);
                    if (r < 0) {
                        return;
                    }
                    n += r;
                }
                forward(out, method, target, type, new String(chars).getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String path = URLDecoder.decode(q >= 0 ? target.substring(0, q) : target, StandardCharsets.UTF_8);
            byte[] body = store.files.get(path);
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

    private void forward(OutputStream out, String method, String target, String type, byte[] body) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store.url(target)).openConnection();
        c.setRequestMethod(method);
        if (type != null) {
            c.setRequestProperty("Content-Type", type);
        }
        if (body.length > 0 || "POST".equals(method) || "PUT".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        int code = c.getResponseCode();
        java.io.InputStream answer = code >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] bytes = answer == null ? new byte[0] : answer.readAllBytes();
        String contentType = c.getContentType() == null ? "application/xml" : c.getContentType();
        // a stored object's or part's ETag is the MD5 of its bytes, as OSS gives it
        String etag = "PUT".equals(method) && code == 200 ? "\"" + md5(body) + "\"" : null;
        write(out, code + " " + (code == 200 ? "OK" : "Error"), contentType, bytes, true, etag);
    }

    /** The MD5 of the bytes in upper-case hex, as OSS writes ETags. */
    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(OutputStream out, String status, String type, byte[] body, boolean withBody) throws IOException {
        write(out, status, type, body, withBody, null);
    }

    private static void write(OutputStream out, String status, String type, byte[] body, boolean withBody, String etag)
            throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + (etag == null ? "" : "ETag: " + etag + "\r\n")
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) {
            out.write(body);
        }
        out.flush();
    }
}
