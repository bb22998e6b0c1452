/*
 * Converts UpdateInfo to and from a nine-element structure. The descriptor fixes element indices 0
 * to 8 in field order, and childSerializers and the encode and decode calls use the same indices.
 * The first three elements are strings, description and customData are nullable strings, and the
 * two packages use a nullable PackageInfoSerializer, followed by a boolean and a long. deserialize
 * collects elements in whatever order the decoder yields them and sets one seenMask bit per index.
 * It hands everything to the UpdateInfo constructor, which throws unless all nine bits are
 * present.
 */
package app.update;


import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;
import P5.i_2;
import w7.X_2;

public final class UpdateInfoSerializer implements GeneratedSerializer {
   public static final UpdateInfoSerializer INSTANCE = new UpdateInfoSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // The nine names registered here, in this order, give the indices 0 to 8 used by every
      // switch case and encode call below.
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
   public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      PackageInfoSerializer packageSerializer = PackageInfoSerializer.INSTANCE;
      // Positions 3 to 6 wrap their serializer with getNullable, so those elements can carry null;
      // the others cannot.
      return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(packageSerializer), BuiltinSerializersKt.getNullable(packageSerializer), BooleanSerializer.INSTANCE, LongSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      i_2.e(decoder, "decoder");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
      int reading = 1;
      // These locals start as placeholders. Whether a value was actually read is tracked only by
      // seenMask, not by comparing against null or 0.
      boolean force = false;
      int seenMask = 0;
      String versionName = null;
      String versionTag = null;
      String softwareName = null;
      String description = null;
      String customData = null;
      PackageInfo2 diffPackage = null;
      PackageInfo2 completePackage = null;
      long releaseTime = 0L;

      while(reading != 0) {
         int index = composite.decodeElementIndex(serialDescriptor);
         // The mask value for index i is 1 << i, so case 8 sets 256 and the full set sums to 511.
         // -1 ends the loop, and any other index throws UnknownFieldException.
         switch(index) {
         case -1:
            reading = 0;
            break;
         case 0:
            versionName = composite.decodeStringElement(serialDescriptor, 0);
            seenMask |= 1;
            break;
         case 1:
            versionTag = composite.decodeStringElement(serialDescriptor, 1);
            seenMask |= 2;
            break;
         case 2:
            softwareName = composite.decodeStringElement(serialDescriptor, 2);
            seenMask |= 4;
            break;
         case 3:
            // The value decoded so far is passed as the previous value, so a repeated element is
            // decoded with the earlier result available. A null here still sets mask value 8.
            description = (String)composite.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, description);
            seenMask |= 8;
            break;
         case 4:
            customData = (String)composite.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, customData);
            seenMask |= 16;
            break;
         case 5:
            // Nested PackageInfo2 values are decoded by PackageInfoSerializer, so a package
            // missing any of its own three fields fails there, before this structure completes.
            diffPackage = (PackageInfo2)composite.decodeNullableSerializableElement(serialDescriptor, 5, PackageInfoSerializer.INSTANCE, diffPackage);
            seenMask |= 32;
            break;
         case 6:
            completePackage = (PackageInfo2)composite.decodeNullableSerializableElement(serialDescriptor, 6, PackageInfoSerializer.INSTANCE, completePackage);
            seenMask |= 64;
            break;
         case 7:
            force = composite.decodeBooleanElement(serialDescriptor, 7);
            seenMask |= 128;
            break;
         case 8:
            releaseTime = composite.decodeLongElement(serialDescriptor, 8);
            seenMask |= 256;
            break;
         default:
            throw new UnknownFieldException(index);
         }
      }

      // endStructure is called after -1, so the decoder has consumed the whole UpdateInfo before
      // the constructor checks the mask.
      composite.endStructure(serialDescriptor);
      return new UpdateInfo(seenMask, versionName, versionTag, softwareName, description, customData, diffPackage, completePackage, force, releaseTime);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object o) {
      UpdateInfo value = (UpdateInfo) o;
      i_2.e(encoder, "encoder");
      i_2.e(value, "value");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
      // Non-null elements are written with typed encode calls. The nullable ones go through
      // encodeNullableSerializableElement with the same serializers that deserialize uses.
      composite.encodeStringElement(serialDescriptor, 0, value.versionName);
      composite.encodeStringElement(serialDescriptor, 1, value.versionTag);
      composite.encodeStringElement(serialDescriptor, 2, value.softwareName);
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      composite.encodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, value.description);
      composite.encodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, value.customData);
      PackageInfoSerializer packageSerializer = PackageInfoSerializer.INSTANCE;
      composite.encodeNullableSerializableElement(serialDescriptor, 5, packageSerializer, value.diffPackage);
      composite.encodeNullableSerializableElement(serialDescriptor, 6, packageSerializer, value.completePackage);
      // force and releaseTime are written last, at indices 7 and 8, matching the descriptor order.
      composite.encodeBooleanElement(serialDescriptor, 7, value.force);
      composite.encodeLongElement(serialDescriptor, 8, value.releaseTime);
      composite.endStructure(serialDescriptor);
   }

   @Override
   public final KSerializer[] typeParametersSerializers() {
      return kotlinx.serialization.internal.PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }
}
