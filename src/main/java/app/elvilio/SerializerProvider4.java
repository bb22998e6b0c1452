/*
 * serializer() hands back the shared BigPictureStyleSerializer.INSTANCE on every call.
 */
package app.elvilio;

public final class SerializerProvider4 {
    public final kotlinx.serialization.KSerializer serializer() {
        return BigPictureStyleSerializer.INSTANCE;
    }
}
