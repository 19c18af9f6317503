// Stand-in for the object storage service (it can't be had here), for runs only: a small HTTPS
// server on loopback. The OSS SDK reaches it through a proxy port (the JVM's https.proxyHost and
// https.proxyPort): the port answers the SDK's CONNECT and relays the TLS bytes to the server, so
// the endpoint in the code stays. Its certificate, for *.oss-cn-beijing.aliyuncs.com, is made by
// the JDK's keytool into the given PKCS12 key store (password "changeit"), which the client is
// to trust (javax.net.ssl.trustStore). It stores each PUT object under its bucket host and key,
// answers with the headers the SDK reads, and serves the object back on GET.
//   java -cp target/classes ossserver.ObjectStorageServer 9000 target/oss.p12
package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ObjectStorageServer {
    public static final String PASSWORD = "changeit";
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final ServerSocket proxy;

    /** Port 0 takes any free port. */
    public ObjectStorageServer(int port, File keyStore) throws IOException, GeneralSecurityException, InterruptedException {
        keyStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "oss", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=oss-cn-beijing.aliyuncs.com",
                "-ext", "SAN=dns:oss-cn-beijing.aliyuncs.com,dns:*.oss-cn-beijing.aliyuncs.com", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept).start();
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private void accept() {
        try {
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            }
        } catch (IOException closed) {
            // stop() closed the proxy port
        }
    }

    /** Reads the CONNECT request up to its blank line, answers it, then relays both ways. */
    private void tunnel(Socket client) {
        // Whatever host the CONNECT names, the tunnel always leads to this server.
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = (last << 8) | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread upstream = new Thread(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                } catch (IOException ignored) {
                    // the other side closed the tunnel
                }
            });
            upstream.start();
            target.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /**
     * Unlike OSS, no request signature is checked, and every method but PUT is served as a GET.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            objects.put(name, body);
            exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] body = objects.get(name);
            if (body == null) {
                // Empty 404, unlike OSS, whose error reply carries an XML body naming NoSuchKey.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        }
        exchange.close();
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ObjectStorageServer server = new ObjectStorageServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("object storage on 127.0.0.1:" + server.getPort() + ", certificate in " + args[1]);
    }
}
