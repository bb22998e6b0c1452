package app.elvilio;

/**
 * Builds the proxies of ProxyFactory's kinds whose classes are not part of this build yet, by name: the class
 * app.elvilio.NAME with a (Dispatcher, HandleRef, int) constructor. A kind whose class is missing fails when a
 * reference of its interface arrives, not when the factory is registered.
 */
public final class ProxyClasses {
    private ProxyClasses() {}

    public static Object build(String name, Dispatcher dispatcher, HandleRef handleRef, int id) {
        try {
            Class<?> type = Class.forName("app.elvilio." + name, true, ProxyClasses.class.getClassLoader());
            for (java.lang.reflect.Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == 3) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(dispatcher, handleRef, id);
                }
            }
            throw new IllegalStateException("No proxy constructor in " + name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Proxy " + name + " is not available", e);
        }
    }
}
