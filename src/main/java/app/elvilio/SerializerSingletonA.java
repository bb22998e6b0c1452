/*
 * Each serializer() call builds a new LazyImplBase2 rather than returning a cached instance.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class SerializerSingletonA {
    public static final SerializerSingletonA INSTANCE = new SerializerSingletonA();

    public final KSerializer serializer() {
        return new LazyImplBase2();
    }
}
