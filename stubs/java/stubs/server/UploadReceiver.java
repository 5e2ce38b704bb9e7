/*
 * Part of the stand-in for the app's servers (see StubServer): the receiver of the multipart
 * uploads that aym's HttpUploader writes by hand over a plain socket (UploadVideoOrImgView). It
 * listens on its own port of this machine (the hosts of stubs/hosts, port 8081), reads the
 * request by its Content-Length, keeps the upload in the Store ("uploads") and answers with a
 * "Content-Length:" header and a closed connection, which is how the uploader finds the end and
 * the body of the answer.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Runs a small HTTP server on its own socket: the constructor binds the port and gives an accept
 * loop to the executor, which hands each connection to serve as a separate task until stop closes
 * the socket. serve reads the header block up to the blank line, then exactly Content-Length body
 * bytes, builds a Request from them and writes back receive's JSON answer. receive records each
 * uploaded file while holding a lock on the Store.
 */
class UploadReceiver {

    static final int PORT = 8081;

    private final Store store;
    private final ServerSocket server;

    UploadReceiver(Store store, InetAddress address, ExecutorService executor) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, PORT));
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket socket = server.accept();
                    executor.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] head = readHead(in).split("\r\n");
            String[] requestLine = head[0].split(" ");
            String host = "";
            String contentType = null;
            int length = 0;
            for (int i = 1; i < head.length; i++) {
                int colon = head[i].indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = head[i].substring(0, colon).trim().toLowerCase();
                String value = head[i].substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                } else if (name.equals("content-type")) {
                    contentType = value;
                } else if (name.equals("host")) {
                    host = value;
                }
            }
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String path = requestLine[1];
            int query = path.indexOf('?');
            Request r = new Request(requestLine[0], host, query < 0 ? path : path.substring(0, query),
                    query < 0 ? null : path.substring(query + 1), contentType, body);
            byte[] answer = receive(r).getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + answer.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(answer);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Keeps each file of the upload with the form's other fields; answers what was kept. */
    private String receive(Request r) {
        JsonObject reply = new JsonObject();
        if (r.files.isEmpty()) {
            reply.addProperty("stat", 1);
            reply.addProperty("msg", "no file");
            return reply.toString();
        }
        synchronized (store) {
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                JsonObject upload = new JsonObject();
                upload.addProperty("id", store.next("upload"));
                upload.addProperty("path", r.path);
                upload.addProperty("field", f.getKey());
                upload.addProperty("size", f.getValue().length);
                JsonObject fields = new JsonObject();
                for (Map.Entry<String, String> p : r.params.entrySet()) {
                    fields.addProperty(p.getKey(), p.getValue());
                }
                upload.add("fields", fields);
                store.record("uploads", upload);
                reply.addProperty("id", upload.get("id").getAsLong());
                reply.addProperty("size", f.getValue().length);
            }
        }
        reply.addProperty("stat", 0);
        reply.addProperty("msg", "ok");
        return reply.toString();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int c;
        while (last != 0x0D0A0D0A && (c = in.read()) >= 0) {
            head.write(c);
            last = (last << 8) | c;
        }
        String s = head.toString("UTF-8");
        return s.trim();
    }
}
