/*
 * Stand-in for the school's portal and the SMS gateway, which can't be had here (not the real
 * service). A small HTTP server on 127.0.0.1 that the app reaches as its HTTP and HTTPS proxy: it
 * answers each script by its name, whatever the host in the app's URL, from the data in
 * stubs/portal.json, kept in memory and changed by the calls that change things. An HTTPS CONNECT
 * is answered over TLS with a certificate made for this machine (target/portal-tls.p12), which
 * start() makes the JVM trust. A path holding "/files/" serves the file under stubs/files/.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

public class Portal {
    /** One portal script: its reply, computed from the request's parameters and the data. */
    public interface Script {
        JSONObject answer(Map<String, String> q) throws Exception;
    }

    static final String KEYSTORE = "target/portal-tls.p12", PASSWORD = "changeit";

    /** The portal's data, as stubs/portal.json holds it, changed in memory by the calls. */
    public final JSONObject data;
    /** Each text the SMS gateway was asked to send, as "number: text". */
    public final List<String> sms = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Script> scripts = new HashMap<>();
    private final ServerSocket server;
    private final SSLContext tls;

    Portal() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal.json")), StandardCharsets.UTF_8));
        SignInScripts.register(this);
        DiaryScripts.register(this);
        GalleryScripts.register(this);
        LessonScripts.register(this);
        MarksScripts.register(this);
        CalendarScripts.register(this);
        tls = tls();
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "portal");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a portal and points this JVM's HTTP and HTTPS traffic at it. */
    public static Portal start() throws Exception {
        Portal p = new Portal();
        String port = String.valueOf(p.server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        return p;
    }

    public void register(String script, Script s) {
        scripts.put(script, s);
    }

    public void stop() throws IOException {
        server.close();
    }

    private static SSLContext tls() throws Exception {
        if (!new File(KEYSTORE).exists()) {
            Process k = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "portal", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=parent-portal.example", "-ext", "SAN=dns:parent-portal.example",
                    "-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (k.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                new Thread(() -> handle(s), "portal-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String[] request = readHead(in);
            if (request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Unlike a real proxy, which opens a tunnel to the host named in the CONNECT line,
                // this ignores that host and ends the TLS session here with its own certificate,
                // so the app's request is read and answered by this portal.
                SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                inner.setUseClientMode(false);
                in = inner.getInputStream();
                out = inner.getOutputStream();
                request = readHead(in);
            }
            answer(request, in, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the request line and headers: {method, target, content length}. */
    private static String[] readHead(InputStream in) throws IOException {
        String line = readLine(in);
        String[] parts = line.split(" ");
        String length = "0";
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase().startsWith("content-length:")) length = h.substring(15).trim();
        }
        return new String[]{parts[0], parts[1], length};
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString("UTF-8");
    }

    private void answer(String[] request, InputStream in, OutputStream out) throws Exception {
        String target = request[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        if (q >= 0) parse(target.substring(q + 1), params);
        byte[] body = new byte[Integer.parseInt(request[2])];
        for (int n = 0; n < body.length; ) n += Math.max(0, in.read(body, n, body.length - n));
        parse(new String(body, StandardCharsets.UTF_8), params);

        String name = path.substring(path.lastIndexOf('/') + 1);
        int files = path.indexOf("/files/");
        Script script = scripts.get(name);
        if (script != null) {
            JSONObject reply;
            synchronized (this) {
                reply = script.answer(params);
            }
            send(out, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (files >= 0 && new File("stubs/files", path.substring(files + 7)).isFile()) {
            File f = new File("stubs/files", path.substring(files + 7));
            send(out, 200, Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
        } else {
            send(out, 404, "text/plain", ("no such script: " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                + (type == null ? "application/octet-stream" : type) + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }
}
