package app.elvilio;

/** Builds a serializer held lazily; kind 1 is ImageFormat2's enum serializer. */
public final class LazySerializerFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public LazySerializerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 1) {
            return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.fennetix.elvilio.notification.ImageFormat", ImageFormat2.values());
        }
        throw new IllegalArgumentException("Unknown serializer kind " + kind);
    }
}
