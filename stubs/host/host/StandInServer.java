// Stand-in for the social network's servers (m., www. and graph.facebook.com) and the ad vendor's
// (api.vendor.example), which can't be had here: one small in-memory server on 127.0.0.1 (HTTPS on
// 443, HTTP on 80). The real host names reach it through the JVM's settings only: a hosts file
// (-Djdk.net.hosts.file) and a trust store (-Djavax.net.ssl.trustStore) that also holds its key.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    /** A conversation: one-to-one when group is false. */
    public static class Thread {
        public final String id;
        public final boolean group;
        public final String name;
        public final List<String> members;
        public final String snippet;
        public String color = "", emoji = "";

        Thread(String id, boolean group, String name, String snippet, String... members) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.snippet = snippet;
            this.members = Arrays.asList(members);
        }
    }

    public static final Map<String, String> users = new LinkedHashMap<>();
    public static final Map<String, String> tokens = new HashMap<>();
    public static final List<Thread> threads = new ArrayList<>();
    private static boolean started;

    /** Starts the server once per JVM with its users, chats and ad. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        users.put("100", "Alice Moss");
        users.put("200", "Bob Brown");
        users.put("300", "Carol White");
        users.put("400", "Dave Green");
        users.put("500", "Erin Black");
        tokens.put("100", "AQH-dtsg-100");
        threads.add(new Thread("100%3A200", false, "Bob Brown", "See you tomorrow", "100", "200"));
        threads.add(new Thread("300%3A100", false, "Carol White", "Thanks!", "300", "100"));
        threads.add(new Thread("9001", true, "Weekend trip", "Dave: who drives?", "100", "200", "300", "400"));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        StandInServer handler = new StandInServer();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        // Plain HTTP is answered for every host, the social network's too, whose real servers
        // redirect HTTP to HTTPS.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        started = true;
    }

    public static Thread thread(String id) {
        for (Thread thread : threads) {
            if (thread.id.equals(id)) {
                return thread;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String me = cookies(exchange.getRequestHeaders().getFirst("Cookie")).get("c_user");
            if (host.equals("m.facebook.com") && path.startsWith("/messages/participants")) {
                participants(exchange, thread(query.get("tid").replace("cid.g.", "")));
            } else if (host.equals("m.facebook.com") && path.startsWith("/messages")) {
                messages(exchange, me);
            } else if (host.equals("www.facebook.com") && path.startsWith("/messaging/save_thread_")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                save(exchange, me, path.contains("color") ? "color_choice" : "emoji_choice",
                        form(new String(body, StandardCharsets.UTF_8)));
            } else if (host.equals("graph.facebook.com") && path.endsWith("/picture")) {
                // Answers with the PNG itself, where the Graph API's picture edge answers with a
                // redirect to the image unless redirect=false is asked.
                image(exchange, 0xff0084ff);
            } else if (host.equals("graph.facebook.com")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                if (users.containsKey(id)) {
                    reply(exchange, 200, "application/json", "{\"id\":\"" + id + "\",\"name\":\"" + users.get(id)
                            + "\",\"picture\":{\"data\":{\"url\":\"https://graph.facebook.com/" + id + "/picture\"}}}");
                } else {
                    graphError(exchange, 400, "Unsupported get request. Object with ID '" + id + "' does not exist");
                }
            } else if (host.equals("api.vendor.example") && path.equals("/advapi/v1/GetAdvs")) {
                advs(exchange, query);
            } else if (host.equals("api.vendor.example") && path.startsWith("/advapi/images/")) {
                image(exchange, 0xffff7e29);
            } else {
                reply(exchange, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    /** The signed-in user's chats as rows, and the user's fb_dtsg. */
    private void messages(HttpExchange exchange, String me) throws IOException {
        if (me == null || !tokens.containsKey(me)) {
            reply(exchange, 200, "text/html", "<html><body><form id=\"login_form\"></form></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><form><input type=\"hidden\" name=\"fb_dtsg\" value=\"")
                .append(tokens.get(me)).append("\"></form><div id=\"threadlist_rows\">");
        for (Thread thread : threads) {
            if (thread.members.contains(me)) {
                html.append("<div><a href=\"/messages/read/?tid=").append(thread.group ? "cid.g." : "cid.c.")
                        .append(thread.id).append("&amp;refid=11\">").append(thread.name).append("</a><span>")
                        .append(thread.snippet).append("</span></div>");
            }
        }
        reply(exchange, 200, "text/html", html.append("</div></body></html>").toString());
    }

    private void participants(HttpExchange exchange, Thread thread) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><img src=\"https://static.xx.fbcdn.net/rsrc/back.png\" alt=\"\">");
        for (String member : thread.members) {
            html.append("<img alt=\"").append(users.get(member)).append("\" src=\"https://graph.facebook.com/")
                    .append(member).append("/picture\">");
        }
        reply(exchange, 200, "text/html", html.append("</body></html>").toString());
    }

    /** save_thread_color / save_thread_emoji: the caller's one-to-one with that user, else the group. */
    private void save(HttpExchange exchange, String me, String field, Map<String, String> form) throws IOException {
        String user = form.get("__user");
        if (me == null || !me.equals(user) || !tokens.get(me).equals(form.get("fb_dtsg"))) {
            graphError(exchange, 403, "Invalid user or fb_dtsg");
            return;
        }
        String target = form.get("thread_or_other_fbid");
        Thread found = thread(target);
        for (Thread thread : threads) {
            if (!thread.group && thread.members.contains(me) && thread.members.contains(target)) {
                found = thread;
            }
        }
        if (found == null || !found.members.contains(me) || form.get(field) == null) {
            graphError(exchange, 400, "Unknown thread " + target);
            return;
        }
        if (field.equals("color_choice")) {
            found.color = form.get(field);
        } else {
            found.emoji = form.get(field);
        }
        reply(exchange, 200, "application/json", "{\"__ar\":1,\"payload\":null}");
    }

    private void advs(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (query.get("code") == null || query.get("code").isEmpty()) {
            reply(exchange, 403, "application/json", "{\"error\":\"missing code\"}");
            return;
        }
        String name = "vi".equals(query.get("languageCode")) ? "Khung \u1ea3nh" : "Photo Frames";
        reply(exchange, 200, "application/json", "{\"linkImage\":\"http://api.vendor.example/advapi/images/\","
                + "\"dtData\":{\"Adv_Type_Id\":1,\"Name\":\"" + name + "\",\"Desc\":\"Frame your photos\","
                + "\"Images\":\"frames.png\",\"Link_Android\":\"com.vendor.frames\",\"Status\":1}}");
    }

    private static void graphError(HttpExchange exchange, int status, String message) throws IOException {
        reply(exchange, status, "application/json", "{\"error\":{\"message\":\"" + message
                + "\",\"type\":\"GraphMethodException\",\"code\":100}}");
    }

    /** A small solid PNG, the placeholder for avatars and ad banners. */
    private static void image(HttpExchange exchange, int argb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, argb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> map = new HashMap<>();
        for (String pair : header == null ? new String[0] : header.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            map.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return map;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            map.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
