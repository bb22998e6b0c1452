/*
 * One suspend-lambda class serves six bodies chosen by caseIndex. Case 0 reads the host battery
 * level through a BatteryEventQueue. Case 1 marks every AudioBuffer tracked by a CameraServer as
 * stopped. Cases 2 to 5 run a VibratorHelper's pending callbacks and then clear them. m makes a
 * fresh instance with the same target and case for a new continuation, and j makes one and runs
 * it. No body suspends.
 */
package app.elvilio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import kotlin.jvm.functions.Function0;
import O5.c_2;
import kotlinx.coroutines.CoroutineScope;
import P5.Intrinsics;
import z5.ResultKt;
import kotlin.Unit;

public final class ServiceSuspendLambda extends SuspendLambda implements c_2 {
	/**
	 * Also fixes the type that target is cast to. Any value other than 0 to 4 falls to the default
	 * branches, which rebuild the instance with 5.
	 */
	public final int caseIndex;
	public final java.lang.Object target;

	public ServiceSuspendLambda(java.lang.Object target, Continuation continuation, int caseIndex) {
		super(2, continuation);
		this.caseIndex = caseIndex;
		this.target = target;
	}

	@Override
	public final java.lang.Object j(java.lang.Object obj, java.lang.Object obj2) {
		int index = caseIndex;
		CoroutineScope scope = (CoroutineScope) obj;
		Continuation continuation = (Continuation) obj2;
		switch (index) {
			case 0:
				// Only case 0 returns the body's result, a HostBatteryInfo. The other cases return
				// Unit no matter what the body returns.
				return new ServiceSuspendLambda((BatteryEventQueue) this.target, continuation, 0).invokeSuspend(Unit.INSTANCE);
			case 1: {
				ServiceSuspendLambda lambda = new ServiceSuspendLambda((CameraServer) this.target, continuation, 1);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 2: {
				ServiceSuspendLambda lambda = new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 2);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 3: {
				ServiceSuspendLambda lambda = new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 3);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 4: {
				ServiceSuspendLambda lambda = new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 4);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			default: {
				ServiceSuspendLambda lambda = new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 5);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
		}
	}

	@Override
	public final Continuation m(Continuation continuation, java.lang.Object obj) {
		switch (caseIndex) {
			case 0:
				return new ServiceSuspendLambda((BatteryEventQueue) this.target, continuation, 0);
			case 1:
				return new ServiceSuspendLambda((CameraServer) this.target, continuation, 1);
			case 2:
				return new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 2);
			case 3:
				return new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 3);
			case 4:
				return new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 4);
			default:
				return new ServiceSuspendLambda((VibratorHelper) this.target, continuation, 5);
		}
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		switch (caseIndex) {
			case 0: {
				ResultKt.e(obj);
				BatteryEventQueue batteryEventQueue = (BatteryEventQueue) this.target;
				// A null receiver makes registerReceiver return the current sticky intent matching
				// the filter without registering anything. A null result becomes an empty Intent,
				// so both extras read as -1.
				Intent intent = ((Context) batteryEventQueue.getContext()).registerReceiver(null, (IntentFilter) batteryEventQueue.batteryFilter);
				if (intent == null) {
					intent = new Intent();
				}
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// Falls back to 50% when the sticky battery intent carries no usable values
				int percent = level != -1 && scale != -1 && scale != 0
						? (int) ((float) level / scale * 100) : 50;
				return new HostBatteryInfo(percent);
			}
			case 1: {
				ResultKt.e(obj);
				// Every tracked buffer gets the flag, and none is removed from the list.
				Iterator<java.lang.Object> it = ((ArrayList) ((CameraServer) this.target).frameTracker.items).iterator();
				Intrinsics.d(it, "iterator(...)");
				while (it.hasNext()) {
					java.lang.Object next = it.next();
					Intrinsics.d(next, "next(...)");
					((AudioBuffer) next).stopped = true;
				}
				return Unit.INSTANCE;
			}
			case 2: {
				ResultKt.e(obj);
				VibratorHelper helper = (VibratorHelper) this.target;
				// Callbacks run in insertion order and the list is cleared afterwards. If a
				// callback throws, the clear is skipped and all callbacks stay queued. If a
				// callback changes pending during the loop, the ArrayList iterator throws
				// ConcurrentModificationException.
				Iterator<Function0> it = ((ArrayList) helper.pending).iterator();
				while (it.hasNext()) {
					it.next().invoke();
				}
				helper.pending.clear();
				return Unit.INSTANCE;
			}
			case 3: {
				ResultKt.e(obj);
				// Cases 3, 4 and the default run exactly the same body as case 2.
				VibratorHelper helper = (VibratorHelper) this.target;
				Iterator<Function0> it = ((ArrayList) helper.pending).iterator();
				while (it.hasNext()) {
					it.next().invoke();
				}
				helper.pending.clear();
				return Unit.INSTANCE;
			}
			case 4: {
				ResultKt.e(obj);
				VibratorHelper helper = (VibratorHelper) this.target;
				Iterator<Function0> it = ((ArrayList) helper.pending).iterator();
				while (it.hasNext()) {
					it.next().invoke();
				}
				helper.pending.clear();
				return Unit.INSTANCE;
			}
			default: {
				ResultKt.e(obj);
				VibratorHelper helper = (VibratorHelper) this.target;
				Iterator<Function0> it = ((ArrayList) helper.pending).iterator();
				while (it.hasNext()) {
					it.next().invoke();
				}
				helper.pending.clear();
				return Unit.INSTANCE;
			}
		}
	}
}
