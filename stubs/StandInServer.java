/*
 * STAND-IN SERVER - NOT PART OF THE PROGRAM AND NOT THE MAKER'S SERVER.
 *
 * Home Loan Interest Manager Lite talks to the maker's shop, activation and update-check servers.
 * Those cannot be had, so every address in src/main/config/app.properties points at this stand-in
 * on 127.0.0.1. It never sells, never activates and never hands out a key:
 *   POST /activate/post  (ActivationDialog via HttpPostDialog)  -> "STATUS=FAILED": every activation is refused
 *   POST /update         (ReminderDialog via HttpPostDialog)    -> "<product>=<version>": the latest build this
 *                        stand-in is configured with when it is newer than the posted version, else the posted
 *                        version (the program then says it is up to date)
 *   GET  /shop, /buy     (BuyNowButtonHelper, KeyEntryDialog)  -> a page saying the order is unpaid
 *   GET  any other path  (manual activation page, download, tutorials, support) -> a page saying what it is
 *
 * JDK only, kept outside src/main/java so it is not built into the program's jar.
 * Start (from /work/main):  java stubs/StandInServer.java [latest-version] [app.properties]
 *   latest-version  the latest release the update check reports (default 1.0.0 = the build's own ap9)
 *   app.properties  the configuration whose ap26.1 address names the port (default src/main/config/app.properties)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StandInServer {

    public static void main(String[] args) throws Exception {
        final String latest = args.length > 0 ? args[0] : "1.0.0";
        String configFile = args.length > 1 ? args[1] : "src/main/config/app.properties";
        Properties config = new Properties();
        InputStream in = new FileInputStream(configFile);
        try { config.load(in); } finally { in.close(); }
        final String statusField = config.getProperty("ap27", "STATUS");
        URL activation = new URL(config.getProperty("ap26.1"));
        int port = activation.getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String body = readAll(ex.getRequestBody());
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.length() > 0 ? " [" + body + "]" : ""));
                if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/activate")) {
                    send(ex, "text/plain", statusField + "=FAILED\r\n");
                } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/update")) {
                    Map<String, String> form = parse(body);
                    String product = form.get("product");
                    String posted = form.get("version");
                    String answer = posted == null || newer(latest, posted) ? latest : posted;
                    send(ex, "text/plain", statusField + "=\r\n" + product + "=" + answer + "\r\n");
                } else if (path.startsWith("/shop") || path.startsWith("/buy")) {
                    send(ex, "text/html", page("Online shop (stand-in)",
                            "This is a stand-in for the maker's shop. Nothing can be bought here: the order "
                            + "is <b>unpaid</b> and no registration key is issued.<br>Request: "
                            + escape(String.valueOf(ex.getRequestURI()))));
                } else {
                    send(ex, "text/html", page("Stand-in page",
                            "This is a stand-in for the maker's web site (" + escape(path) + "). "
                            + "No activation, key or download is available here."));
                }
            }
        });
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ (latest release " + latest + ")");
    }

    // true when version a is newer than version b, comparing the dotted numbers
    static boolean newer(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("[^0-9]", "")); } catch (NumberFormatException e) { return 0; }
    }

    static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text
                + "</p></body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
