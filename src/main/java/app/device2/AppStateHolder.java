/*
 * Keeps the selected audio device and the current list of audio devices as state flows, and starts
 * a coroutine in the supplied scope at construction. Both flows start empty: no selection (null)
 * and an empty list. The launched PendingAuthWaiter gets this instance, so it can reach these
 * flows after the constructor returns.
 */
package app.device2;

import android.app.Application;
import android.media.AudioDeviceInfo;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AppStateHolder {
    public static final AppStateHolderCompanion Companion = new AppStateHolderCompanion();
    public final CoroutineScope scope;
    public final AudioRouteController config;
    public final MutableStateFlow<AudioDeviceInfo> selectedItem;
    public final MutableStateFlow<List<AudioDeviceInfo>> status;

    public AppStateHolder(Application application, CoroutineScope scope, AudioRouteController audioRouteController) {
        this.scope = scope;
        this.config = audioRouteController;
        this.selectedItem = StateFlowKt.MutableStateFlow(null);
        this.status = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        // Launched last so that both flows are already assigned when the coroutine first runs;
        // CoroutineStart.DEFAULT schedules it immediately.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingAuthWaiter(this, null));
    }
}
