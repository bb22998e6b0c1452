/*
 * Declares a remote-call interface that is serialized through ProxySerializer and registers its
 * proxy factory when the interface is first initialized.
 */
package app.elvilio;

import java.util.HashMap;

import emoji.CloseUtils;
import ipc.RemoteCall;
import kotlinx.serialization.Serializable;

@kotlinx.serialization.Serializable(with = ProxySerializer.class)
public interface BinderInterface2 extends RemoteCall {
	BinderInterface2Companion Companion = BinderInterface2Companion.INSTANCE;

	/**
	 * Evaluating this constant runs registerProxy during interface initialization. The value is
	 * always true.
	 */
	boolean registered = registerProxy();

	// Registers the proxy factory for this remote interface when the interface is initialized
	static boolean registerProxy() {
		HashMap map = SerializerRegistry.serializerCache;
		// The key is the string passed to CloseUtils.b with "$Proxy" appended. It is paired with
		// that call's result and with a ProxyFactory built with 6.
		android.support.v4.media.session.b_2.f("0078a8872530a3dcf73883faacc43a1bb791435ce7951da16c89edb3c8a572a6$Proxy", CloseUtils.b(BinderInterface2.class, "0078a8872530a3dcf73883faacc43a1bb791435ce7951da16c89edb3c8a572a6", RemoteInvoker.class), new ProxyFactory(6));
		return true;
	}
}
