/*
 * Checks HttpUploader against a one-shot loopback server. serveOnce must run before upload: its
 * thread records the request lines in received, stops at the uploader's closing boundary, writes
 * the canned reply and closes. The tests then check the returned body, the request's shape, the
 * progress reported and how a failed status is reported.
 */
package aym.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The multipart upload that the image/video upload screen sends over a plain socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUploaderTest {

    /**
     * Written by the server thread and read by the test after upload returns, which can only
     * happen once the reply follows the recording.
     */
    private final StringBuilder received = new StringBuilder();

    /** Answers one request with the given reply once the closing boundary has arrived. */
    private int serveOnce(final String reply) throws Exception {
        // Port 0 picks any free port, with a backlog of 1 on loopback only; the chosen port is
        // returned to build the URL.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        received.append(line).append('\n');
                        // Reading stops at the closing boundary because the client keeps the
                        // connection open waiting for a reply; reading to EOF would never end.
                        if (line.endsWith("7da2137580612--")) {
                            break;
                        }
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(reply.getBytes("UTF-8"));
                    out.flush();
                    // Closing after the first exchange means each serveOnce answers exactly one
                    // request.
                    server.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return server.getLocalPort();
    }

    @Test
    public void uploadSendsFileAndParamsAndReturnsTheBody() throws Exception {
        // Content-Length 2 matches the body "OK", so the uploader can read it completely.
        int port = serveOnce("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nOK");
        final List<int[]> progress = new ArrayList<>();

        String result = HttpUploader.upload("http://127.0.0.1:" + port + "/up",
                Collections.singletonMap("a", "1"),
                new UploadFile("x.jpg", "IMG".getBytes("UTF-8"), "file", "image/jpeg"),
                new ProgressListener() {
                    @Override
                    public void onProgress(int sent, int total) {
                        progress.add(new int[]{sent, total});
                    }
                });

        assertEquals("OK", result);
        String request = received.toString();
        assertTrue(request.startsWith("POST /up HTTP/1.1"));
        assertTrue(request.contains("name=\"file\";filename=\"x.jpg\""));
        // readLine strips the CRLF line endings, so the blank line between a part's header and its
        // value shows here as "\n\n".
        assertTrue(request.contains("name=\"a\"\n\n1\n"));
        int[] last = progress.get(progress.size() - 1);
        // The last progress report must show sent equal to total.
        assertEquals(last[1], last[0]);
    }

    @Test
    public void aFailedStatusIsReportedAsError() throws Exception {
        int port = serveOnce("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n");

        String result = HttpUploader.upload("http://127.0.0.1:" + port + "/up",
                Collections.<String, String>emptyMap(),
                new UploadFile("x.jpg", "IMG".getBytes("UTF-8"), "file", null));

        // A non-2xx status comes back as "Error:" followed by the status line, instead of the
        // body.
        assertEquals("Error:HTTP/1.1 500 Internal Server Error", result);
    }
}
