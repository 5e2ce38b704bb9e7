/*
 * Checks the pre-download client built by DownloadFactory.create2 against a loopback server that
 * sends 20000 bytes once. The progress listener collects every update, and the checks run after
 * the body has been read in full: the request line, the byte count, the finished flag and the
 * final update.
 */
package com.cyralin.common.download;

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
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The video pre-download client: it fetches the given URL and reports the bytes read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadFactoryTest {

    @Test
    public void downloadReportsProgressUntilDone() throws Exception {
        // 20000 bytes, enough for the body to arrive in more than one read.
        final byte[] body = new byte[20000];
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final List<String> requestLines = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // Reads only up to the blank line that ends the headers; a GET sends no body.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        requestLines.add(line);
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes());
                    out.write(body);
                    out.flush();
                    server.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        final List<long[]> updates = new ArrayList<>();
        final boolean[] done = new boolean[1];

        Response<ResponseBody> response = DownloadFactory.create2(new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean finished) {
                updates.add(new long[]{bytesRead, contentLength});
                // The OR keeps the flag true once any update has reported finished.
                done[0] |= finished;
            }
        }).download("http://127.0.0.1:" + server.getLocalPort() + "/v.mp4").execute();
        // Reading the whole body is what completes the download, so the progress checks follow it.
        byte[] read = response.body().bytes();

        assertEquals("GET /v.mp4 HTTP/1.1", requestLines.get(0));
        assertEquals(body.length, read.length);
        assertTrue(done[0]);
        long[] last = updates.get(updates.size() - 1);
        // The last update must report all 20000 bytes read, out of a 20000-byte total.
        assertEquals(body.length, last[0]);
        assertEquals(body.length, last[1]);
    }
}
