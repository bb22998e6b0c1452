/*
 * Reacts to Android audio device add and remove callbacks by computing a new device list from the
 * status StateFlow of the owning AudioRouteController's sourceState. Added devices are filtered,
 * appended to the current list, sorted, and handed to an AudioDeviceSelector coroutine. Removed
 * devices are subtracted, and a PreferredDeviceSelector coroutine gets the remaining list when it
 * is shorter. Both callbacks only read status; they pass the new list to the launched coroutine
 * rather than writing it themselves.
 */
package app.device2;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.auth.DispatchFunction;
import app.transport.DeviceComparator;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class AudioDeviceListener extends AudioDeviceCallback {
    public final AudioRouteController this$0;

    public AudioDeviceListener(AudioRouteController audioRouteController) {
        this.this$0 = audioRouteController;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        P5.i_2.e(audioDeviceInfoArr, "addedDevices");
        AppStateHolder $this$onAudioDevicesAdded_u24lambda_u240 = this.this$0.sourceState;
        ArrayList addedDevices = (ArrayList) ArraysKt.toMutableList(audioDeviceInfoArr);
        $this$onAudioDevicesAdded_u24lambda_u240.getClass();
        MutableStateFlow outputDeviceLoader = $this$onAudioDevicesAdded_u24lambda_u240.status;
        // Read before the merge so the launched selector learns whether the list was empty before
        // this batch arrived.
        boolean wasEmpty = ((List) outputDeviceLoader.getValue()).isEmpty();
        DispatchFunction mapRemover = new DispatchFunction(7, $this$onAudioDevicesAdded_u24lambda_u240);
        // Drops each added device for which the predicate built from DispatchFunction variant 7
        // over sourceState holds; if none survive, nothing is launched.
        addedDevices.removeIf(new PredicateAdapter(mapRemover, 0));
        if (!addedDevices.isEmpty()) {
            // Produces a new list of the current devices followed by the surviving added ones,
            // leaving the StateFlow's own list untouched.
            ArrayList list = (ArrayList) CollectionsKt.toMutableList(CollectionsKt.plus((Collection) outputDeviceLoader.getValue(), addedDevices));
            // A single-element list needs no ordering; DeviceComparator variant 4 decides the
            // order otherwise.
            if (list.size() > 1) {
                CollectionsKt.sortWith(list, new DeviceComparator(4));
            }
            BuildersKt.launch($this$onAudioDevicesAdded_u24lambda_u240.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AudioDeviceSelector($this$onAudioDevicesAdded_u24lambda_u240, list, wasEmpty, addedDevices, null));
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        P5.i_2.e(audioDeviceInfoArr, "removedDevices");
        AppStateHolder $this$onAudioDevicesRemoved_u24lambda_u242 = this.this$0.sourceState;
        $this$onAudioDevicesRemoved_u24lambda_u242.getClass();
        MutableStateFlow $this$filterNotTo$iv$iv = $this$onAudioDevicesRemoved_u24lambda_u242.status;
        Iterable filterNotTo$$this$iv$iv = (Iterable) $this$filterNotTo$iv$iv.getValue();
        Collection elements$iv = ArraysKt.toSet(audioDeviceInfoArr);
        P5.i_2.e(filterNotTo$$this$iv$iv, "<this>");
        List result$iv;
        // With no removed devices the result is a plain copy, so its size matches and no coroutine
        // is launched.
        if (elements$iv.isEmpty()) {
            result$iv = CollectionsKt.toList(filterNotTo$$this$iv$iv);
        } else {
            // Keep only the devices that were not removed.
            ArrayList destination = new ArrayList<>();
            for (Object element : filterNotTo$$this$iv$iv) {
                // Set lookup uses AudioDeviceInfo equality; for current [A, B, C] and removed {B},
                // the result is [A, C].
                if (!elements$iv.contains(element)) {
                    destination.add(element);
                }
            }
            result$iv = destination;
        }
        // Removing devices that were not in the list leaves the size unchanged, so those callbacks
        // have no effect.
        if (result$iv.size() != ((List) $this$filterNotTo$iv$iv.getValue()).size()) {
            BuildersKt.launch($this$onAudioDevicesRemoved_u24lambda_u242.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreferredDeviceSelector($this$onAudioDevicesRemoved_u24lambda_u242, result$iv, null));
        }
    }
}
