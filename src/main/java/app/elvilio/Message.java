package app.elvilio;

/** One message of a MessagingStyle notification. */
@kotlinx.serialization.Serializable
public final class Message {
    public final String sender;
    public final String text;
    public final long timestamp;
    public final ImageData senderIcon;

    /** Deserialization constructor: all four elements (mask 15) must have been read. */
    public Message(int seen, String sender, String text, long timestamp, ImageData senderIcon) {
        if (15 != (seen & 15)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 15, MessageSerializer.descriptor);
            throw null;
        }
        this.sender = sender;
        this.text = text;
        this.timestamp = timestamp;
        this.senderIcon = senderIcon;
    }
}
