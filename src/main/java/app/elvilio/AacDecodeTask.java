/*
 * Runs one of two jobs for an AacDecoder, chosen by kind. Kind 0 is the decode loop: it runs the
 * decoder's coroutine step with runBlocking, again and again, until the decoder's released flag is
 * set. It logs failed steps and keeps going, but stops on EAGAIN or interruption. Any other kind
 * removes the decoder's queue callback from its pendingOutput registry and flushes the registry if
 * an entry was removed.
 */
package app.elvilio;

import android.system.ErrnoException;
import android.util.Log;

import app.audio.CallbackEntry;
import app.audio.CallbackRegistry;
import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;

public final class AacDecodeTask implements Runnable {
   /**
    * Selects the job in run(): 0 decodes, and any other value unregisters the callback.
    */
   public final int kind;
   public final AacDecoder decoder;

   public AacDecodeTask(AacDecoder decoder, int kind) {
      this.kind = kind;
      this.decoder = decoder;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            AacDecoder decoder = this.decoder;
            try {
               // released is checked before each step, so setting it ends the loop only after the
               // current blocking step returns.
               while (!decoder.released) {
                  try {
                     // never taken; lets the checked exceptions below be caught
                     if (false) {
                        throw (ErrnoException) null;
                     }
                     if (false) {
                        throw (InterruptedException) null;
                     }
                     BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new AacDecodeContinuation(decoder, null, 1));
                  } catch (ErrnoException e) {
                     // EAGAIN ends the thread quietly. Any other errno is logged and the loop
                     // tries another step.
                     if (e.errno == ErrnoConstants.EAGAIN) {
                        return;
                     }
                     Log.w("audio.aac", "decode fail", e);
                  } catch (InterruptedException e) {
                     // Rethrown so the outer handler logs the thread exit and returns instead of
                     // looping again.
                     throw e;
                  } catch (Exception e) {
                     Log.w("audio.aac", "decode fail", e);
                  }
               }
               return;
            } catch (Exception e) {
               Log.e("audio.aac", "decoding thread exit", e);
            }
            return;
         }
         default: {
            AacDecoder decoder = this.decoder;
            CallbackRegistry registry = decoder.pendingOutput;
            DecoderCallback callback = decoder.queue;
            if (callback == null) {
               throw new IllegalArgumentException("callback must not be null");
            }

            CallbackRegistry.ensureInit();
            ArrayList entries = registry.entries;
            int size = entries.size();
            int index = 0;
            while (true) {
               if (index >= size) {
                  index = -1;
                  break;
               }

               // Matches by identity, so only the exact callback object is removed, and only its
               // first occurrence.
               if (((CallbackEntry) entries.get(index)).callback == callback) {
                  break;
               }

               index++;
            }

            // flush runs only when something was removed. A callback not in the list leaves the
            // registry untouched.
            if (index >= 0) {
               entries.remove(index);
               CallbackRegistry.instance().flush();
            }

            return;
         }
      }
   }
}
