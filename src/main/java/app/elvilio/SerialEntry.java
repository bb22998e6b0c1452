/*
 * Serializable subtype of SerializedValue with a SerializerHolderD companion and no fields of its
 * own.
 */
package app.elvilio;

import kotlinx.serialization.Serializable;

@Serializable
public final class SerialEntry extends SerializedValue {
    public static final SerializerHolderD Companion = new SerializerHolderD();
}
