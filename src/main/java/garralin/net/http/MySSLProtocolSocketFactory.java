/*
 * Supplies commons-httpclient with TLS sockets from one JSSE SSLSocketFactory, built on first use
 * from a TLS context whose trust manager accepts every certificate chain. Every createSocket
 * variant delegates to that cached factory. The variant that takes HttpConnectionParams adds a
 * bind-then-connect path when a connection timeout is set.
 */
package garralin.net.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * https sockets for MyHttpClient that accept the server's certificate as it is, self-signed
 * ones included.
 */
public class MySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

    /**
     * Built lazily by getFactory and then reused by every createSocket call.
     */
    private SSLSocketFactory factory;

    private SSLSocketFactory getFactory() throws IOException {
        if (factory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; the null SecureRandom
                // lets the context use its default.
                context.init(null, new TrustManager[] { new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    // The empty body throws nothing, so no server chain is rejected.
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    // No issuers are named as accepted.
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                } }, null);
                factory = context.getSocketFactory();
            } catch (Exception e) {
                // Any setup failure, such as the TLS algorithm being unavailable, reaches the
                // caller as an IOException carrying the original's text.
                throw new IOException(e.toString());
            }
        }
        return factory;
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return getFactory().createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {
        return getFactory().createSocket(host, port, localAddress, localPort);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        // Null params, or a timeout of 0, fall back to the plain connect, which has no timeout.
        int timeout = params == null ? 0 : params.getConnectionTimeout();
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        }
        // The socket is created unconnected so that connect can apply the timeout.
        Socket socket = getFactory().createSocket();
        // Binding to the requested local address and port must happen before connect.
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket; with autoClose set, closing the TLS socket
        // also closes the one beneath.
        return getFactory().createSocket(socket, host, port, autoClose);
    }
}
