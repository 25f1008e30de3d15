/*
 * Checks that each TLS socket adapter recognises sockets of its own provider, sets and reads ALPN
 * on them, and ignores sockets of the other provider. startServer runs one Bouncy Castle server
 * for the whole class, accepting connections one at a time on a daemon thread. The check helper
 * gets client sockets from socket(), drives the adapter and reads the ALPN list back through
 * protocols(). Connected sockets need the server, which @BeforeClass starts first; @AfterClass
 * closes it, and that ends the accept loop.
 */
package app.tls.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.conscrypt.Conscrypt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Real sockets of each provider against a Bouncy Castle TLS server on 127.0.0.1 that offers h2 and http/1.1. */
public class TlsAdapterTest {

    /**
     * Used both to load the PKCS12 file and to unlock its key in KeyManagerFactory.init.
     */
    private static final char[] PASSWORD = "testpass".toCharArray();
    /**
     * Given in OkHttp Protocol form, h2 first; the check expects the wire names on the socket in
     * this same order.
     */
    private static final List<Protocol> PROTOCOLS = Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1);
    /**
     * The JSSE provider is handed its own crypto provider and passed explicitly to getInstance, so
     * no provider has to be installed globally; it serves the server and one of the two client
     * cases.
     */
    private static final Provider BC = new BouncyCastleJsseProvider(new BouncyCastleProvider());
    private static final Provider CONSCRYPT = Conscrypt.newProvider();
    private static SSLServerSocket server;

    @BeforeClass
    public static void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Resolved relative to this class's package on the test classpath.
        try (InputStream in = TlsAdapterTest.class.getResourceAsStream("server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        // PKIX key managers from the BC provider, so the server presents the key from the loaded
        // keystore.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX", BC);
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", BC);
        // Null trust managers and SecureRandom leave the provider defaults; the server only needs
        // its own key.
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the OS choose a free port, which socket() reads with getLocalPort; binding
        // to loopback keeps the server off other interfaces.
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Once stopServer closes the server socket, accept throws, the catch swallows it and
            // this condition ends the loop.
            while (!server.isClosed()) {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    // Ten seconds, so a client that never closes cannot hold the single accept
                    // thread forever.
                    socket.setSoTimeout(10_000);
                    // ALPN is set through BC's own parameter type before the handshake; without it
                    // the server selects nothing and the adapter would see no protocol.
                    BCSSLParameters parameters = ((BCSSLSocket) socket).getParameters();
                    parameters.setApplicationProtocols(new String[] {"h2", "http/1.1"});
                    ((BCSSLSocket) socket).setParameters(parameters);
                    socket.startHandshake();
                    // Blocks until the client closes (read returns -1) or the timeout fires,
                    // keeping the connection open while the client reads its selected protocol.
                    socket.getInputStream().read();
                } catch (IOException ignored) {
                    // the client closed, or the server did
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        thread.setDaemon(true);
        thread.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.close();
    }

    /**
     * Builds a fresh context per call with a trust manager that accepts any chain, so the server's
     * certificate passes without a truststore. With connect false it returns an unconnected
     * socket, enough for support checks and configuration.
     */
    private static SSLSocket socket(Provider provider, boolean connect) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS", provider);
        context.init(null, new TrustManager[] {new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        if (!connect) {
            return (SSLSocket) context.getSocketFactory().createSocket();
        }
        // The handshake is not started here, so the caller can set ALPN first.
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        socket.setSoTimeout(10_000);
        return socket;
    }

    /** The ALPN protocols set on a socket (Conscrypt doesn't report them in SSLParameters). */
    private static String[] protocols(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket)
                ? Conscrypt.getApplicationProtocols(socket) : socket.getSSLParameters().getApplicationProtocols();
    }

    /**
     * Three phases: a configured own socket must negotiate h2, an unconfigured own socket must
     * report null, and a socket of the other provider must be rejected and left without protocols.
     */
    private static void check(Provider provider, SocketAdapterFactories.Factory factory, Provider other) throws Exception {
        SSLSocket own = socket(provider, true);
        assertTrue(factory.isSupported(own));
        SocketAdapter adapter = factory.create(own);
        assertTrue(adapter.isAvailable());
        assertTrue(adapter.isSupported(own));

        // ALPN must be set before startHandshake, since it is sent in the client's first message.
        adapter.configureProtocols(own, null, PROTOCOLS);
        assertArrayEquals(new String[] {"h2", "http/1.1"}, protocols(own));
        own.startHandshake();
        assertEquals("h2", adapter.getSelectedProtocol(own));
        own.close();

        // Never configured, so no ALPN is offered and the adapter must return null, not an empty
        // string.
        SSLSocket noAlpn = socket(provider, true);
        noAlpn.startHandshake();
        assertNull(adapter.getSelectedProtocol(noAlpn));
        noAlpn.close();

        SSLSocket foreign = socket(other, false);
        assertFalse(factory.isSupported(foreign));
        assertFalse(adapter.isSupported(foreign));
        // Must neither throw nor write anything; the empty list asserted next shows it was left
        // untouched.
        adapter.configureProtocols(foreign, null, PROTOCOLS);
        assertEquals(0, protocols(foreign).length);
        foreign.close();
    }

    @Test
    public void bouncyCastleSockets() throws Exception {
        // The Kotlin companion object holds the factory; Conscrypt supplies the foreign socket.
        check(BC, BouncyCastleAdapter.Companion.getFactory(), CONSCRYPT);
    }

    @Test
    public void conscryptSockets() throws Exception {
        // Mirror of the case above, with roles swapped.
        check(CONSCRYPT, ConscryptAdapter.Companion.getFactory(), BC);
    }
}
