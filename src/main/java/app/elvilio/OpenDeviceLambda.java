/*
 * Coroutine body that opens a primary UdiskSession on a UsbSession. create copies the client and
 * context into a new instance for each run, and invoke runs that instance with Unit. invokeSuspend
 * never suspends. It throws when permission is missing or the client is closed, and it returns at
 * once when a primary session already exists. Otherwise it closes any auth flow and older
 * sessions, makes a new session and sets the ready flow to true.
 */
package app.elvilio;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.hardware.usb.AuthFlow;
import app.hardware.usb.UdiskSession;
import app.hardware.usb.UsbSession;
import kotlinx.coroutines.CoroutineScope;
import z5.ResultKt;
import kotlin.Unit;

public final class OpenDeviceLambda extends SuspendLambda implements Function2<java.lang.Object, java.lang.Object, java.lang.Object> {
	/**
	 * The first argument given to create. The body never reads it.
	 */
	public Object session;
	public final UsbSession client;
	public final Context context;

	@Override
	public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
		CoroutineScope scope = (CoroutineScope) obj;
		return ((OpenDeviceLambda) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(java.lang.Object session, Continuation continuation) {
		OpenDeviceLambda openDeviceLambda = new OpenDeviceLambda(this.client, this.context, continuation);
		openDeviceLambda.session = session;
		return openDeviceLambda;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		ResultKt.e(obj);
		// Permission is checked before the lock is taken, so a missing permission throws without
		// touching the client's state.
		if (this.client.hasPermission2(this.context)) {
			UsbSession usbSession = this.client;
			Context deviceContext = this.context;
			// Opens on the same client are serialized here, on its scope: the client's own monitor is
			// left to getAuthFlow and close, which an open must not hold up.
			synchronized (usbSession.scope) {
				// Checked inside the lock so that a close and an open cannot both act on the same
				// state.
				if (((Boolean) usbSession.closedFlow.getValue()).booleanValue()) {
					throw new IllegalStateException("Already closed");
				} else if (usbSession.primarySession != null) {
					return Unit.INSTANCE;
				} else {
					AuthFlow authFlow = usbSession.authFlow;
					if (authFlow != null) {
						authFlow.session.close();
					}
					usbSession.authFlow = null;
					if (usbSession.primarySession != null) {
						usbSession.primarySession.close();
					}
					usbSession.primarySession = null;
					if (usbSession.udiskSession != null) {
						usbSession.udiskSession.close();
					}
					usbSession.udiskSession = null;
					// Cleared before the new session is made, and with it the reset of the old
					// auth flow and sessions is done.
					usbSession.closing = false;
					usbSession.primarySession = new UdiskSession(deviceContext, usbSession);
					// Opened with the permission checked above: the session is ready, though it had none when it was made.
					usbSession.getReadyFlow().setValue(true);
					return Unit.INSTANCE;
				}
			}
		} else {
			throw new IllegalStateException("Need permission on device");
		}
	}

	public OpenDeviceLambda(UsbSession usbSession, Context deviceContext, Continuation continuation) {
		super(2, continuation);
		this.client = usbSession;
		this.context = deviceContext;
	}
}
