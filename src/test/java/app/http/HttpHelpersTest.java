/*
 * Runs ApiRequest and MultipartUpload against a StravaServer started once for the class.
 * HttpClient runs against a loopback HttpServer with two paths: /data serves DATA with a fixed
 * length, and /moved answers 302 with a Location. Both servers start in startServers and stop in
 * stopServers, so every test shares them. The tests check response bodies, error texts, multipart
 * field order, download progress, line reading, and how a redirect or a client error stops
 * HttpClient.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import strava.StravaServer;

/**
 * The Strava helpers against the stand-in server, HttpClient against a server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
// Robolectric's Conscrypt provider breaks the JDK's own TLS, which the app's HTTPS goes through here.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpHelpersTest {
   static StravaServer strava;
   static HttpServer local;
   /**
    * 1000 copies of "line\n" make 5000 bytes. The multipart test expects bytes 5000, and the
    * download test expects a last progress of 4 KiB, since 5000 / 1024 rounds down to 4.
    */
   static final byte[] DATA = "line\n".repeat(1000).getBytes(StandardCharsets.UTF_8);

   @BeforeClass
   public static void startServers() throws Exception {
      strava = StravaServer.start();
      // Port 0 lets the system choose a free loopback port, which local() reads back.
      local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      local.createContext("/data", exchange -> {
         exchange.sendResponseHeaders(200, DATA.length);
         exchange.getResponseBody().write(DATA);
         exchange.close();
      });
      local.createContext("/moved", exchange -> {
         exchange.getResponseHeaders().set("Location", "https://www.strava.com/dashboard");
         // A length of -1 tells HttpServer the response has no body.
         exchange.sendResponseHeaders(302, -1);
         exchange.close();
      });
      local.start();
   }

   @AfterClass
   public static void stopServers() throws Exception {
      strava.stop();
      local.stop(0);
   }

   static String local(String path) {
      return "http://localhost:" + local.getAddress().getPort() + path;
   }

   /**
    * Host, port and HTTPS are each set by a separate call. The error test leaves out the host call
    * to get a failing request.
    */
   static ApiRequest strava() {
      ApiRequest request = new ApiRequest();
      request.useStravaHost();
      request.useStravaPort();
      request.useHttps();
      return request;
   }

   @Test
   public void apiRequestGivesTheServersBody() {
      ApiRequest post = strava();
      post.usePost();
      String created = new String(post.request("api/v3/uploads").result, StandardCharsets.UTF_8);
      // Takes the digits after the leading {"id": of the created upload, e.g. {"id":17,... gives
      // 17. The test then reads that upload back and expects the same body.
      int id = Integer.parseInt(created.replaceAll("\\{\"id\":(\\d+),.*", "$1"));
      HttpResponse response = strava().request("/api/v3/uploads/" + id);
      assertFalse(response.isError);
      assertEquals(created, new String(response.result, StandardCharsets.UTF_8));
   }

   @Test
   public void apiRequestErrorsGiveTheStatusOrTheExceptionClass() {
      HttpResponse missing = strava().request("/api/v3/athlete");
      assertTrue(missing.isError);
      // A server error's text is the full URL with its port, a newline, and the status reason.
      assertEquals("https://www.strava.com:443/api/v3/athlete\nNot Found", missing.errorText);
      ApiRequest noHost = new ApiRequest();
      noHost.useStravaPort();
      noHost.useHttps();
      // With no host set, the failure is an exception, and its class name alone is the text.
      assertEquals("java.io.IOException", noHost.request("/api/v3/uploads/1").errorText);
   }

   @Test
   public void multipartUploadSendsFieldsBeforeAndAfterAFile() throws Exception {
      File ride = File.createTempFile("ride", ".gpx");
      Files.write(ride.toPath(), DATA);
      MultipartUpload upload = new MultipartUpload("Bearer token");
      upload.addField("data_type", "gpx");
      upload.addFile(ride);
      // A field added after the file must still arrive.
      upload.addField("name", "Morning \"ride\"");
      String json = upload.readResponse();
      // The pattern expects the name's quotes escaped as \" in the returned JSON, the temp file's
      // own name, and the 5000 bytes of DATA. json doubles as the failure message.
      assertTrue(json, json.matches("\\{\"id\":\\d+,\"file\":\"" + ride.getName() + "\",\"bytes\":5000,\"fields\":\\{\"data_type\":\"gpx\",\"name\":\"Morning \\\\\"ride\\\\\"\"}}"));
   }

   @Test
   public void httpClientDownloadsAndReadsLines() throws Exception {
      File target = File.createTempFile("download", ".bin");
      List<Integer> progress = new ArrayList<>();
      HttpClient client = new HttpClient(local("/data")) {
         @Override
         public void onProgress(int kib) {
            progress.add(kib);
         }
      };
      assertTrue(client.download(target));
      assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
      assertEquals(Integer.valueOf(4), progress.get(progress.size() - 1));
      // readLines strips the newlines, leaving 1000 entries of "line".
      String[] lines = new HttpClient(local("/data")).readLines();
      assertEquals(1000, lines.length);
      assertEquals("line", lines[999]);
   }

   @Test
   public void httpClientStopsAtARedirectOrAClientError() throws Exception {
      HttpClient moved = new HttpClient(local("/moved"));
      // download returns false on the 302 and keeps its Location instead of following it.
      assertFalse(moved.download(File.createTempFile("moved", ".bin")));
      assertEquals("https://www.strava.com/dashboard", moved.getRedirectLocation());
      HttpClient missing = new HttpClient(local("/missing"));
      assertNull(missing.readLines());
      // A 404 gives null lines and an error naming both the code and the reason.
      assertEquals("Response Code: 404 (Not Found)", missing.getError());
   }
}
