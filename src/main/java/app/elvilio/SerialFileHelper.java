/*
 * Opens an AuthSession for a serial number in the app's files directory, either to ask whether it
 * is ready or to release the key behind its handle. Both methods close the session. If the work
 * throws, closeFinally closes it with the original error attached and the error is rethrown.
 */
package app.elvilio;

import android.app.Application;

import P5.Intrinsics;
import usb.auth.AuthSession;

public final class SerialFileHelper {
	public static boolean verifySerial(Application application, String serialNumber) {
		Intrinsics.e(serialNumber, "serialNumber");
		String absolutePath = application.getFilesDir().getAbsolutePath();
		Intrinsics.d(absolutePath, "getAbsolutePath(...)");
		AuthSession authSession = new AuthSession(serialNumber, absolutePath);
		boolean ready;
		try {
			// Any error from isReady goes through closeFinally and is rethrown, so verifySerial
			// returns only on success.
			ready = authSession.isReady();
		} catch (Throwable error) {
			kotlin.jdk7.AutoCloseableKt.closeFinally(authSession, error);
			throw error;
		}
		authSession.close();
		return ready;
	}

	public static void clearStoredValue(Application application, String serialNumber) {
		String absolutePath = application.getFilesDir().getAbsolutePath();
		Intrinsics.d(absolutePath, "getAbsolutePath(...)");
		AuthSession authSession = new AuthSession(serialNumber, absolutePath);
		try {
			Number number = authSession.handle;
			if (number != null) {
				Long valueOf = Long.valueOf(number.longValue());
				// A handle of 0 counts as absent, so releaseKey is called only with a non-null,
				// nonzero handle.
				if (valueOf.longValue() == 0) {
					valueOf = null;
				}
				if (valueOf != null) {
					AuthSession.releaseKey(valueOf.longValue());
				}
			}
		} catch (Throwable error) {
			kotlin.jdk7.AutoCloseableKt.closeFinally(authSession, error);
			throw error;
		}
		authSession.close();
	}
}
