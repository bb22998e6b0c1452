package app.update;

import f7.f_2;

import q7.a;

import u7.g_2;

import v7.b_2;
import v7.c_2;

import w7.A_2;
import w7.X_2;
import w7.i0_2;

import P5.i_2;

public final class DownloadInfoSerializer implements A_2 {
   public static final DownloadInfoSerializer INSTANCE = new DownloadInfoSerializer();
   private static final g_2 descriptor;

   static {
      // One element, url at index 0. The a() array, the decoder and the encoder must all use this
      // index.
      X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.update.DownloadInfo", INSTANCE, 1);
      serialDescriptor.m("url", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final a[] a() {
      return new a[]{i0_2.a};
   }

   @Override
   public final Object b(c_2 decoder) {
      i_2.e(decoder, "decoder");
      g_2 serialDescriptor = d();
      b_2 composite = decoder.a(serialDescriptor);
      int reading = 1;
      String url = null;
      int seenMask = 0;

      while(reading != 0) {
         int index = composite.C(serialDescriptor);
         // -1 ends the read. Any index other than 0 throws q7.g_2 carrying that index.
         if (index == -1) {
            reading = 0;
         } else {
            if (index != 0) {
               throw new q7.g_2(index);
            }

            url = composite.m(serialDescriptor, 0);
            // Bit 0 records that url was read. Without it, the DownloadInfo constructor builds no
            // object.
            seenMask = 1;
         }
      }

      // Called once, after -1 ends the loop.
      composite.w(serialDescriptor);
      return new DownloadInfo(seenMask, url);
   }

   @Override
   public final g_2 d() {
      return descriptor;
   }

   @Override
   public final void e(f_2 encoder, Object o) {
      DownloadInfo value = (DownloadInfo) o;
      i_2.e(encoder, "encoder");
      i_2.e(value, "value");
      g_2 serialDescriptor = d();
      f_2 composite = encoder.d(serialDescriptor);
      composite.E(serialDescriptor, 0, value.url);
      composite.F(serialDescriptor);
   }
}
