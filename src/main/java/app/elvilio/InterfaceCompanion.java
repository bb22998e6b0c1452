/*
 * Each serializer() call creates a new InterfaceSerializer rather than reusing one; INSTANCE is
 * the shared companion object.
 */
package app.elvilio;

public final class InterfaceCompanion {
    public static final InterfaceCompanion INSTANCE = new InterfaceCompanion();

    public final kotlinx.serialization.KSerializer serializer() {
        return new InterfaceSerializer();
    }
}
