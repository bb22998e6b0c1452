package app.telemetry.instrumenter;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.api.common.AttributeKey;

import java.util.HashMap;
import java.util.Map;

/*
 * Attribute map that serves both as attributes and as their builder.
 */
public final class AttributeMap extends HashMap<AttributeKey<?>, Object> implements Attributes, AttributesBuilder {

    @Override
    public AttributesBuilder toBuilder() {
        // Each call builds a new ResourceBuilder from the entries present at that moment.
        AttributesBuilder attrs = Attributes.builder();
        attrs.putAll(this);
        return attrs;
    }

    @Override
    public AttributesBuilder put(AttributeKey attrKey, Object value) {
        // Returns this so that calls chain. Setting an existing key replaces its value.
        super.put(attrKey, value);
        return this;
    }

    @Override
    public <T> AttributesBuilder put(AttributeKey<Long> attrKey, int value) {
        return put(attrKey, (long) value);
    }

    @Override
    public AttributesBuilder putAll(Attributes attributes) {
        attributes.forEach(this::put);
        return this;
    }

    @Override
    public Attributes build() {
        // The map is its own result: later puts show through.
        return this;
    }

    public Object get(AttributeKey attrKey) {
        return super.get(attrKey);
    }

    @Override
    public Map asMap() {
        // Returns the map itself, so changes through the result alter these attributes.
        return this;
    }
}
