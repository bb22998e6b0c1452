/*
 * Each serializer() call creates a new ValueSerializer instead of sharing one.
 */
package app.elvilio;

public final class ValueCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return new ValueSerializer();
    }
}
