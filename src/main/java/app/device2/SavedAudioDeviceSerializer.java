package app.device2;

import app.hardware.usb.AudioRoute;

public final class SavedAudioDeviceSerializer implements w7.A_2 {
    public static final SavedAudioDeviceSerializer INSTANCE = new SavedAudioDeviceSerializer();
    private static final u7.g_2 descriptor;

    static {
        w7.X_2 $serialDesc = new w7.X_2("com.fennetix.elvilio.client.app.viewmodel.SavedAudioDevice", INSTANCE, 2);
        // These field names are the JSON keys of stored values. Renaming them stops values saved
        // earlier from decoding.
        $serialDesc.m("category", false);
        $serialDesc.m("name", false);
        descriptor = $serialDesc;
    }

    @Override
    public final u7.g_2 d() {
        return descriptor;
    }

    @Override
    public final Object b(v7.c_2 decoder) {
        P5.i_2.e(decoder, "decoder");
        u7.g_2 descriptor2 = SavedAudioDeviceSerializer.descriptor;
        v7.b_2 beginStructure = decoder.a(descriptor2);
        q7.a[] kSerializerArr = SavedAudioDevice.childSerializers;
        AudioRoute category = null;
        boolean decoding = true;
        int index = 0;
        String name = null;
        while (decoding) {
            int elementIndex = beginStructure.C(descriptor2);
            // -1 ends the structure. Indices 0 and 1 set bits 1 and 2 of index, which tells the
            // constructor which fields were read; reading only name gives index 2.
            if (elementIndex == -1) {
                decoding = false;
            } else if (elementIndex == 0) {
                category = (AudioRoute) beginStructure.z(descriptor2, 0, kSerializerArr[0], category);
                index |= 1;
            } else if (elementIndex == 1) {
                name = beginStructure.m(descriptor2, 1);
                index |= 2;
            } else {
                // Any other element index raises an exception instead of being skipped.
                throw new q7.g_2(elementIndex);
            }
        }
        beginStructure.w(descriptor2);
        return new SavedAudioDevice(index, category, name);
    }

    @Override
    public final void e(f7.f_2 encoder, Object obj) {
        SavedAudioDevice value = (SavedAudioDevice) obj;
        P5.i_2.e(encoder, "encoder");
        P5.i_2.e(value, "value");
        u7.g_2 descriptor2 = SavedAudioDeviceSerializer.descriptor;
        f7.f_2 output = encoder.d(descriptor2);
        // Fields are written in descriptor order: category through its child serializer, then name
        // as a string.
        output.A(descriptor2, 0, SavedAudioDevice.childSerializers[0], value.category);
        output.E(descriptor2, 1, value.name);
        output.F(descriptor2);
    }

    @Override
    public final q7.a[] a() {
        return new q7.a[]{SavedAudioDevice.childSerializers[0], w7.i0_2.a};
    }
}
