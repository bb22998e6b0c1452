/*
 * Holds a name and an ImageData icon in final fields, set by a constructor that takes a mask of
 * decoded fields; equals, hashCode and toString use both fields, with nulls allowed.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;

@kotlinx.serialization.Serializable
public final class MessageUser {
    public static final MessageUserSerializerProvider Companion = new MessageUserSerializerProvider();
    public final String name;
    public final ImageData icon;

    public MessageUser(int seenFields, String name, ImageData icon) {
        // Both low bits must be set: a mask of 1 or 2 means one field was never decoded, and
        // construction stops at the throw.
        if (3 != (seenFields & 3)) {
            w7.V_2.h(seenFields, 3, MessageUserSerializer.descriptor);
            throw null;
        }
        this.name = name;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageUser)) {
            return false;
        }
        MessageUser messageUser = (MessageUser) other;
        return Intrinsics.areEqual(this.name, messageUser.name) && Intrinsics.areEqual(this.icon, messageUser.icon);
    }

    @Override
    public final int hashCode() {
        String userName = this.name;
        // The hash is nameHash * 31 + iconHash with null counting as 0; for example, a null name
        // and a null icon hash to 0.
        int nameHash = (userName == null ? 0 : userName.hashCode()) * 31;
        ImageData imageData = this.icon;
        return nameHash + (imageData != null ? imageData.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MessageUser(name=" + this.name + ", icon=" + this.icon + ")";
    }
}
