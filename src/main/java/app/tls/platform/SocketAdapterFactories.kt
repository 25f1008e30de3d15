package app.tls.platform

import javax.net.ssl.SSLSocket

object SocketAdapterFactories {
    /**
     * Makes a [SocketAdapter] for the sockets it supports.
     */
    interface Factory {
        fun isSupported(sslSocket: SSLSocket): Boolean

        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
