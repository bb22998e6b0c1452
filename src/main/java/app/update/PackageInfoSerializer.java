/*
 * Converts PackageInfo2 to and from a three-element structure: fileUuid at index 0, url at 1 and
 * size at 2. serialize writes all three in that order inside one beginStructure/endStructure pair.
 * deserialize accepts the elements in any order the decoder reports and records each one as a bit
 * in seenMask. It leaves the check that all three arrived to the PackageInfo2 constructor.
 */
package app.update;


import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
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

public final class PackageInfoSerializer implements GeneratedSerializer {
   public static final PackageInfoSerializer INSTANCE = new PackageInfoSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // The registration order here lines up with the index literals used in serialize and
      // deserialize. Reordering these names without changing those literals would swap fields.
      X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.update.PackageInfo", INSTANCE, 3);
      serialDescriptor.m("fileUuid", false);
      serialDescriptor.m("url", false);
      serialDescriptor.m("size", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      // The array follows the element indices: two strings, then a long.
      return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      i_2.e(decoder, "decoder");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
      int reading = 1;
      int seenMask = 0;
      String fileUuid = null;
      String url = null;
      // These defaults are placeholders only. A field still at null or 0 when decoding ends means
      // its bit is missing, and the constructor throws.
      long size = 0L;

      while(reading != 0) {
         int index = composite.decodeElementIndex(serialDescriptor);
         // Indices map to mask values 0 -> 1, 1 -> 2 and 2 -> 4. Any other index throws
         // UnknownFieldException, and -1 stops the loop.
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     throw new UnknownFieldException(index);
                  }

                  size = composite.decodeLongElement(serialDescriptor, 2);
                  seenMask |= 4;
               } else {
                  url = composite.decodeStringElement(serialDescriptor, 1);
                  seenMask |= 2;
               }
            } else {
               fileUuid = composite.decodeStringElement(serialDescriptor, 0);
               seenMask |= 1;
            }
         } else {
            reading = 0;
         }
      }

      // endStructure runs only after the loop has seen -1, so the whole structure is consumed
      // before the object is built.
      composite.endStructure(serialDescriptor);
      return new PackageInfo2(seenMask, fileUuid, url, size);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object o) {
      PackageInfo2 value = (PackageInfo2) o;
      i_2.e(encoder, "encoder");
      i_2.e(value, "value");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
      composite.encodeStringElement(serialDescriptor, 0, value.fileUuid);
      composite.encodeStringElement(serialDescriptor, 1, value.url);
      composite.encodeLongElement(serialDescriptor, 2, value.size);
      composite.endStructure(serialDescriptor);
   }

   @Override
   public final KSerializer[] typeParametersSerializers() {
      return kotlinx.serialization.internal.PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }
}
