/*
 * Lets the TLS layer set and read ALPN on Bouncy Castle JSSE sockets through SocketAdapter. The
 * companion factory accepts a socket only when the Bouncy Castle platform is available and the
 * socket is a BCSSLSocket. configureProtocols writes the ALPN list before the handshake, and
 * getSelectedProtocol reads the negotiated protocol after it.
 */
package app.tls.platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAdapter : SocketAdapter {
    override fun isSupported(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Expects only sockets for which isSupported is true, since any other socket throws
        // ClassCastException here; null and empty both become null, so "nothing negotiated" has a
        // single result.
        return when (val protocol = (sslSocket as BCSSLSocket).applicationProtocol) {
            null, "" -> null
            else -> protocol
        }
    }

    override fun isAvailable() = BouncyCastlePlatform.isSupported

    override fun configureProtocols(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            sslSocket as BCSSLSocket
            // The parameters are read, changed and then set back on the socket, so the new ALPN
            // list takes effect through the setter.
            val socketParameters = sslSocket.parameters
            socketParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.parameters = socketParameters
        }
    }

    companion object {
        val factory: SocketAdapterFactories.Factory = object : SocketAdapterFactories.Factory {
            override fun isSupported(sslSocket: SSLSocket) = BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleAdapter()
        }
    }
}
