package com.cyralin.eastfirst.business.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyralin.eastfirst.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test fixture: an HTTPS server on a free loopback port that the live SDK's requests reach
 * (AppConfig.liveShow is pointed at it; the name resolves through stubs/hosts and the certificate of
 * stubs/tls is trusted by the test JVM). Each test gives the answer per path; the server records
 * the form fields of every request. Tests using it run with @ConscryptMode(OFF): with Conscrypt
 * installed the JDK's TLS server fails its handshake.
 */
public class LiveShowServer {

    public interface Answer {
        String reply(Map<String, String> form);
    }

    private final Map<String, byte[]> files = new HashMap<>();

    public final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, Answer> answers = new HashMap<>();
    private final HttpsServer server;
    private final String previousHost;

    public LiveShowServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0), 10);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    Map<String, String> form = parse(readAll(exchange.getRequestBody()));
                    form.put("path", exchange.getRequestURI().getPath());
                    Answer answer;
                    synchronized (LiveShowServer.this) {
                        requests.add(form);
                        answer = answers.get(form.get("path"));
                    }
                    byte[] file;
                    synchronized (LiveShowServer.this) {
                        file = files.get(form.get("path"));
                    }
                    byte[] body = file != null ? file : (answer == null ? "" : answer.reply(form)).getBytes("UTF-8");
                    boolean found = file != null || answer != null;
                    exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
        previousHost = AppConfig.liveShow;
        AppConfig.liveShow = "liveshow.example:" + server.getAddress().getPort();
    }

    public synchronized void answer(String path, Answer answer) {
        answers.put(path, answer);
    }

    /** Serves the bytes as they are, for any method. */
    public synchronized void file(String path, byte[] content) {
        files.put(path, content);
    }

    public String url(String path) {
        return "https://liveshow.example:" + server.getAddress().getPort() + path;
    }

    public synchronized int count() {
        return requests.size();
    }

    public void stop() {
        server.stop(0);
        // AppConfig outlives the test (one sandbox runs many): the stand-in servers get it back.
        AppConfig.liveShow = previousHost;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Condition {
        boolean holds();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        File file = new File(System.getProperty("basedir", "."), "stubs/tls/server.p12");
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, "changeit".toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
