/*
 * Holds the outcome of a binder call: a success flag, an optional data payload and an optional
 * exception. The four-argument constructor takes a bit mask of the fields that were decoded. The
 * three-argument constructor sets all fields directly. equals, hashCode and toString cover all
 * three fields. childSerializers leaves index 0 empty and gives data and exception separate
 * MultiTypeSerializer instances.
 */
package app.elvilio;

import P5.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import w7.V_2;

@Serializable
public final class BinderCallResponse {
	public static final BinderCallResponseCompanion Companion = new BinderCallResponseCompanion();
	public static final KSerializer[] childSerializers;

	/** The generated serializer, typed for Kotlin callers. */
	@SuppressWarnings("unchecked")
	public static KSerializer<BinderCallResponse> serializer() {
		return (KSerializer<BinderCallResponse>) (KSerializer) BinderCallResponseSerializer.INSTANCE;
	}

	public final Object data;
	public final Exception exception;
	public final boolean success;

	/**
	 * Bit 1 marks success, which is required. Bit 2 marks data and bit 4 marks exception, and each
	 * field whose bit is clear becomes null. For example, a mask of 5 keeps success and exc and
	 * sets data to null.
	 */
	public BinderCallResponse(int i, boolean z, Object obj, Exception exc) {
		if (1 == (i & 1)) {
			this.success = z;
			if ((i & 2) == 0) {
				this.data = null;
			} else {
				this.data = obj;
			}
			if ((i & 4) == 0) {
				this.exception = null;
			} else {
				this.exception = exc;
			}
		} else {
			// Without bit 1, the mask and the required mask 1 go to V_2.h. The throw null that
			// follows means the constructor never completes normally, even if that call returns.
			V_2.h(i, 1, BinderCallResponseSerializer.descriptor);
			throw null;
		}
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof BinderCallResponse)) {
			return false;
		}
		BinderCallResponse other = (BinderCallResponse) obj;
		boolean z = other.success;
		boolean z2 = this.success;
		if (z2 != z) {
			return false;
		}
		if (!Intrinsics.a(this.data, other.data)) {
			return false;
		}
		if (Intrinsics.a(this.exception, other.exception)) {
			return true;
		}
		return false;
	}

	public final int hashCode() {
		// The fields are combined in declaration order with a multiplier of 31, and a null data or
		// exception counts as 0.
		int d = Boolean.hashCode(this.success) * 31;
		Object obj = this.data;
		int i = 0;
		int hashCode = (d + (obj == null ? 0 : obj.hashCode())) * 31;
		Exception exc = this.exception;
		if (exc != null) {
			i = exc.hashCode();
		}
		return hashCode + i;
	}

	public final String toString() {
		return "BinderCallResponse(success=" + this.success + ", data=" + this.data + ", exception=" + this.exception + ")";
	}

	public BinderCallResponse(boolean z, Object obj, Exception exc) {
		this.success = z;
		this.data = obj;
		this.exception = exc;
	}

	static {
		KSerializer[] serializers;

		// The entries follow the order success, data, exception, with null at index 0 for the
		// boolean success.
		serializers = new KSerializer[] {null, new MultiTypeSerializer(2), new MultiTypeSerializer(1)};
		childSerializers = serializers;
	}
}
