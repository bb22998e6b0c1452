/*
 * serializer returns a new ServiceFailure, typed as KSerializer, on every call rather than a
 * shared instance.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;

public final class ServiceFailureCompanion {
    public static final ServiceFailureCompanion INSTANCE = new ServiceFailureCompanion();

	public final KSerializer serializer() {
		return new ServiceFailure();
	}
}
