package app.device2;

import android.media.AudioDeviceInfo;

/**
 * Block that writes the captured AudioDeviceInfo under DeviceConfig.SELECTED_AUDIO_DEVICE_KEY.
 */
public final class AudioDeviceContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final AudioDeviceInfo $this_runCatching;

    public AudioDeviceContinuation(AudioDeviceInfo audioDeviceInfo, E5.d_2 continuation) {
        super(2, continuation);
        this.$this_runCatching = audioDeviceInfo;
    }

    // Stores the selected audio device as JSON in the preferences.
    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.L$0;
        AudioDeviceInfo audioDeviceInfo = this.$this_runCatching;
        // Only a category and the product name are kept, so two devices with the same category and
        // name store identical JSON.
        SavedAudioDevice savedAudioDevice = new SavedAudioDevice(android.support.v4.media.session.b_2.y(audioDeviceInfo), audioDeviceInfo.getProductName().toString());
        x7.c_2 json = x7.c_2.d;
        // Encodes with the serializer from SavedAudioDevice.Companion, so the stored keys are
        // category and name.
        String encoded = json.b(SavedAudioDevice.Companion.serializer(), savedAudioDevice);
        preferences.d(DeviceConfig.SELECTED_AUDIO_DEVICE_KEY, encoded);
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        AudioDeviceContinuation audioDeviceContinuation = new AudioDeviceContinuation(this.$this_runCatching, continuation);
        audioDeviceContinuation.L$0 = obj;
        return audioDeviceContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        AudioDeviceContinuation audioDeviceContinuation = (AudioDeviceContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        audioDeviceContinuation.p(unit);
        return unit;
    }
}
