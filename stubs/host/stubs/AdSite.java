// Stand-in for the ad site behind MainActivity.URL_adresi, which can't be had here: a small HTTPS
// server on the JDK (com.sun.net.httpserver) on localhost:48443 that serves the files of
// stubs/site/files with their content types. Its certificate is self-signed for localhost and kept
// with its key in stubs/site/localhost.p12, which the JVM of the start and the tests also trusts
// (javax.net.ssl.trustStore). The pages name their image by absolute address, so the port is fixed.
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdSite {

    public static final String ADDRESS = "https://localhost:48443/";
    private static final Path FILES = Paths.get("stubs/site/files");
    private static HttpsServer server;

    /** Starts the site unless it already runs on its port in this JVM (each sandbox has this class). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 48443), 0);
        } catch (BindException running) {
            return;
        }
        char[] password = "sesler".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/site/localhost.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String type = file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
