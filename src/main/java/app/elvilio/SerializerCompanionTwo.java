/*
 * Holds one shared instance; each serializer() call returns a fresh DefaultSerializer object.
 */
package app.elvilio;

import app.serial.Serializer;

public final class SerializerCompanionTwo {
    public static final SerializerCompanionTwo instance = new SerializerCompanionTwo();

    public final Serializer serializer() {
        return new DefaultSerializer();
    }
}
