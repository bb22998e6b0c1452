package app.elvilio;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.telemetry.TelemetryLogger;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import rpc.CoroutineUtilsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.activity.ComponentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves file import, export and free-space queries. Both session-building calls need the host
 * activity to still be alive.
 */
public final class FlashTransferProvider implements ExportableService {
    public static final TelemetryLogger TAG = new TelemetryLogger("FlashTransferProvider");
    public final WeakReference activityRef;
    public final Context context;
    public StateFlow files;
    public List importedFiles;
    public FlashTransferSession loader;
    public final CoroutineScope scope;

    /**
     * Launches SessionStarter at once in the given scope. The constructor never assigns files, so
     * clearItems throws until something else sets it.
     */
    public FlashTransferProvider(Context context, CoroutineScope sessionScope, MutableStateFlow stateFlowHolder, WeakReference weakReference) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(stateFlowHolder, "importFiles");
        Intrinsics.checkNotNullParameter(weakReference, "activity");
        this.context = context;
        this.scope = sessionScope;
        this.activityRef = weakReference;
        BuildersKt.launch(sessionScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SessionStarter(this, stateFlowHolder, null));
    }

    @Override
    public final Object clearItems(Continuation continuation) {
        Object logger = FlashTransferSession.logger;
        // The activity is only weakly held. If it has been collected, checkNotNull throws instead
        // of building a session with a null host.
        Object obj = this.activityRef.get();
        Intrinsics.checkNotNull(obj);
        ComponentActivity host = (ComponentActivity) obj;
        StateFlow stateFlow = this.files;
        if (stateFlow != null) {
            // Copies the flow's current value, so later emissions do not change the list this
            // session works on.
            List list = CollectionsKt.toList((Iterable) stateFlow.getValue());
            Context context = this.context;
            FlashTransferSession flashTransferSession = new FlashTransferSession(context, host, list);
            this.loader = flashTransferSession;
            return flashTransferSession;
        }
        // Reached only when files was never assigned; this throws the lateinit-style
        // uninitialized-property error.
        Intrinsics.throwUninitializedPropertyAccessException("files");
        throw null;
    }

    @Override
    public final Object invoke(int i, Object[] objArr, Continuation suspendResumeCall) {
        return CoroutineUtilsKt.dispatch(this, i, suspendResumeCall);
    }

    @Override
    public final String getName() {
        // Fixed interface identifier, reported together with getVersion; keep the two in step when
        // the interface changes.
        return "1e8d4270c953b6fa081792d5e6c1a47f290b8e3c71d6052a4f8590cb1e73264d";
    }

    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final Object loadItems(Continuation continuation) {
        // Free space is measured on the primary external storage volume.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        Object companion = HostMetadata.Companion;
        long blockSizeLong = statFs.getBlockSizeLong();
        // Free bytes are available blocks times block size, e.g. 1,000,000 blocks of 4096 bytes
        // gives 4,096,000,000. Available blocks exclude space reserved from apps.
        long availableBlocksLong = statFs.getAvailableBlocksLong() * blockSizeLong;
        return new HostMetadata(availableBlocksLong);
    }

    @Override
    public final Object saveItems(Continuation continuation) {
        Object logger = FlashTransferSession.logger;
        Object obj = this.activityRef.get();
        Intrinsics.checkNotNull(obj);
        ComponentActivity host = (ComponentActivity) obj;
        // Unlike clearItems, this passes importedFiles as is with no copy. It is still null if
        // nothing has assigned it.
        FlashTransferSession flashTransferSession = new FlashTransferSession(this.context, host, this.importedFiles);
        this.loader = flashTransferSession;
        return flashTransferSession;
    }
}
