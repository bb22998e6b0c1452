/*
 * Base for Jackson JSON generators that fixes the feature bitmask at construction. From that mask
 * it derives the root write context and the numbers-as-strings flag. close releases the IOContext
 * at most once.
 */
package json.gen;

import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.core.io.IOContext;

import com.fasterxml.jackson.core.json.JsonWriteContext;

import com.fasterxml.jackson.core.json.DupDetector;

public abstract class JsonGeneratorBase extends JsonGenerator {
	public final int features;
	public JsonWriteContext writeContext;
	public final boolean writeNumbersAsStrings;
	public final IOContext output;
	public boolean closed;

	static {
		// Reads the feature masks; the values are not kept.
		JsonGenerator.Feature features = JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS;
		int mask1 = features.getMask();
		int mask2 = JsonGenerator.Feature.ESCAPE_NON_ASCII.getMask();
		int mask3 = JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION.getMask();
	}

	public JsonGeneratorBase(int features, IOContext output) {
		this.features = features;
		this.output = output;
		// A detector is created only under STRICT_DUPLICATE_DETECTION; otherwise the root context
		// runs no duplicate field-name check.
		DupDetector duplicateDetector = JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION.enabledIn(features) ? DupDetector.rootDetector(this) : null;
		this.writeContext = JsonWriteContext.createRootContext(duplicateDetector);
		this.writeNumbersAsStrings = JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.enabledIn(features);
	}

	@Override
	public void close() {
		// closed is set only after output.close returns, so a second call does nothing, while a
		// close that threw is attempted again.
		if (!closed) {
			output.close();
			closed = true;
		}
	}

	public final boolean isFeatureEnabled(JsonGenerator.Feature feature) {
		// For example, with features 0b0110, a feature whose mask is 0b0100 gives 4 and counts as
		// enabled, and a mask of 0b0001 gives 0.
		return (feature.getMask() & features) != 0;
	}
}
