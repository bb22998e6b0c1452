/*
 * Value object for three nullable strings (title, summary and body text). Its constructor takes a
 * bit mask of the fields a decoder saw and assigns them only when all three are marked; equality,
 * hash and text form all walk the fields in that same order.
 */
package app.elvilio;

import app.format.MessageFormatter;

@kotlinx.serialization.Serializable
public final class BigTextStyle extends SerializedValue {
    public static final SerializerHolder6 Companion = new SerializerHolder6();
    public final String bigContentTitle;
    public final String summaryText;
    public final String bigText;

    public BigTextStyle(String bigContentTitle, String summaryText, String bigText, int seenFields) {
        super();
        // All three low bits must be set: seenFields 5 gives 5 & 7 = 5, not 7, so the mask, the
        // required 7 and the descriptor go to w7.V_2.h and the constructor never returns normally.
        if(7 != (seenFields & 7)) {
            w7.V_2.h(seenFields, 7, BigTextStyleSerializer.descriptor);
            throw null;
        }
        this.bigContentTitle = bigContentTitle;
        this.summaryText = summaryText;
        this.bigText = bigText;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof BigTextStyle)) {
            return false;
        }
        if(!P5.i_2.a(this.bigContentTitle, ((BigTextStyle)other).bigContentTitle)) {
            return false;
        }
        if(!P5.i_2.a(this.summaryText, ((BigTextStyle)other).summaryText)) {
            return false;
        }
        return P5.i_2.a(this.bigText, ((BigTextStyle)other).bigText);
    }

    @Override
    public int hashCode() {
        int titleHash = this.bigContentTitle == null ? 0 : this.bigContentTitle.hashCode();
        int summaryHash = this.summaryText == null ? 0 : this.summaryText.hashCode();
        String nullable = this.bigText;
        int textHash = nullable == null ? 0 : nullable.hashCode();
        // A null field counts as 0; field hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
        return (titleHash * 31 + summaryHash) * 31 + textHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BigTextStyle(bigContentTitle=");
        sb.append(this.bigContentTitle);
        sb.append(", summaryText=");
        sb.append(this.summaryText);
        sb.append(", bigText=");
        return MessageFormatter.closeWithString(sb, this.bigText, ')');
    }
}
