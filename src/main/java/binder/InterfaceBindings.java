package binder;

/**
 * The binding a remote interface is filed with next to its proxy factory: the interface type, the descriptor
 * it travels under and the proxy class built for a reference from the device.
 */
public final class InterfaceBindings {
    public final Class<?> type;
    public final String descriptor;
    public final Class<?> proxyClass;

    private InterfaceBindings(Class<?> type, String descriptor, Class<?> proxyClass) {
        this.type = type;
        this.descriptor = descriptor;
        this.proxyClass = proxyClass;
    }

    public static InterfaceBindings create(Class<?> type, String descriptor, Class<?> proxyClass) {
        return new InterfaceBindings(type, descriptor, proxyClass);
    }
}
