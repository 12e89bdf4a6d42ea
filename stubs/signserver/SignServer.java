/*
 * Stand-in for the SDK's sign server (https://sdk-server.example/...), which checks with the app
 * store whether a game-currency order was paid. It serves HTTPS on this machine's port 443 with
 * the certificate in the keystore that the system property signserver.keystore names (password
 * changeit); the JVM's jdk.net.hosts.file points sdk-server.example here. It keeps every posted
 * order and answers {"success": false} unless a test's own call to pay() marked that order paid.
 * Start it from inside the Android host (a test method or the example's run), where the host's
 * TLS provider serves it; the JDK's own TLS server fails once that provider is installed.
 */
package signserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SignServer {

    /** Each posted order as "path body". */
    public static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("signserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            orders.add(exchange.getRequestURI().getPath() + " " + body);
            String order = null;
            for (String pair : body.split("&")) {
                if (pair.startsWith("cpOrderSerial=")) {
                    order = URLDecoder.decode(pair.substring("cpOrderSerial=".length()), StandardCharsets.UTF_8);
                }
            }
            byte[] answer = ("{\"success\": " + (order != null && paidOrders.contains(order)) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Test-only: the app store has been paid for this order. */
    public static void pay(String orderId) {
        paidOrders.add(orderId);
    }
}
