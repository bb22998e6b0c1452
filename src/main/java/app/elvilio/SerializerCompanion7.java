/*
 * Singleton whose serializer() builds a new DefaultSerializer on every call.
 */
package app.elvilio;

import app.serial.Serializer;

public final class SerializerCompanion7 {
    public static final SerializerCompanion7 instance = new SerializerCompanion7();

    public final Serializer serializer() {
        return new DefaultSerializer();
    }
}
