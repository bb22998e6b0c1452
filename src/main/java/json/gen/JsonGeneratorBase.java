package json.gen;

import K0.f_2;
import K0.g_2;

import N0.d_2;

import P0.b_2;

import app.pager.c_2;

public abstract class JsonGeneratorBase extends g_2 {
	public final int features;
	public b_2 writeContext;
	public final boolean writeNumbersAsStrings;
	public final d_2 output;
	public boolean closed;

	static {
		// Reads the feature masks; the values are not kept.
		f_2 features = f_2.WRITE_NUMBERS_AS_STRINGS;
		int mask1 = features.h;
		int mask2 = f_2.ESCAPE_NON_ASCII.h;
		int mask3 = f_2.STRICT_DUPLICATE_DETECTION.h;
	}

	public JsonGeneratorBase(int features, d_2 output) {
		this.features = features;
		this.output = output;
		// The detector is only built when STRICT_DUPLICATE_DETECTION is set in the mask; otherwise
		// the root context holds null.
		c_2 duplicateDetector = f_2.STRICT_DUPLICATE_DETECTION.a(features) ? new c_2(this) : null;
		this.writeContext = new b_2(0, null, duplicateDetector);
		this.writeNumbersAsStrings = f_2.WRITE_NUMBERS_AS_STRINGS.a(features);
	}

	@Override
	public void close() {
		// Repeated close calls close the output only once.
		if (!closed) {
			output.close();
			closed = true;
		}
	}

	public final boolean isFeatureEnabled(f_2 feature) {
		// True when any bit of the feature's mask is set in features.
		return (feature.h & features) != 0;
	}
}
