package app.telemetry.instrumenter;

import app.transport.ResourceBuilder;
import Q3.Attributes;
import Q3.AttributeSetter;
import T3.AttributeKey;

import java.util.HashMap;
import java.util.Map;

/*
 * Attribute map that serves both as attributes and as their builder.
 */
public final class AttributeMap extends HashMap<AttributeKey, Object> implements Attributes, AttributeSetter {

    @Override
    public ResourceBuilder toCarrier() {
        // Each call builds a new ResourceBuilder from the entries present at that moment.
        ResourceBuilder attrs = new ResourceBuilder(2, false);
        attrs.putAll(this);
        return attrs;
    }

    @Override
    public AttributeSetter setAttribute(AttributeKey attrKey, Object value) {
        // Returns this so that calls chain. Setting an existing key replaces its value.
        this.put(attrKey, value);
        return this;
    }

    public Object getAttribute(AttributeKey attrKey) {
        return this.get(attrKey);
    }

    @Override
    public Map asMap() {
        // Returns the map itself, so changes through the result alter these attributes.
        return this;
    }
}
