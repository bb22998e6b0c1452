package app.update;

import f7.f_2;

import q7.a;

import u7.g_2;

import v7.b_2;
import v7.c_2;

import w7.A_2;
import w7.L;
import w7.X_2;
import w7.i0_2;

import P5.i_2;

public final class PackageInfoSerializer implements A_2 {
   public static final PackageInfoSerializer INSTANCE = new PackageInfoSerializer();
   private static final g_2 descriptor;

   static {
      // Three elements: fileUuid at 0, url at 1, size at 2. The a() array and the encoder must
      // keep this index order.
      X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.update.PackageInfo", INSTANCE, 3);
      serialDescriptor.m("fileUuid", false);
      serialDescriptor.m("url", false);
      serialDescriptor.m("size", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final a[] a() {
      i0_2 stringSerializer = i0_2.a;
      // Two string serializers, then L.a for size, in index order.
      return new a[]{stringSerializer, stringSerializer, L.a};
   }

   @Override
   public final Object b(c_2 decoder) {
      i_2.e(decoder, "decoder");
      g_2 serialDescriptor = d();
      b_2 composite = decoder.a(serialDescriptor);
      int reading = 1;
      int seenMask = 0;
      String fileUuid = null;
      String url = null;
      // size stays 0 until index 2 is read. The mask, not the value, says whether it arrived.
      long size = 0L;

      while(reading != 0) {
         int index = composite.C(serialDescriptor);
         // Each index sets its own bit: fileUuid 1, url 2, size 4. -1 ends the loop, and any index
         // other than 0, 1 or 2 throws q7.g_2.
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     throw new q7.g_2(index);
                  }

                  size = composite.r(serialDescriptor, 2);
                  seenMask |= 4;
               } else {
                  url = composite.m(serialDescriptor, 1);
                  seenMask |= 2;
               }
            } else {
               fileUuid = composite.m(serialDescriptor, 0);
               seenMask |= 1;
            }
         } else {
            reading = 0;
         }
      }

      composite.w(serialDescriptor);
      return new PackageInfo2(seenMask, fileUuid, url, size);
   }

   @Override
   public final g_2 d() {
      return descriptor;
   }

   @Override
   public final void e(f_2 encoder, Object o) {
      PackageInfo2 value = (PackageInfo2) o;
      i_2.e(encoder, "encoder");
      i_2.e(value, "value");
      g_2 serialDescriptor = d();
      f_2 composite = encoder.d(serialDescriptor);
      composite.E(serialDescriptor, 0, value.fileUuid);
      composite.E(serialDescriptor, 1, value.url);
      // Fields are written in index order 0, 1, 2, matching the descriptor.
      composite.x(serialDescriptor, 2, value.size);
      composite.F(serialDescriptor);
   }
}
