/*
 * Companion whose serializer() returns the shared InboxStyleSerializer instance.
 */
package app.elvilio;

public final class InboxStyleCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return InboxStyleSerializer.INSTANCE;
    }
}
