package app.elvilio;

import q7.a;

public final class ServiceFailureCompanion {
    public static final ServiceFailureCompanion INSTANCE = new ServiceFailureCompanion();

	/**
	 * Returns a new ServiceFailure on every call rather than a shared one.
	 */
	public final a serializer() {
		return new ServiceFailure();
	}
}
