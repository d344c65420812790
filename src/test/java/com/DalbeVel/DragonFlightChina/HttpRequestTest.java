/*
 * Serves a JDK HttpServer on a loopback port whose handler echoes a POST's content type and body,
 * otherwise answers "hel\nlo", gzips the answer whenever the URL has a query, returns 404 for
 * /missing, and declares more bytes than it sends for /cut. The test fires GET, POST and download
 * requests, each tagged with an id, plus an empty URL and a closed port. It then waits for 11
 * engine callbacks and checks their order and text and the files the downloads left.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norvonex.moyosdk.StandIns;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine's GET, POST and download against a server on loopback; a query asks it to gzip its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.Game.class)
public class HttpRequestTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void getPostAndDownloadReachTheEngine() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestMethod().equals("POST")
                    ? (exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes()
                    : "hel\nlo".getBytes();
            // Any query, even "?gz" with no value, switches on gzip.
            boolean gzip = exchange.getRequestURI().getQuery() != null;
            if (gzip) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            String path = exchange.getRequestURI().getPath();
            // "/cut" promises more bytes than it sends, so the download breaks off partway.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/cut") ? 100 : 0);
            OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Binding a socket and closing it at once leaves a port with no listener, so request 7 is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Engine.calls.clear();
            MainActivity.RequestGET(url, 1);
            MainActivity.RequestGET(url + "?gz", 2);
            // The expected echo is "a=1&c=3": the pair with an empty value, b, is not sent.
            MainActivity.RequestPOST(3, url, "a=1&b=&c=3");
            // GET and POST report on the serial background thread, the rest from the main looper: 6 goes before 4.
            MainActivity.RequestGET(url + "missing", 6);
            MainActivity.RequestDownload(4, url + "?gz", "saved.txt");
            MainActivity.RequestGET("", 5);
            MainActivity.RequestGET("http://127.0.0.1:" + closed.getLocalPort() + "/", 7);
            MainActivity.RequestDownload(8, url + "cut", "cut.txt");
            StandIns.idleUntil(() -> Engine.calls.size() == 11);
            // The reported body is "hello", without the body's newline; a failed request reports
            // "http failed N" and then "http N 0 " with status 0 and an empty body, and a download
            // reports status 0.
            assertEquals(Arrays.asList("http 1 200 hello", "http 2 200 hello",
                    "http 3 200 application/x-www-form-urlencoded; charset=UTF-8 a=1&c=3",
                    "http 6 404 hello", "http 4 0 ", "http failed 5", "http 5 0 ",
                    "http failed 7", "http 7 0 ", "http failed 8", "http 8 0 "), Engine.calls);
            File dir = new File(MainActivity.GetExternalStorageDirectory());
            // The saved file keeps the newline and holds the gunzipped text.
            assertEquals("hel\nlo", new String(Files.readAllBytes(new File(dir, "saved.txt").toPath())));
            // A successful download leaves no temp_ file behind, and the broken one leaves no file
            // at all.
            assertFalse(new File(dir, "temp_saved.txt").exists());
            assertFalse(new File(dir, "cut.txt").exists());
        } finally {
            server.stop(0);
        }
    }
}
