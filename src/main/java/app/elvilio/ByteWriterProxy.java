/*
 * Declares a remote interface with a ping call and a sendData call that carries an int code and a
 * byte array, serialized with ProxySerializer. register hands b_2.f a proxy name, a binding built
 * from this interface, its identifier and RemoteService2, and ProxyFactory(16). It returns true so
 * the registered constant can hold its result.
 */
package app.elvilio;


import java.io.IOException;
import java.util.HashMap;

@kotlinx.serialization.Serializable(with = ProxySerializer.class)
public interface ByteWriterProxy extends ipc.RemoteCall {

    ResponseSerializerHolder Companion = ResponseSerializerHolder.INSTANCE;

    // Registers the proxy for this interface as soon as the interface is initialized.
    boolean registered = register();

    static boolean register() {
        HashMap registry = SerializationRegistry.registry;
        android.support.v4.media.session.b_2.f(
                "3680e251794d2cfa0b371589e6c2407d192f8a35b604c7e912385d06f4a7b1c3$Proxy",
                binder.InterfaceBindings.create(ByteWriterProxy.class, "3680e251794d2cfa0b371589e6c2407d192f8a35b604c7e912385d06f4a7b1c3",
                        RemoteService2.class),
                new ProxyFactory(16));
        return true;
    }

    Object ping(kotlin.coroutines.Continuation continuation);

    Object sendData(int code, byte[] data, kotlin.coroutines.Continuation continuation) throws IOException;
}
