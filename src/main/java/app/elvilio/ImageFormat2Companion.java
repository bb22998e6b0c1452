package app.elvilio;

/** Companion of ImageFormat2: its enum serializer, built once on first use. */
public final class ImageFormat2Companion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) ImageFormat2.$cachedSerializer$delegate).getValue();
    }
}
