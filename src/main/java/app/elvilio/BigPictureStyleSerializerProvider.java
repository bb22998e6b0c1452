package app.elvilio;

/** Companion of BigPictureStyle. */
public final class BigPictureStyleSerializerProvider {
    public final kotlinx.serialization.KSerializer serializer() {
        return BigPictureStyleSerializer.INSTANCE;
    }
}
