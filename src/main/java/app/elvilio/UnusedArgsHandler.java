/*
 * Three-argument callback that only checks its arguments. It casts them to Throwable, Pair and
 * CoroutineContext, rejects nulls and returns Unit. FIRST and SECOND are the two shared instances,
 * of kinds 0 and 1, and both kinds behave the same.
 */
package app.elvilio;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class UnusedArgsHandler implements Function3 {
   public static final UnusedArgsHandler FIRST = new UnusedArgsHandler(0);
   public static final UnusedArgsHandler SECOND;
   public final int kind;

   public UnusedArgsHandler(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object cause, Object value, Object context) {
      switch (this.kind) {
         case 0:
            // A wrong argument type fails the cast with ClassCastException before the null checks
            // run.
            invoke((Throwable) cause, (kotlin.Pair) value, (kotlin.coroutines.CoroutineContext) context);
            return Unit.INSTANCE;
         default:
            invoke((Throwable) cause, (kotlin.Pair) value, (kotlin.coroutines.CoroutineContext) context);
            return Unit.INSTANCE;
      }
   }

   private void invoke(Throwable cause, kotlin.Pair value, kotlin.coroutines.CoroutineContext context) {
      Intrinsics.checkNotNullParameter(cause, "<unused var>");
      Intrinsics.checkNotNullParameter(value, "<unused var>");
      Intrinsics.checkNotNullParameter(context, "<unused var>");
   }

   static {
      SECOND = new UnusedArgsHandler(1);
   }
}
