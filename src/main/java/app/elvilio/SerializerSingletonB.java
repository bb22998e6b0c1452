/*
 * Every serializer() call returns a newly built LazyImplBase2; nothing is cached between calls.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerSingletonB {
    public static final SerializerSingletonB INSTANCE = new SerializerSingletonB();

    public final KSerializer serializer() {
        return new LazyImplBase2();
    }
}
