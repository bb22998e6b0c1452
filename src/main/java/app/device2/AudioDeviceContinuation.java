/*
 * Builds a small record from a captured AudioDeviceInfo and writes it as a JSON string into a
 * DataStore MutablePreferences under DeviceConfig.SELECTED_AUDIO_DEVICE_KEY. j casts its first
 * argument to MutablePreferences and passes it to create, which builds a new instance holding the
 * same device and keeps the preferences in L$0; j then runs that instance, and p does the write
 * from L$0.
 */
package app.device2;

import android.media.AudioDeviceInfo;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.json.Json;

public final class AudioDeviceContinuation extends G5.j implements O5.c_2 {
    /**
     * Set only by create; p casts it to MutablePreferences, so p depends on create having run
     * first.
     */
    public Object L$0;
    public final AudioDeviceInfo $this_runCatching;

    public AudioDeviceContinuation(AudioDeviceInfo audioDeviceInfo, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = audioDeviceInfo;
    }

    // Stores the selected audio device as JSON in the preferences.
    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        AudioDeviceInfo audioDeviceInfo = this.$this_runCatching;
        // The record's first field is whatever b_2.y returns for this device, and its second is
        // the product name converted to a String.
        SavedAudioDevice savedAudioDevice = new SavedAudioDevice(android.support.v4.media.session.b_2.y(audioDeviceInfo), audioDeviceInfo.getProductName().toString());
        Json json = Json.Default;
        // Uses the default Json configuration with SavedAudioDevice's serializer, so the text
        // holds "category" and "name" fields as laid out in SavedAudioDeviceSerializer.
        String encoded = json.encodeToString(SavedAudioDevice.Companion.serializer(), savedAudioDevice);
        preferences.set(DeviceConfig.SELECTED_AUDIO_DEVICE_KEY, encoded);
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AudioDeviceContinuation audioDeviceContinuation = new AudioDeviceContinuation(this.$this_runCatching, continuation);
        audioDeviceContinuation.L$0 = obj;
        return audioDeviceContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        AudioDeviceContinuation audioDeviceContinuation = (AudioDeviceContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is not inspected; j always returns Unit.
        audioDeviceContinuation.invokeSuspend(unit);
        return unit;
    }
}
