/*
 * Abstract base for values serialized by SerializedValueSerializer. Its only member is a static
 * Companion.
 */
package app.elvilio;

import kotlinx.serialization.Serializable;

@Serializable(with = SerializedValueSerializer.class)
public abstract class SerializedValue {
    public static final SerializedValueCompanion Companion = new SerializedValueCompanion();
}
