package app.elvilio;

/** BinderInterface2's companion: the interface travels as an interface reference. */
public final class BinderInterface2Companion {
    public static final BinderInterface2Companion INSTANCE = new BinderInterface2Companion();

    public final kotlinx.serialization.KSerializer serializer() {
        return new ProxySerializer();
    }
}
