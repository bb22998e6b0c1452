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

public final class UpdateInfoSerializer implements A_2 {
   public static final UpdateInfoSerializer INSTANCE = new UpdateInfoSerializer();
   private static final g_2 descriptor;

   static {
      // Nine elements, indices 0 to 8 in the listed order. The decoder cases, the seenMask bits,
      // a() and the encoder all rely on this order.
      X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.update.UpdateInfo", INSTANCE, 9);
      serialDescriptor.m("versionName", false);
      serialDescriptor.m("versionTag", false);
      serialDescriptor.m("softwareName", false);
      serialDescriptor.m("description", false);
      serialDescriptor.m("customData", false);
      serialDescriptor.m("diffPackage", false);
      serialDescriptor.m("completePackage", false);
      serialDescriptor.m("force", false);
      serialDescriptor.m("releaseTime", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final a[] a() {
      i0_2 stringSerializer = i0_2.a;
      PackageInfoSerializer packageSerializer = PackageInfoSerializer.INSTANCE;
      // Entries 3 to 6 wrap their serializer in f_2.I. The encoder writes these four with z and
      // the decoder reads them with b. The other fields use direct string, boolean and long calls.
      return new a[]{stringSerializer, stringSerializer, stringSerializer, f_2.I(stringSerializer), f_2.I(stringSerializer), f_2.I(packageSerializer), f_2.I(packageSerializer), w7.f_2.a, L.a};
   }

   @Override
   public final Object b(c_2 decoder) {
      i_2.e(decoder, "decoder");
      g_2 serialDescriptor = d();
      b_2 composite = decoder.a(serialDescriptor);
      int reading = 1;
      boolean force = false;
      int seenMask = 0;
      String versionName = null;
      String versionTag = null;
      String softwareName = null;
      String description = null;
      String customData = null;
      PackageInfo2 diffPackage = null;
      PackageInfo2 completePackage = null;
      // Locals keep their defaults until their index is read. seenMask, not the value, records
      // which ones arrived.
      long releaseTime = 0L;

      while(reading != 0) {
         int index = composite.C(serialDescriptor);
         // Index n sets bit 1 << n. For example, index 5 (diffPackage) sets 32 and index 8
         // (releaseTime) sets 256. -1 ends the loop, and any other unknown index throws q7.g_2.
         switch(index) {
         case -1:
            reading = 0;
            break;
         case 0:
            versionName = composite.m(serialDescriptor, 0);
            seenMask |= 1;
            break;
         case 1:
            versionTag = composite.m(serialDescriptor, 1);
            seenMask |= 2;
            break;
         case 2:
            softwareName = composite.m(serialDescriptor, 2);
            seenMask |= 4;
            break;
         case 3:
            // The value read so far is passed as the last argument of b.
            description = (String)composite.b(serialDescriptor, 3, i0_2.a, description);
            seenMask |= 8;
            break;
         case 4:
            customData = (String)composite.b(serialDescriptor, 4, i0_2.a, customData);
            seenMask |= 16;
            break;
         case 5:
            diffPackage = (PackageInfo2)composite.b(serialDescriptor, 5, PackageInfoSerializer.INSTANCE, diffPackage);
            seenMask |= 32;
            break;
         case 6:
            completePackage = (PackageInfo2)composite.b(serialDescriptor, 6, PackageInfoSerializer.INSTANCE, completePackage);
            seenMask |= 64;
            break;
         case 7:
            force = composite.k(serialDescriptor, 7);
            seenMask |= 128;
            break;
         case 8:
            releaseTime = composite.r(serialDescriptor, 8);
            seenMask |= 256;
            break;
         default:
            throw new q7.g_2(index);
         }
      }

      // Called once, after -1 ends the loop.
      composite.w(serialDescriptor);
      return new UpdateInfo(seenMask, versionName, versionTag, softwareName, description, customData, diffPackage, completePackage, force, releaseTime);
   }

   @Override
   public final g_2 d() {
      return descriptor;
   }

   @Override
   public final void e(f_2 encoder, Object o) {
      UpdateInfo value = (UpdateInfo) o;
      i_2.e(encoder, "encoder");
      i_2.e(value, "value");
      g_2 serialDescriptor = d();
      f_2 composite = encoder.d(serialDescriptor);
      composite.E(serialDescriptor, 0, value.versionName);
      composite.E(serialDescriptor, 1, value.versionTag);
      composite.E(serialDescriptor, 2, value.softwareName);
      i0_2 stringSerializer = i0_2.a;
      // The four wrapped fields are written with z, in the same index order as the descriptor.
      composite.z(serialDescriptor, 3, stringSerializer, value.description);
      composite.z(serialDescriptor, 4, stringSerializer, value.customData);
      PackageInfoSerializer packageSerializer = PackageInfoSerializer.INSTANCE;
      composite.z(serialDescriptor, 5, packageSerializer, value.diffPackage);
      composite.z(serialDescriptor, 6, packageSerializer, value.completePackage);
      composite.j(serialDescriptor, 7, value.force);
      composite.x(serialDescriptor, 8, value.releaseTime);
      composite.F(serialDescriptor);
   }
}
