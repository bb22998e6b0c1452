/*
 * Serializable pair of small and large ImageData icons, each possibly null, with field-by-field
 * equals, hashCode and toString. Its only constructor takes a deserialization presence mask.
 */
package app.elvilio;

@kotlinx.serialization.Serializable
public final class Icons {

    public final ImageData smallIcon;

    public final ImageData largeIcon;
    public static final NotificationIconsCompanion Companion = new NotificationIconsCompanion();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Icons)) {
            return false;
        }
        Icons icons = (Icons) other;
        if (!P5.i_2.a(this.smallIcon, icons.smallIcon)) {
            return false;
        }
        if (!P5.i_2.a(this.largeIcon, icons.largeIcon)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with both icons null the hash is 0; with only largeIcon set the result is
        // largeIcon's own hash.
        ImageData imageData = this.smallIcon;
        int smallHash = (imageData == null ? 0 : imageData.hashCode()) * 31;
        ImageData imageData2 = this.largeIcon;
        return smallHash + (imageData2 != null ? imageData2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Icons(smallIcon=" + this.smallIcon + ", largeIcon=" + this.largeIcon + ")";
    }

    public Icons(int i, ImageData imageData, ImageData imageData2) {
        // Mask 3 means both fields were present. With either bit clear, throwMissingFieldException
        // receives the mask, the required 3 and the serializer descriptor, so an instance is only
        // built when both were read.
        if (3 != (i & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 3, NotificationIconsSerializer.descriptor);
            throw null;
        }
        this.smallIcon = imageData;
        this.largeIcon = imageData2;
    }
}
