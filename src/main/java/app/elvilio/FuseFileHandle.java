/*
 * Serves file operations on one ParcelFileDescriptor as suspend-style methods, which invoke
 * reaches by method code. Reads and writes are positional (pread/pwrite), so they neither use nor
 * move a shared file offset. flush reports the current size through fstat, and release forces data
 * to storage with sync. Both open and finalize close the descriptor.
 */
package app.elvilio;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.SyncFailedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import typeface.compat.FontFileLoader;

public final class FuseFileHandle implements FuseFile {
   public final ParcelFileDescriptor descriptor;

   public FuseFileHandle(ParcelFileDescriptor descriptor) {
      this.descriptor = descriptor;
   }

   @Override
   public final String getName() {
      return "com.fennetix.elvilio.sharedfolder.IFuseFile";
   }

   @Override
   public final int getCode() {
      return 1;
   }

   @Override
   public final Object open(Continuation continuation) throws IOException {
      this.descriptor.close();
      return Unit.INSTANCE;
   }

   @Override
   public final Object read(long position, int len, Continuation continuation) throws ErrnoException, InterruptedIOException {
      byte[] buffer = new byte[len];
      // pread can return fewer bytes than asked near the end of the file; a return of 0 means
      // position is at or past the end.
      int count = Os.pread(this.descriptor.getFileDescriptor(), buffer, 0, len, position);
      if (count < 0) {
         throw new RuntimeException(FontFileLoader.concat(count, "Unexpected return value from pread "));
      }
      // Short reads are trimmed. Asking for 4096 bytes and getting 1000 returns a 1000-byte copy,
      // so callers can use the array's length as the count.
      if (count != len) {
         return ArraysKt.copyOfRange(buffer, 0, count);
      }
      return buffer;
   }

   @Override
   public final Object setFlags(int flags, Continuation continuation) {
      // loads the dispatcher holder before the IO context is used
      CoroutineDispatcher defaultContext = Dispatchers.getDefault();
      // Runs SuspendBody with this handle and flags on the IO dispatcher and suspends the caller
      // until it finishes.
      return BuildersKt.withContext(Dispatchers.getIO(), new SuspendBody(this, flags, null), continuation);
   }

   @Override
   public final Object flush(Continuation continuation) throws ErrnoException {
      // The file's size in bytes is flush's result, boxed as a Long.
      long size = Os.fstat(this.descriptor.getFileDescriptor()).st_size;
      return new Long(size);
   }

   @Override
   public final Object release(Continuation continuation) throws SyncFailedException {
      this.descriptor.getFileDescriptor().sync();
      return Unit.INSTANCE;
   }

   @Override
   public final Object write(long position, byte[] buf, Continuation continuation) throws ErrnoException, InterruptedIOException {
      // A single pwrite call. The count is returned as is, so a partial write shows up as a number
      // below buf.length.
      int bytesWritten = Os.pwrite(this.descriptor.getFileDescriptor(), buf, 0, buf.length, position);
      return new Integer(bytesWritten);
   }

   @Override
   public final void finalize() throws IOException {
      this.descriptor.close();
   }

   @Override
   public final Object invoke(int code, Object[] args, SuspendResume continuation) throws Throwable {
      return FontFileLoader.invokeSuspendMethod(this, code, args, continuation);
   }
}
