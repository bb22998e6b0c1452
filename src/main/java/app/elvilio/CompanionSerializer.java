package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class CompanionSerializer {
    public final KSerializer serializer() {
        // Hands back the shared INSTANCE_SERIALIZER, not a fresh serializer.
        return NotificationsSerializer.INSTANCE;
    }
}
