/*
 * Holds a conversation snapshot that is decoded through a constructor taking a bitmask of the
 * fields read. equals, hashCode and toString cover all four fields, so two instances are equal
 * only when user, title, group flag and message list all match.
 */
package app.elvilio;

import java.util.List;

/**
 * Serializable style model bundling user identity, conversation title/group flag,
 * and an ordered list of messages.
 */
@kotlinx.serialization.Serializable
public final class MessagingStyle extends SerializedValue {
    public static final ModelSerializerHolder Companion = new ModelSerializerHolder();
    /**
     * Only index 3, messages, has a child serializer here, a list serializer over
     * MessageSerializer.INSTANCE; the other three entries are null.
     */
    public static final kotlinx.serialization.KSerializer[] childSerializers =
            {null, null, null, new kotlinx.serialization.internal.ArrayListSerializer(
                    MessageSerializer.INSTANCE)};
    public final boolean isGroupConversation;
    public final List<Message> messages;
    public final MessageUser user;
    public final String conversationTitle;

    public MessagingStyle(int seen, MessageUser user, String conversationTitle,
                          boolean isGroupConversation, List messages) {
        super();
        // All four low bits must be set, one per field in the order user, title, group flag,
        // messages. For example, seen = 7 lacks messages, and since 7 & 15 = 7 ≠ 15, construction
        // does not complete.
        if (15 != (seen & 15)) {
            w7.V_2.h(seen, 15, MessagingStyleSerializer.descriptor);
            // throw null raises NullPointerException if the call above returns.
            throw null;
        }
        this.user = user;
        this.conversationTitle = conversationTitle;
        this.isGroupConversation = isGroupConversation;
        this.messages = messages;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessagingStyle)) {
            return false;
        }
        MessagingStyle that = (MessagingStyle) other;
        return P5.Intrinsics.a(this.user, that.user)
                && P5.Intrinsics.a(this.conversationTitle, that.conversationTitle)
                && this.isGroupConversation == that.isGroupConversation
                && P5.Intrinsics.a(this.messages, that.messages);
    }

    @Override
    public final int hashCode() {
        // A null conversationTitle contributes 0, while user and messages are dereferenced
        // directly.
        return this.messages.hashCode()
                + app.format.MessageFormatter.mixBoolean(((this.user.hashCode() * 31)
                        + (this.conversationTitle
                                == null
                                        ? 0
                                        : this.conversationTitle.hashCode()))
                                * 31,
                        31, this.isGroupConversation);
    }

    @Override
    public final String toString() {
        return "MessagingStyle(user=" + this.user + ", conversationTitle="
                + this.conversationTitle + ", isGroupConversation="
                + this.isGroupConversation + ", messages=" + this.messages + ')';
    }
}
