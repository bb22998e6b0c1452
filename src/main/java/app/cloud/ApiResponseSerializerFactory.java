/*
 * Builds an ApiResponse serializer for one payload type from that payload's serializer, creating a
 * new one on each call.
 */
package app.cloud;

import kotlinx.serialization.KSerializer;
import kotlin.jvm.internal.Intrinsics;
import P5.i_2;

public final class ApiResponseSerializerFactory {
    public final <T> KSerializer serializer(KSerializer typeSerial0) {
        i_2.e(typeSerial0, "typeSerial0");
        return new ApiResponseSerializer(typeSerial0);
    }
}
