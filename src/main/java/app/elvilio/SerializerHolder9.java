package app.elvilio;

public final class SerializerHolder9 {
    /**
     * Each call reads SerializableItem.lazySerializer and casts its value to kotlinx.serialization.KSerializer.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) SerializableItem.lazySerializer).getValue();
    }
}
