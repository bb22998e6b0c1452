/*
 * Client-side proxy that turns GeoCtrl calls into remote transactions on a held handle. It sends
 * transaction 1 with one integer argument and transaction 2 with none, both through the
 * dispatcher. Each call either passes the coroutine suspension marker back to the caller or
 * finishes with Unit. The handle is released by close, or by finalize if the proxy is collected
 * first.
 */
package app.elvilio;

import app.theme.ThemeAttributes;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class GeoCtrlProxy implements GeoCtrl, SizedResource {
   public final int transactionBase;
   public final Dispatcher dispatcher;
   public final HandleRef remote;

   public GeoCtrlProxy(Dispatcher dispatcher, HandleRef remote, int transactionBase) {
      Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
      Intrinsics.checkNotNullParameter(remote, "remote");
      this.dispatcher = dispatcher;
      this.remote = remote;
      this.transactionBase = transactionBase;
   }

   @Override
   public final String getName() {
      return "com.fennetix.elvilio.gnss.IGeoCtrl";
   }

   @Override
   public final int getCode() {
      return this.transactionBase;
   }

   @Override
   public final Object execute(int value, kotlin.coroutines.Continuation continuation) {
      Object[] args = {new Integer(value)};
      // The dispatcher is cast to BinderDispatcher, so any other Dispatcher implementation fails
      // with a ClassCastException here.
      Object result = ((BinderDispatcher) this.dispatcher).transactRemote(this.remote, 1, args, continuation);
      // Returning the suspension marker unchanged lets the calling coroutine suspend until the
      // reply. Any other result is dropped in favour of Unit.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public final Object getStatus(kotlin.coroutines.Continuation continuation) {
      Object[] args = new Object[0];
      Object result = ((BinderDispatcher) this.dispatcher).transactRemote(this.remote, 2, args, continuation);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public final long size() {
      // Reports the remote handle value as the size.
      return this.remote.getHandle();
   }

   @Override
   public final void close() {
      this.remote.close();
   }

   @Override
   public final void finalize() {
      this.remote.close();
   }

   @Override
   public final Object invoke(int code, Object[] args, kotlin.coroutines.Continuation continuation) {
      // Generic entry point that hands the code and arguments, together with this proxy, to
      // ThemeAttributes.dispatch.
      return ThemeAttributes.dispatch(this, code, args, continuation);
   }
}
