/*
 * Holds a title, a summary text and an ImageData picture in final fields, set once by a
 * constructor that takes a mask of decoded fields; equals, hashCode and toString all use those
 * three fields, and any of them may be null.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;

@kotlinx.serialization.Serializable
public final class BigPictureStyle extends SerializedValue {
    public static final BigPictureStyleSerializerProvider Companion = new BigPictureStyleSerializerProvider();
    public final String bigContentTitle;
    public final String summaryText;
    public final ImageData picture;

    public BigPictureStyle(int seenFields, String bigContentTitle, String summaryText, ImageData picture) {
        super();
        // All three low bits of seenFields must be set; for example 5 (binary 101) lacks bit 1, so
        // the error path runs and the throw stops construction before any field is assigned.
        if (7 != (seenFields & 7)) {
            w7.V_2.h(seenFields, 7, BigPictureStyleSerializer.descriptor);
            throw null;
        }
        this.bigContentTitle = bigContentTitle;
        this.summaryText = summaryText;
        this.picture = picture;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BigPictureStyle)) {
            return false;
        }
        BigPictureStyle bigPictureStyle = (BigPictureStyle) other;
        return Intrinsics.areEqual(this.bigContentTitle, bigPictureStyle.bigContentTitle) && Intrinsics.areEqual(this.summaryText, bigPictureStyle.summaryText) && Intrinsics.areEqual(this.picture, bigPictureStyle.picture);
    }

    @Override
    public final int hashCode() {
        String title = this.bigContentTitle;
        // The hash is ((titleHash * 31) + summaryHash) * 31 + pictureHash, with a null field
        // counting as 0, so objects that are equal field by field get equal hashes.
        int titleHash = (title == null ? 0 : title.hashCode()) * 31;
        String summary = this.summaryText;
        int summaryHash = (titleHash + (summary == null ? 0 : summary.hashCode())) * 31;
        ImageData imageData = this.picture;
        return summaryHash + (imageData != null ? imageData.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BigPictureStyle(bigContentTitle=" + this.bigContentTitle + ", summaryText=" + this.summaryText + ", picture=" + this.picture + ")";
    }
}
