package app.platform.sdk;

import java.lang.reflect.Field;

/**
 * Android SDK level read by reflection; null where it cannot be read or is not positive.
 */
public abstract class SdkVersion {
	public static final Integer sdkInt;

	static {
		Integer resolved = null;
		try {
			// Reflection keeps this class loadable where Android classes are absent; any failure
			// there leaves null.
			Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
			Field sdkField = buildVersion.getField("SDK_INT");
			Object value = sdkField.get(null);
			resolved = value instanceof Integer ? (Integer) value : null;
		} catch (Throwable ignored) {
			resolved = null;
		}
		// Zero or negative levels also become null.
		sdkInt = resolved != null && resolved > 0 ? resolved : null;
	}
}
