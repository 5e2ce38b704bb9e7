/*
 * Runs a JDK HttpServer on a loopback port that records each request as its method plus body and
 * answers with whatever the answer and code fields hold at that moment. Each test points a URL in
 * ApiUrls at that server, drives CheckCodeHelper, PhoneRegisterChecker or CacheStore, and changes
 * answer or code between calls to steer the outcome. The helpers' callbacks arrive asynchronously,
 * so waitFor polls the result list while idling the main looper. stop() closes the server and
 * restores both URLs.
 */
package com.cyralin.eastfirst.common.net.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyralin.eastfirst.common.domain.interactor.helper.CheckCodeHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.PhoneRegisterChecker;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.common.http.client.CacheStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The request layer of the account helpers: form posts answered by a server on this machine,
 * read by the helpers' JSON callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpLayerTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test thread once waitFor returns.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * volatile because the test thread rewrites answer and code between requests while the handler
     * thread reads them on each request.
     */
    private volatile String answer = "{\"status\":true}";
    private volatile int code = 200;
    /**
     * Saved at construction so stop() can put back the static URLs the tests overwrite; otherwise
     * later tests in the same process would post to a closed port.
     */
    private final String checkCodeUrl = ApiUrls.checkCodeUrl;
    private final String checkUserUrl = ApiUrls.checkUserUrl;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // has no token, hence the hasNext check.
                Scanner s = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                bodies.add(ex.getRequestMethod() + " " + (s.hasNext() ? s.next() : ""));
                byte[] b = answer.getBytes(StandardCharsets.UTF_8);
                // The length declared here is the exact byte count written below.
                ex.sendResponseHeaders(code, b.length);
                OutputStream o = ex.getResponseBody();
                o.write(b);
                o.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        ApiUrls.checkCodeUrl = checkCodeUrl;
        ApiUrls.checkUserUrl = checkUserUrl;
    }

    /**
     * The handler is registered at "/", so any path such as "/x" reaches it.
     */
    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, until the list holds n entries, idling
     * the main looper each round so posted callbacks run; on timeout it returns quietly and the
     * assertions report the failure.
     */
    private void waitFor(List<?> list, int n) throws Exception {
        for (int i = 0; i < 200 && list.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkCodeReportsTheServersVerdict() throws Exception {
        ApiUrls.checkCodeUrl = url();
        final List<String> got = new ArrayList<>();
        DataCallback callback = new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                got.add("ok");
            }

            @Override
            public void onFailure() {
                got.add("failed");
            }
        };
        CheckCodeHelper helper = new CheckCodeHelper();
        helper.checkCode(RuntimeEnvironment.getApplication(), "13800000000", "1", "1234", callback);
        waitFor(got, 1);
        // A status of false with an error code must reach onFailure; the third call then gets HTTP
        // 500 with this same body and must fail too.
        answer = "{\"status\":false,\"error_code\":3}";
        helper.checkCode(RuntimeEnvironment.getApplication(), "13800000000", "1", "0000", callback);
        waitFor(got, 2);
        code = 500;
        helper.checkCode(RuntimeEnvironment.getApplication(), "13800000000", "1", "1234", callback);
        waitFor(got, 3);

        assertEquals(Arrays.asList("ok", "failed", "failed"), got);
        // Only the first request's form body is checked: a POST with mobile, type and code in that
        // order.
        assertEquals("POST mobile=13800000000&type=1&code=1234", bodies.get(0));
    }

    @Test
    public void phoneCheckMapsTheStatAndAnErrorToNull() throws Exception {
        ApiUrls.checkUserUrl = url();
        final List<Object> got = new ArrayList<>();
        com.cyralin.eastfirst.common.data.remote.DataCallback<Object> callback =
                new com.cyralin.eastfirst.common.data.remote.DataCallback<Object>() {
                    @Override
                    public void onResult(Object result) {
                        got.add(result);
                    }
                };
        PhoneRegisterChecker checker = new PhoneRegisterChecker();
        // stat 0 maps to UNREGISTER and 1 to REGISTERED; an unknown stat of 7 and a body that is
        // not JSON each still produce a callback, with null as the result.
        answer = "{\"stat\":0}";
        checker.checkPhoneRegistered(RuntimeEnvironment.getApplication(), "13800000000", callback);
        waitFor(got, 1);
        answer = "{\"stat\":1}";
        checker.checkPhoneRegistered(RuntimeEnvironment.getApplication(), "13800000000", callback);
        waitFor(got, 2);
        answer = "{\"stat\":7}";
        checker.checkPhoneRegistered(RuntimeEnvironment.getApplication(), "13800000000", callback);
        waitFor(got, 3);
        answer = "not json";
        checker.checkPhoneRegistered(RuntimeEnvironment.getApplication(), "13800000000", callback);
        waitFor(got, 4);

        assertEquals(Arrays.<Object>asList(PhoneRegisterChecker.RegisterState.UNREGISTER,
                PhoneRegisterChecker.RegisterState.REGISTERED, null, null), got);
    }

    @Test
    public void cacheStoreIsNullOnError() throws Exception {
        // fetch is synchronous here, so no wait is needed; with a 404 it returns null rather than
        // an object.
        assertEquals("{\"status\":true}", CacheStore.fetch(url()).getContent());
        code = 404;
        assertEquals(null, CacheStore.fetch(url()));
    }
}
