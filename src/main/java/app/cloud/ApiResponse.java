/*
 * Holds a server reply as a message, a numeric status code and a payload, built by
 * ApiResponseSerializer. The serializer records which of the three fields arrived and passes that
 * record to the constructor, which rejects a reply that lacks any of them. unwrap turns the
 * envelope into either the payload, when the code is zero, or an exception that carries the code
 * and the message.
 */
package app.cloud;

import kotlinx.serialization.Serializable;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import P5.i_2;
import w7.V_2;
import w7.X_2;

@Serializable
public final class ApiResponse<T> {
    public static final ApiResponseSerializerFactory Companion = new ApiResponseSerializerFactory();
    /**
     * Lists the elements msg, code and data in that order, so their indices 0, 1 and 2 match bits
     * 1, 2 and 4 of the seen mask.
     */
    public static final X_2 descriptor;
    public final String msg;
    public final int code;
    public final Object data;

    static {
        X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.cloud.ApiResponse", null, 3);
        serialDescriptor.m("msg", false);
        serialDescriptor.m("code", false);
        serialDescriptor.m("data", false);
        descriptor = serialDescriptor;
    }

    /**
     * seen0 is a bit mask with bit 0 for msg, bit 1 for code and bit 2 for data. For example, a
     * reply without data gives 1|2 = 3, which fails the check against 7.
     */
    public ApiResponse(int seen0, String msg, int code, Object data) {
        // all three fields are required
        if ((seen0 & 7) != 7) {
            V_2.h(seen0, 7, ApiResponse.descriptor);
            throw null;
        }
        this.msg = msg;
        this.code = code;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiResponse)) {
            return false;
        }
        if (!i_2.a(this.msg, ((ApiResponse) other).msg)) {
            return false;
        }
        if (this.code != ((ApiResponse) other).code) {
            return false;
        }
        return i_2.a(this.data, ((ApiResponse) other).data);
    }

    @Override
    public int hashCode() {
        // msg is dereferenced directly, so it must be non-null here, while a null data hashes as
        // 0.
        int msgHash = this.msg.hashCode();
        // Combines the fields with the usual multiplier 31 ((msg*31 + code)*31 + data), so equal
        // envelopes by equals give equal hashes.
        int result = Integer.hashCode(this.code) + msgHash * 0x1F;
        Object data = this.data;
        return result * 0x1F + (data == null ? 0 : data.hashCode());
    }

    // Returns the payload, or throws when the server reported an error code
    public final T unwrap() {
        int code = this.code;
        // Zero is the only success value. For example, code 401 with msg "denied" throws "server
        // return 401 (denied)" and the payload is not returned.
        if (code != 0) {
            throw new RuntimeException("server return " + code + " (" + this.msg + ')');
        }
        return (T) this.data;
    }

    @Override
    public String toString() {
        return "ApiResponse(msg=" + this.msg + ", code=" + this.code + ", data=" + this.data + ")";
    }
}
