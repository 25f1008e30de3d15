package app.tls.platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Sets and reads the ALPN protocols of the SSLSockets of one TLS provider.
 */
interface SocketAdapter {
    fun isAvailable(): Boolean

    fun isSupported(sslSocket: SSLSocket): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureProtocols(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>)
}
