/*
 * Companion whose serializer() always returns the shared BinderCallResponseSerializer instance.
 */
package app.elvilio;

public final class BinderCallResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BinderCallResponseSerializer.INSTANCE;
    }
}
