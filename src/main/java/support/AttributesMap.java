/*
 * Stores OpenTelemetry attributes in a HashMap, capping how many distinct keys are kept and
 * counting every value offered through putValue. Reads go through the inherited map, asMap exposes
 * a read-only view, and toBuilder copies the entries into a fresh builder.
 */
package support;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.sdk.internal.AttributeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AttributesMap extends HashMap<AttributeKey<?>, Object> implements Attributes {
    /**
     * Upper bound on distinct keys, compared against size() as a long.
     */
    public final long capacity;
    /**
     * Fixed to Integer.MAX_VALUE, so the length limit applied in putValue leaves values as they
     * are.
     */
    public final int maxValues;
    /**
     * Counts calls to putValue, including dropped ones; toString reports it as totalAddedValues.
     */
    public int addedCount = 0;

    public AttributesMap(long capacity) {
        this.capacity = capacity;
        this.maxValues = Integer.MAX_VALUE;
    }

    @Override
    public final Object get(AttributeKey key) {
        return super.get(key);
    }

    @Override
    public final Map<AttributeKey<?>, Object> asMap() {
        // The view is read-only but live: later putValue calls show through it.
        return Collections.unmodifiableMap(this);
    }

    @Override
    public final AttributesBuilder toBuilder() {
        final AttributesBuilder builder = Attributes.builder();
        builder.putAll(this);
        return builder;
    }

    // Counts every value; new keys are dropped once the capacity is reached.
    public final void putValue(AttributeKey<?> key, Object value) {
        addedCount++;
        // With capacity 2 and keys a and b stored, putting c is dropped but counted (addedCount
        // 3), while putting a again replaces its value. Direct put calls bypass both the cap and
        // the count.
        if (size() >= capacity && !containsKey(key)) {
            return;
        }
        put(key, AttributeUtil.applyAttributeLengthLimit(value, maxValues));
    }

    @Override
    public final String toString() {
        return "AttributesMap{"
                + "data=" + super.toString()
                + ", capacity=" + capacity
                + ", totalAddedValues=" + addedCount
                + '}';
    }
}
