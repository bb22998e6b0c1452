package wire;

import app.wire.Serializer;

import app.wire.SizedMessage;

import app.wire.Sizes;

import itemproto.ItemScopeFields;

import logproto.ScopeLogsFields;

import messages.ScopeMessage;

import java.util.List;

/**
 * A scope entry holding a scope message, schema URL bytes and a list of child messages. kind
 * chooses the field set: log records or items.
 */
public final class PayloadMessage
extends SizedMessage {
    public final ScopeMessage key;
    public final byte[] payload;
    public final List entries;
    public final int kind;

    /**
     * Gives the encoded size for the superclass. It must count the same fields that writeTo()
     * writes. Field order does not change the total.
     */
    private static int sizeOf(ScopeMessage key, byte[] payload, List entries, int kind) {
        switch (kind) {
            case 1: {
                int size = Sizes.sizeOfMessage(ItemScopeFields.SCOPE, key);
                size += Sizes.sizeOfBytes(ItemScopeFields.SCHEMA_URL, payload);
                return size + Sizes.sizeOfMessageList(ItemScopeFields.ITEMS, entries);
            }
            default: {
                int size = Sizes.sizeOfMessage(ScopeLogsFields.SCOPE, key);
                size += Sizes.sizeOfBytes(ScopeLogsFields.SCHEMA_URL, payload);
                return size + Sizes.sizeOfMessageList(ScopeLogsFields.RECORDS, entries);
            }
        }
    }

    /**
     * The size is computed from the arguments before any field is stored.
     */
    public PayloadMessage(ScopeMessage key, byte[] payload, List entries, int kind) {
        this.kind = kind;
        super(PayloadMessage.sizeOf(key, payload, entries, kind));
        this.key = key;
        this.payload = payload;
        this.entries = entries;
    }

    @Override
    public final void writeTo(Serializer serializer) {
        // The write order is scope, then entries, then schema URL. Only the total has to match
        // sizeOf().
        switch (this.kind) {
            case 0: {
                serializer.writeMessage(ScopeLogsFields.SCOPE, this.key);
                serializer.writeMessageList(ScopeLogsFields.RECORDS, this.entries);
                serializer.writeBytes(ScopeLogsFields.SCHEMA_URL, this.payload);
                break;
            }
            default: {
                serializer.writeMessage(ItemScopeFields.SCOPE, this.key);
                serializer.writeMessageList(ItemScopeFields.ITEMS, this.entries);
                serializer.writeBytes(ItemScopeFields.SCHEMA_URL, this.payload);
            }
        }
    }
}
