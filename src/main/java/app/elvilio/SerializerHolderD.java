/*
 * Gives out the shared NoneStyleSerializer.INSTANCE from each serializer() call.
 */
package app.elvilio;

public final class SerializerHolderD {
    public final kotlinx.serialization.KSerializer serializer() {
        return NoneStyleSerializer.INSTANCE;
    }
}
