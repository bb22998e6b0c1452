/*
 * serializer() constructs a fresh LazyImplBase2 on each call instead of reusing one instance.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerSingletonC {
    public static final SerializerSingletonC INSTANCE = new SerializerSingletonC();

    public final KSerializer serializer() {
        return new LazyImplBase2();
    }
}
