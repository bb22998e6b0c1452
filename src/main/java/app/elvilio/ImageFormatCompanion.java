/*
 * Returns the serializer held by the ImageFormat2.lazyValue Lazy, which computes it on first
 * access and reuses it afterwards.
 */
package app.elvilio;

public final class ImageFormatCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) ImageFormat2.lazyValue).getValue();
    }
}
