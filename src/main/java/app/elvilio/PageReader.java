package app.elvilio;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A vibration's completion callback: launches a send of its id (page), kind 0 for a timed
 * vibration and 1 for a predefined effect.
 */
public final class PageReader implements Function0 {
   public final int kind;
   public final Object source;
   public final int page;

   public PageReader(Object source, int page, int kind) {
      this.kind = kind;
      this.source = source;
      this.page = page;
   }

   @Override
   public final Object invoke() {
      try {
         switch (this.kind) {
            case 0: {
               UsbBufferedStream stream = (UsbBufferedStream) this.source;
               BuildersKt.launch((CoroutineScope) stream.getQueue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendIntegerCoroutine(stream, this.page, 0));
               return Unit.INSTANCE;
            }
            default: {
               UsbBufferedStream stream = (UsbBufferedStream) this.source;
               BuildersKt.launch((CoroutineScope) stream.getQueue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendIntegerCoroutine(stream, this.page, 1));
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as IOException pass through unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions that invoke() cannot declare
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
