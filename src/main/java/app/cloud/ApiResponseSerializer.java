package app.cloud;

import P5.i_2;

import w7.A_2;
import w7.F_2;
import w7.X_2;
import w7.i0_2;

/**
 * The element order msg, code, data fixes the indices 0, 1, 2 used in decoding, in encoding and in
 * the array from a(). Keep the serial name and element names matching ApiResponse's own
 * descriptor.
 */
public final class ApiResponseSerializer implements A_2 {
    private final u7.g_2 descriptor;
    public final q7.a valueSerializer;

    public ApiResponseSerializer(q7.a typeSerial0) {
        X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.cloud.ApiResponse", this, 3);
        serialDescriptor.m("msg", false);
        serialDescriptor.m("code", false);
        serialDescriptor.m("data", false);
        this.descriptor = serialDescriptor;
        this.valueSerializer = typeSerial0;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        i_2.e(decoder, "decoder");
        u7.g_2 descriptor = this.descriptor;
        v7.b_2 input = decoder.a(descriptor);
        String msg = null;
        Object data = null;
        boolean readMore = true;
        // bit mask of the fields that were present
        int seenMask = 0;
        int code = 0;
        while (readMore) {
            // Index -1 ends the loop. Each known index sets one bit, so msg, code and data
            // together give 1 | 2 | 4 = 7.
            int index = input.C(descriptor);
            if (index == -1) {
                readMore = false;
            } else if (index == 0) {
                msg = input.m(descriptor, 0);
                seenMask |= 1;
            } else if (index == 1) {
                code = input.d(descriptor, 1);
                seenMask |= 2;
            } else if (index == 2) {
                data = input.b(descriptor, 2, this.valueSerializer, data);
                seenMask |= 4;
            } else {
                throw new q7.g_2(index);
            }
        }
        input.w(descriptor);
        // The constructor checks the mask and throws unless all three bits are set.
        return new ApiResponse<>(seenMask, msg, code, data);
    }

    @Override
    public final q7.a[] c() {
        return new q7.a[]{this.valueSerializer};
    }

    @Override
    public final void e(f7.f_2 encoder, Object value) {
        ApiResponse apiResponse = (ApiResponse) value;
        i_2.e(encoder, "encoder");
        i_2.e(apiResponse, "value");
        u7.g_2 descriptor = this.descriptor;
        f7.f_2 output = encoder.d(descriptor);
        output.E(descriptor, 0, apiResponse.msg);
        output.v(1, apiResponse.code, descriptor);
        output.z(descriptor, 2, this.valueSerializer, apiResponse.data);
        output.F(descriptor);
    }

    @Override
    public final q7.a[] a() {
        q7.a nullableValueSerializer = f7.f_2.I(this.valueSerializer);
        return new q7.a[]{i0_2.a, F_2.a, nullableValueSerializer};
    }

    @Override
    public final u7.g_2 d() {
        return this.descriptor;
    }
}
