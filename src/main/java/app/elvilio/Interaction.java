package app.elvilio;

/** What a tap on a mirrored notification, or its dismissal, opens; either may be null. */
@kotlinx.serialization.Serializable
public final class Interaction {
    public final IntentData contentIntent;
    public final IntentData deleteIntent;

    /** Deserialization constructor: both elements (mask 3) must have been read. */
    public Interaction(int seen, IntentData contentIntent, IntentData deleteIntent) {
        if (3 != (seen & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 3, InteractionSerializer.descriptor);
            throw null;
        }
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
    }
}
