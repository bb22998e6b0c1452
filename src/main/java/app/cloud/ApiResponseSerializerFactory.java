package app.cloud;

import P5.i_2;

public final class ApiResponseSerializerFactory {
    /**
     * Builds a new ApiResponse serializer around the serializer for the payload type.
     */
    public final <T> q7.a serializer(q7.a typeSerial0) {
        i_2.e(typeSerial0, "typeSerial0");
        return new ApiResponseSerializer(typeSerial0);
    }
}
