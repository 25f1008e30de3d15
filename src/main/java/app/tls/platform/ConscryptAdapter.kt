/*
 * Gives the TLS layer ALPN control over Conscrypt sockets through SocketAdapter. Its factory
 * accepts a socket only if the Conscrypt platform is available and Conscrypt owns the socket.
 * configureProtocols turns on session tickets and sets the ALPN list, and getSelectedProtocol
 * returns the negotiated protocol, or null for sockets Conscrypt does not own.
 */
package app.tls.platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt

class ConscryptAdapter : SocketAdapter {
    override fun isSupported(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket) = when {
        isSupported(sslSocket) -> Conscrypt.getApplicationProtocol(sslSocket)
        else -> null
    }

    override fun isAvailable() = ConscryptPlatform.isSupported

    override fun configureProtocols(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // The Protocol values are turned into their ALPN name strings before being handed to
            // Conscrypt.
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    companion object {
        val factory = object : SocketAdapterFactories.Factory {
            override fun isSupported(sslSocket: SSLSocket) = ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptAdapter()
        }
    }
}
