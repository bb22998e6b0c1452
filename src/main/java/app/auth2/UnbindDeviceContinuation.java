/*
 * Coroutine body that unbinds a device. When SerialFileHelper verifies the serial for the device
 * id, the stored value for that id is cleared; any exception is logged under the fragment's log
 * tag and swallowed. start runs the body directly on the calling thread, while create and invoke
 * take the usual fresh-instance path. The result is Unit in every case, so callers cannot tell
 * whether anything was cleared.
 */
package app.auth2;

import android.app.Application;
import android.util.Log;

import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment;

import kotlin.coroutines.Continuation;
import app.elvilio.SerialFileHelper;
import app.elvilio.SerialHelperHolder;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import suspendimpl.SuspendLambda;
import functions.SuspendFunction2;

public final class UnbindDeviceContinuation extends SuspendLambda implements SuspendFunction2 {
   public final Application application;
   public final String deviceId;
   public final DeleteLoadingFragment fragment;

   public UnbindDeviceContinuation(Application application, String deviceId, DeleteLoadingFragment fragment, Continuation $completion) {
      super(2, $completion);
      this.application = application;
      this.deviceId = deviceId;
      this.fragment = fragment;
   }

   /**
    * Passes a null completion, which suits start, where no coroutine machinery resumes the body.
    */
   public UnbindDeviceContinuation(Application application, String deviceId, DeleteLoadingFragment fragment) {
      this(application, deviceId, fragment, null);
   }

   // Runs the unbinding body at once on the calling thread.
   public final Object start() {
      return invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);

      try {
         SerialHelperHolder.Companion.getClass();
         // Clearing happens only after verifySerial returns true, so a device id that fails
         // verification leaves its stored value in place.
         if (SerialFileHelper.verifySerial(this.application, this.deviceId)) {
            SerialFileHelper.clearStoredValue(this.application, this.deviceId);
         }
      } catch (Exception e) {
         // The exception is not rethrown, so the caller carries on as if the unbind had completed.
         Log.e(this.fragment.getLogTag(), "Failed to unbind device", e);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      return new UnbindDeviceContinuation(this.application, this.deviceId, this.fragment, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((UnbindDeviceContinuation)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
