/*
 * An SSLSocketFactory that forwards every call unchanged to the factory it wraps, adding no
 * behaviour of its own beyond a distinct final type. AbstractHttpClient wraps its TLS context's
 * factory in it.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public final class DelegatingSslSocketFactory extends SSLSocketFactory {

	/**
	 * Must not be null, because every method dereferences it without a check.
	 */
	private final SSLSocketFactory delegate;

	public DelegatingSslSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return this.delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return this.delegate.getSupportedCipherSuites();
	}

	/**
	 * Layers TLS over an already connected socket. autoClose decides whether closing the TLS
	 * socket also closes s.
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return delegate.createSocket(s, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException, UnknownHostException {
		return delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return this.delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return this.delegate.createSocket(address, port, localAddress, localPort);
	}
}
