/*
 * Declares a remote iterator over shared-folder entries with three suspending calls. It is
 * serialized through ProxySerializer and registers a factory for SharedFolderIteratorProxy when
 * the interface is first initialized.
 */
package app.elvilio;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import emoji.CloseUtils;
import ipc.RemoteCall;
import kotlinx.serialization.Serializable;

@Serializable(with = ProxySerializer.class)
public interface SharedFolderIterator extends RemoteCall {
	SharedFolderIteratorCompanion Companion = SharedFolderIteratorCompanion.INSTANCE;

	/**
	 * Evaluating this constant runs registerProxy during interface initialization. The value is
	 * always true.
	 */
	boolean registered = registerProxy();

	// Registers the proxy factory for this remote interface when the interface is initialized
	static boolean registerProxy() {
		HashMap map = SerializerRegistry.serializerCache;
		// The key is the string passed to InterfaceBindings.create with "$Proxy" appended. It is
		// paired with that call's result and a ProxyFactory built with 11.
		android.support.v4.media.session.b_2.f("com.fennetix.elvilio.sharedfolder.ISharedFolderIterator$Proxy", binder.InterfaceBindings.create(SharedFolderIterator.class, "com.fennetix.elvilio.sharedfolder.ISharedFolderIterator", SharedFolderIteratorProxy.class), new ProxyFactory(11));
		return true;
	}

	Object nextEntry(Continuation continuation);

	Object listEntries(Continuation continuation);

	Object reset(Continuation continuation);
}
