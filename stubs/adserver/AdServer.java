// Stand-in for the ad server (the ad service is not rebuilt here): a plain HTTP server on 127.0.0.1.
// - POST /ad with the device JSON: answers with the ad its inventory folder holds for the request's
//   adslot.id (inventory/<id>.json, "{{HOST}}" filled with this server's address), or with success
//   false and an err_code for a slot it holds no ad for;
// - GET /creative/<name>: serves the creatives (images, video, APK, pages) of inventory/creative;
// - every other request (the monitor URLs) gets 200 and one printed line, and is kept in hits().
// Start: mvn -q compile exec:java -Dexec.mainClass=adserver.AdServer -Dexec.args="8080"
package adserver;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AdServer {
    public static final int NO_AD = 40001;
    private static final List<String> hits = new ArrayList<>();
    private final HttpServer server;
    private final File inventory;
    private final String host;

    public AdServer(int port, File inventory) throws IOException {
        this.inventory = inventory;
        this.host = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("ad server on " + host + ", inventory " + inventory);
    }

    public void stop() {
        server.stop(0);
    }

    /** The monitor hits so far (method and URL with its query), oldest first. */
    public static synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/ad")) {
            String slot = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("adslot").get("id").getAsString();
            File ad = new File(inventory, slot + ".json");
            String answer = ad.isFile()
                    ? new String(Files.readAllBytes(ad.toPath()), StandardCharsets.UTF_8).replace("{{HOST}}", host)
                    : "{\"success\":false,\"err_code\":" + NO_AD + ",\"seid\":\"\",\"time_cost\":0,\"ad_data\":[]}";
            System.out.println("AD " + slot + (ad.isFile() ? "" : ": no ad"));
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/creative/")) {
            File file = new File(inventory, path.substring(1));
            if (file.isFile()) {
                send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            String hit = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            synchronized (AdServer.class) {
                hits.add(hit);
            }
            System.out.println("HIT " + hit);
            send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "text/html; charset=utf-8";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new AdServer(port, new File(args.length > 1 ? args[1] : "stubs/adserver/inventory"));
    }
}
