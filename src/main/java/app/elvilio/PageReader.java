/*
 * Deferred action whose kind picks the work. Kinds 0 and 1 launch a SendIntegerCoroutine carrying
 * page and the kind on the stream's queue, then return Unit. Any other kind runs an inquiry on a
 * mass-storage connection and decodes the returned page as UTF-8 text. Malformed responses raise
 * IOException, which escapes invoke unwrapped.
 */
package app.elvilio;

import app.coroutines.Coroutines;
import kotlinx.coroutines.CoroutineScope;
import java.io.IOException;
import java.nio.charset.Charset;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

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
               // The coroutine's last argument repeats the kind, so cases 0 and 1 differ only in
               // that value.
               Coroutines.launch((CoroutineScope) stream.getQueue(), null, null, new SendIntegerCoroutine(stream, this.page, null, 0), 3);
               return Unit.INSTANCE;
            }
            case 1: {
               UsbBufferedStream stream = (UsbBufferedStream) this.source;
               Coroutines.launch((CoroutineScope) stream.getQueue(), null, null, new SendIntegerCoroutine(stream, this.page, null, 1), 3);
               return Unit.INSTANCE;
            }
            default: {
               UsbMassStorageConnection connection = (UsbMassStorageConnection) this.source;
               // The expected layout is: byte 1 echoes the page code, byte 2 is zero, byte 3 is
               // the page length counted from byte 4, byte 4 is the text length, and the text
               // starts at byte 5.
               byte[] response = connection.inquiry(this.page);
               if (response[1] != (byte) this.page) {
                  throw new IOException("Invalid page");
               } else if (response[2] != 0) {
                  throw new IOException("Invalid page");
               } else {
                  // Masking reads the byte as unsigned, from 0 to 255, so lengths above 127 don't
                  // turn negative.
                  int pageLength = response[3] & 255;
                  if (pageLength + 4 > response.length) {
                     throw new IOException("Invalid page");
                  } else if (pageLength < 1) {
                     throw new IOException("Invalid page");
                  } else {
                     int textLength = response[4] & 255;
                     // The text plus its length byte must fit in the page, so the copy end
                     // textLength+5 never passes pageLength+4, which was already checked against
                     // the array. For example, a 10-byte response with pageLength 6 and textLength
                     // 4 copies bytes 5 to 8.
                     if (textLength > pageLength - 1) {
                        throw new IOException("Invalid page");
                     } else {
                        byte[] text = ArraysKt.copyOfRange(response, 5, textLength + 5);
                        Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                        return new String(text, charset);
                     }
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         // Any failure, including IOException, leaves through sneakyThrow with its original type.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions that invoke() cannot declare
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
