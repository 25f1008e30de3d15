package app.tls.platform

import http.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.c_2
import okhttp3.internal.platform.h_2
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAdapter : SocketAdapter {
    override fun isSupported(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return when (val protocol = (sslSocket as BCSSLSocket).applicationProtocol) {
            null, "" -> null
            else -> protocol
        }
    }

    override fun isAvailable() = c_2.f.b()

    /**
     * Sockets from other providers are left untouched, so calling this with any SSLSocket is
     * harmless.
     */
    override fun configureProtocols(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            sslSocket as BCSSLSocket
            // The edited parameters are written back with the setter below; changing the fetched
            // object alone is not relied on to reach the socket.
            val socketParameters = sslSocket.parameters
            socketParameters.applicationProtocols = h_2.c.b(protocols).toTypedArray()
            sslSocket.parameters = socketParameters
        }
    }

    companion object {
        val factory: SocketAdapterFactories.Factory = object : SocketAdapterFactories.Factory {
            // Checks availability as well as socket type, so create only builds adapters for
            // usable sockets.
            override fun isSupported(sslSocket: SSLSocket) = c_2.f.b() && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleAdapter()
        }
    }
}
