/*
 * Suspend function of one Boolean that completes at once without suspending. Kind 0 yields the
 * Boolean unchanged; any other kind yields its negation. Both invoke and create build a fresh
 * instance of the same kind that carries the argument in flag, so the receiving object is never
 * changed. invoke then runs that new instance's body straight away.
 */
package app.elvilio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanFunction extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The argument captured by create or invoke, read by invokeSuspend.
    */
   public boolean flag;
   public final int kind;

   public BooleanFunction(int arity, Continuation completion, int kind) {
      super(arity, completion);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object flag, Object completion) {
      int kind = this.kind;
      boolean value = (Boolean) flag;
      Continuation continuation = (Continuation) completion;
      BooleanFunction function;
      switch (kind) {
         case 0:
            function = new BooleanFunction(2, continuation, 0);
            function.flag = value;
            return function.invokeSuspend(Unit.INSTANCE);
         default:
            function = new BooleanFunction(2, continuation, 1);
            function.flag = value;
            return function.invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      BooleanFunction function;
      switch (this.kind) {
         case 0:
            function = new BooleanFunction(2, completion, 0);
            function.flag = (Boolean) value;
            return function;
         default:
            function = new BooleanFunction(2, completion, 1);
            function.flag = (Boolean) value;
            return function;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.kind) {
         case 0:
            // Rethrows if the resumption carried a failure; otherwise the stored flag is the
            // result.
            ResultKt.throwOnFailure(result);
            return this.flag;
         default:
            ResultKt.throwOnFailure(result);
            // XOR with true negates the flag: false gives true.
            return true ^ this.flag;
      }
   }
}
