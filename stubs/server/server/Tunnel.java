// Server stand-in (no part of the app): the HTTPS way in. The app calls WeChat's OAuth at https://api.weixin.qq.com;
// a JVM pointed at this tunnel as its HTTPS proxy (https.proxyHost/https.proxyPort) sends it "CONNECT host:443". It
// answers 200, ends TLS with a self-made certificate for that host (made once by the JDK's keytool into
// target/stub-tls.p12, which the same JVM trusts through javax.net.ssl.trustStore) and passes the plain HTTP on to
// the stand-in's own port, which routes on the path as for every other host.
package server;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class Tunnel {
    private Tunnel() { }

    public static final String HOST = "api.weixin.qq.com", PASS = "stub-tls";
    static volatile int target;
    static int port;

    /** The key store (certificate and key for HOST), made on first use. */
    public static synchronized File store() throws Exception {
        File f = new File("target/stub-tls.p12").getAbsoluteFile();
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-keystore", f.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS, "-alias", "stub",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST)
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        return f;
    }

    /** Starts the tunnel (once a JVM) towards the stand-in's port targetPort; returns the tunnel's port. */
    public static synchronized int to(int targetPort) throws Exception {
        target = targetPort;
        if (port != 0) return port;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(store())) { ks.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = ss.getLocalPort();
        daemon(() -> {
            while (true) {
                Socket s = ss.accept();
                daemon(() -> serve(tls, s));
            }
        });
        return port;
    }

    interface Job { void run() throws Exception; }

    static void daemon(Job j) {
        Thread t = new Thread(() -> { try { j.run(); } catch (Exception ignored) { } }, "stub-tunnel");
        t.setDaemon(true);
        t.start();
    }

    static void serve(SSLContext tls, Socket s) throws Exception {
        try (Socket client = s) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket plain = (SSLSocket) tls.getSocketFactory().createSocket(client, HOST, 443, true);
            plain.setUseClientMode(false);
            Socket back = new Socket(InetAddress.getLoopbackAddress(), target);
            daemon(() -> pipe(plain, back));
            pipe(back, plain);
        }
    }

    static void pipe(Socket from, Socket to) throws Exception {
        byte[] b = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(b)) > 0; ) { to.getOutputStream().write(b, 0, n); to.getOutputStream().flush(); }
        } finally {
            from.close();
            to.close();
        }
    }
}
