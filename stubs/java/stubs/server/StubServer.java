/*
 * Stands in for the app's servers: every host of com.cyralin.eastfirst.config.AppConfig and the
 * fixed *.example hosts the code names. The JVM setting -Djdk.net.hosts.file=stubs/hosts maps
 * those names to 127.0.0.1, where this server answers HTTPS on port 443 (certificate in
 * stubs/tls/server.p12, trusted by a JVM given -Djavax.net.ssl.trustStore=stubs/tls/trust.p12)
 * and plain HTTP on port 80. The answers are computed by Api from the request and the Store,
 * which starts from stubs/data/store.json. The live chat room (ChatRoom, a WebSocket) has a
 * loopback address of its own, 127.0.0.2, on the HTTP port: stubs/hosts maps its host there.
 * The uploads of aym's hand-written uploader go to port 8081 (UploadReceiver).
 *
 * Start: java -cp <class path of the build> stubs.server.StubServer [stubs folder]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Password of stubs/tls/server.p12 and trust.p12. */
    public static final String STORE_PASSWORD = "changeit";

    private final Store store;
    private final Api api;
    private HttpsServer https;
    private HttpServer http;
    private ChatRoom chatRoom;
    private UploadReceiver uploadReceiver;
    private ExecutorService executor;

    public StubServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs");
        StubServer server = new StubServer(Store.load(new File(dir, "data/store.json")));
        server.start(new File(dir, "tls/server.p12"), 443, 80);
        System.out.println("stand-in servers: https://127.0.0.1:443, http://127.0.0.1:80, ws://127.0.0.2:80/im");
    }

    public Store store() {
        return store;
    }

    /** Binds both ports on the loopback address; the handlers run on daemon threads. */
    public void start(File keyStore, int httpsPort, int httpPort) throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
            https.createContext("/", handler);
            https.setExecutor(executor);
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
            http.createContext("/", handler);
            http.setExecutor(executor);
            chatRoom = new ChatRoom(store, new InetSocketAddress(
                    InetAddress.getByAddress(new byte[]{127, 0, 0, 2}), httpPort), executor);
            uploadReceiver = new UploadReceiver(store, loopback, executor);
        } catch (Exception e) {
            // One port taken: free the other, so that a later try can bind both.
            stop();
            throw e;
        }
        https.start();
        http.start();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (chatRoom != null) {
            chatRoom.stop();
            chatRoom = null;
        }
        if (uploadReceiver != null) {
            uploadReceiver.stop();
            uploadReceiver = null;
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private static SSLContext sslContext(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, which the JDK's own TLS
        // cannot run beside.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets the TLS classes up now, with the providers of this moment.
        context.createSSLEngine();
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Api.Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            reply = api.handle(request);
        } catch (Exception e) {
            reply = Api.Reply.text(500, String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
