package strava;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the Strava server, on this machine: an HTTPS server for www.strava.com with the
 * self-signed certificate in strava.p12 beside this file, reached through a CONNECT tunnel of its
 * own. start points this JVM's HTTPS at the tunnel (https.proxyHost, https.proxyPort) and trusts
 * the certificate, so the app's code runs unchanged. POST /api/v3/uploads reads a multipart upload
 * and answers JSON made from it; GET /api/v3/uploads/{id} answers that upload again; anything else
 * is 404.
 */
public final class StravaServer {
   static final char[] PASSWORD = "changeit".toCharArray();
   static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\"");
   static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
   final ArrayList<String> uploads = new ArrayList<>();
   HttpsServer server;
   ServerSocket tunnel;

   public static StravaServer start() throws Exception {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream("stubs/strava/strava.p12")) {
         keys.load(in, PASSWORD);
      }
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(keys, PASSWORD);
      TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagers.init(keys);
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
      HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

      StravaServer strava = new StravaServer();
      strava.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      strava.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
      strava.server.createContext("/", strava::answer);
      strava.server.start();
      strava.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
      Thread accepting = new Thread(strava::accept, "strava-tunnel");
      accepting.setDaemon(true);
      accepting.start();
      System.setProperty("https.proxyHost", "localhost");
      System.setProperty("https.proxyPort", String.valueOf(strava.tunnel.getLocalPort()));
      return strava;
   }

   public void stop() throws IOException {
      System.clearProperty("https.proxyHost");
      System.clearProperty("https.proxyPort");
      tunnel.close();
      server.stop(0);
   }

   void answer(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String json = null;
      // The Authorization header is never read, so a request with no bearer token still gets its
      // answer here; Strava's API answers such a request with 401.
      if (exchange.getRequestMethod().equals("POST") && path.equals("/api/v3/uploads")) {
         json = upload(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
      } else if (exchange.getRequestMethod().equals("GET") && path.matches("/api/v3/uploads/\\d+")) {
         int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
         json = id >= 1 && id <= uploads.size() ? uploads.get(id - 1) : null;
      }
      if (json == null) {
         exchange.sendResponseHeaders(404, -1);
      } else {
         byte[] body = json.getBytes(StandardCharsets.UTF_8);
         exchange.getResponseHeaders().set("Content-Type", "application/json");
         exchange.sendResponseHeaders(200, body.length);
         exchange.getResponseBody().write(body);
      }
      exchange.close();
   }

   /** Each part after a "--boundary" line: headers, a blank line, the content up to CRLF and the next one. */
   synchronized String upload(String contentType, byte[] body) {
      String fields = "";
      String file = null;
      int bytes = 0;
      if (contentType != null && contentType.contains("boundary=")) {
         String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
         String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
         for (String part : text.split("\r\n--" + Pattern.quote(boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            if (blank < 0) {
               continue;
            }
            String headers = part.substring(0, blank);
            String content = part.substring(blank + 4);
            Matcher fileName = FILE_NAME.matcher(headers);
            Matcher name = NAME.matcher(headers);
            if (fileName.find()) {
               file = fileName.group(1);
               bytes = content.length();
            } else if (name.find()) {
               fields += (fields.isEmpty() ? "" : ",") + quote(name.group(1)) + ":" + quote(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
         }
      }
      // The answer only echoes the upload as id, file, bytes and fields, numbered from 1 in this
      // stub. Strava's own upload answer carries fields such as id_str, external_id, error, status
      // and activity_id instead. A later GET here repeats the same text, while Strava reports the
      // upload's processing status as it changes.
      uploads.add("{\"id\":" + (uploads.size() + 1) + ",\"file\":" + (file == null ? "null" : quote(file)) + ",\"bytes\":" + bytes + ",\"fields\":{" + fields + "}}");
      return uploads.get(uploads.size() - 1);
   }

   static String quote(String text) {
      return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
   }

   /** The tunnel: CONNECT www.strava.com:443 joins the HTTPS server; any other host is refused. */
   void accept() {
      while (!tunnel.isClosed()) {
         try {
            Socket client = tunnel.accept();
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = request.readLine();
            while (!request.readLine().isEmpty()) {
               // the request's headers
            }
            OutputStream out = client.getOutputStream();
            if (!line.startsWith("CONNECT www.strava.com:443 ")) {
               out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
               client.close();
               continue;
            }
            Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            pipe(client.getInputStream(), target);
            pipe(target.getInputStream(), client);
         } catch (IOException e) {
            // the tunnel is closed, or one client went away
         }
      }
   }

   static void pipe(InputStream from, Socket to) {
      Thread thread = new Thread(() -> {
         try (to) {
            from.transferTo(to.getOutputStream());
         } catch (IOException e) {
            // the other side closed
         }
      }, "strava-pipe");
      thread.setDaemon(true);
      thread.start();
   }
}
