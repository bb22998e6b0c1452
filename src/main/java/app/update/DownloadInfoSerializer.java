/*
 * Converts DownloadInfo to and from a single-element structure through the kotlinx.serialization
 * encoder and decoder API. The static descriptor registers one element, url, at index 0. serialize
 * writes that index, and deserialize reads element indices until -1. It then passes a mask of what
 * it saw to the DownloadInfo constructor, which checks that url was present.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;
import P5.i_2;
import w7.X_2;

public final class DownloadInfoSerializer implements GeneratedSerializer {
   public static final DownloadInfoSerializer INSTANCE = new DownloadInfoSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // The single name registered below is the only element, so index 0 is the only index
      // serialize and deserialize ever use.
      X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.update.DownloadInfo", INSTANCE, 1);
      serialDescriptor.m("url", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      return new KSerializer[]{StringSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      i_2.e(decoder, "decoder");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
      int reading = 1;
      String url = null;
      int seenMask = 0;

      // decodeElementIndex returns -1 when the structure has no more elements. Any index other
      // than 0 is rejected with UnknownFieldException rather than skipped.
      while(reading != 0) {
         int index = composite.decodeElementIndex(serialDescriptor);
         if (index == -1) {
            reading = 0;
         } else {
            if (index != 0) {
               throw new UnknownFieldException(index);
            }

            // If url appears twice, the later value replaces the earlier one, and seenMask is
            // simply set to 1 again.
            url = composite.decodeStringElement(serialDescriptor, 0);
            seenMask = 1;
         }
      }

      composite.endStructure(serialDescriptor);
      return new DownloadInfo(seenMask, url);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object o) {
      DownloadInfo value = (DownloadInfo) o;
      i_2.e(encoder, "encoder");
      Intrinsics.checkNotNullParameter(value, "value");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
      composite.encodeStringElement(serialDescriptor, 0, value.url);
      composite.endStructure(serialDescriptor);
   }

   @Override
   public final KSerializer[] typeParametersSerializers() {
      return kotlinx.serialization.internal.PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }
}
