/*
 * ProxySelector, shared through one instance, that answers every non-null URI with a one-element
 * list holding Proxy.NO_PROXY, so connections go direct. Connection failures are ignored.
 */
package net.raltelio;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * Proxy selector that always answers with a direct connection.
 */
public final class NoProxySelector extends ProxySelector {

	public static final NoProxySelector INSTANCE = new NoProxySelector();

	@Override
	public final void connectFailed(URI uri, SocketAddress address, IOException ex) {
		// Nothing required.
	}

	@Override
	public final List select(URI uri) {
		// ProxySelector's contract requires an IllegalArgumentException for a null URI.
		if (uri == null) {
			throw new IllegalArgumentException("uri must not be null");
		}

		return kotlin.collections.CollectionsKt.listOf(Proxy.NO_PROXY);
	}
}
