/*
 * Wraps one UsbSession and its UsbDeviceViewModel into a per-device object that answers identity
 * and interface questions and drives permission, session start and authentication. The constructor
 * builds an AuthUiFlow from the session and view model, then a SessionHandle around it. The
 * permission, session-start and authentication methods follow the suspend convention: they return
 * COROUTINE_SUSPENDED while waiting, and otherwise their result (Unit for start and
 * authentication). Reads of sub-sessions throw when those sessions have not been set up yet.
 */
package app.device2;

import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import app.hardware.usb.UdiskSession;
import app.hardware.usb.ElviLioSession;
import app.hardware.usb.UsbSession;
import app.transport.ObjectHolder;
import app.elvilio.OpenDeviceLambda;
import typeface.compat.FontFileLoader;
import kotlin.Lazy;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

public final class UsbDeviceSession {
    public final UsbSession session;
    public final UsbDeviceViewModel rootViewModel;
    public final AuthUiFlow repository;
    /** The host reservation of this device, as the binding-mode chooser releases it. */
    public final SessionHandle handle;

    public final String getStatusText() {
        // Throws NullPointerException when the primary session is missing. The status string comes
        // from the session's Lazy, so it is computed on first access and reused after that.
        UdiskSession udiskSession = this.session.primarySession;
        Intrinsics.checkNotNull(udiskSession);
        Lazy lazy = (Lazy) udiskSession.statusLazy;

        return (String) lazy.getValue();
    }

    // usbSession 用于 USB 底层操作，如权限请求、调用 OS 命令等
    public UsbDeviceSession(UsbSession session, UsbDeviceViewModel rootViewModel) {
        Intrinsics.checkNotNullParameter(rootViewModel, "rootViewModel");
        this.session = session;
        this.rootViewModel = rootViewModel;
        // 创建 Repository，传入 rootViewModel
        this.repository = new AuthUiFlow(session, rootViewModel);
        // Must follow the repository assignment, because the handle is built from the repository
        // and would otherwise receive null.
        this.handle = new SessionHandle(this.repository);
    }

    public final AuthUiFlow getRepository() {
        return this.repository;
    }

    // ====== 访问器 ======
    public final UsbSession getSession() {
        return this.session;
    }


    // USB 设备ID
    public final int getDeviceId() {
        return this.session.usbDevice.getDeviceId();
    }

    // 设备序列号
    public final String getSerialNumber() {
        String str = this.session.usbDevice.getSerialNumber();
        // A device that reports no serial number makes this throw NullPointerException instead of
        // returning null.
        Intrinsics.checkNotNull(str);

        return str;
    }

    // USB 权限状态
    public final boolean hasPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.session.hasPermission2(context);
    }

    public final boolean hasHaltInterface() {
        UsbDevice device = this.session.usbDevice;
        Intrinsics.checkNotNullParameter(device, "device");
        boolean ok = false;
        int interfaceCount = device.getInterfaceCount();
        // Checks each interface and stops at the first whose name equals the marker exactly.
        // areEqual also copes with a null name, and a device with no interfaces yields false.
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            Intrinsics.checkNotNullExpressionValue(usbInterface, "getInterface(...)");
            if (Intrinsics.areEqual(usbInterface.getName(), "HaltHaltHaltHalt")) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    public final boolean isUsbAvailable() {
        UsbDevice usbDevice = this.session.usbDevice;
        return android.support.v4.media.session.b_2.k(usbDevice);
    }

    // 检查是否为UsbOS设备
    public final boolean isVendorSupported() {
        UsbDevice device = this.session.usbDevice;
        return FontFileLoader.hasElvilioInterface(device);
    }

    // A locked device shows only its u-disk interface; once unlocked it boots into the OS.
    public final boolean isUnlocked() {
        return isVendorSupported();
    }


    public final Object sendOsCommand(ManagerStepI1Continuation manager2) {
        UsbSession usbSession = this.session;
        ElviLioSession osSession;
        // Only the read of udiskSession happens under the session's lock; the query itself runs
        // after the lock is released.
        synchronized (usbSession) {

            osSession = usbSession.udiskSession;
            if (osSession == null) {
                throw new IllegalStateException("OS session not initialized");
            }
        }

        // Passes manager2 through as the continuation and returns the query's result unchanged.
        return IncognitoModeQueryKt.queryIncognitoMode(osSession, manager2);

    }

    // ====== 权限请求（带接收器清理）======
    public final Object requestPermission(Context context, kotlin.coroutines.Continuation<? super Boolean> continuation) {


        UsbManager s_usbManager = (UsbManager) context.getSystemService(UsbManager.class);
        // The receiver is handed this SafeContinuation together with this session. getOrThrow
        // below returns its value once something resumes it.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        UsbPermissionReceiver usbPermissionReceiver = new UsbPermissionReceiver(safeContinuation, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fennetix.elvilio.REQUEST_DEVICE_PERMISSION_RESULT");
        int i = Build.VERSION.SDK_INT;
        // The receiver is registered before the permission request is sent, so a result broadcast
        // cannot arrive unheard. API 26 and up go through ContextCompat with RECEIVER_EXPORTED in
        // both branches; older releases use the plain four-argument registerReceiver.
        if (i >= 33) {
            ContextCompat.registerReceiver(context, usbPermissionReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } else if (i >= 26) {
            ContextCompat.registerReceiver(context, usbPermissionReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(usbPermissionReceiver, intentFilter, null, null);
        }
        // The broadcast Intent carries the same action the filter listens for, and the flags value
        // is PendingIntent.FLAG_IMMUTABLE.
        PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, 0, new Intent("com.fennetix.elvilio.REQUEST_DEVICE_PERMISSION_RESULT"), 67108864);
        s_usbManager.requestPermission(this.session.usbDevice, pendingIntentBroadcast);
        // Returns COROUTINE_SUSPENDED until the continuation is resumed, or the Boolean straight
        // away if it was already resumed.
        return safeContinuation.getOrThrow();
    }


    // 启动USB存储会话
    public final Object startSession(Context context, kotlin.coroutines.Continuation<? super Unit> usbRefreshTasks) {
        UsbSession usbSession = this.session;
        CoroutineDispatcher sharedContext = Dispatchers.getDefault();
        CoroutineDispatcher baseContext = Dispatchers.getIO();
        Job parentJob = (Job) usbSession.scope.getCoroutineContext().get(Job.Key);
        // A child Job of the session scope's Job, so cancelling that scope also cancels the
        // open-device block. With no Job in the scope, this becomes a root job.
        JobImpl childJob = new JobImpl(parentJob);

        // 在带名称 "StartUdiskSession" 的上下文中运行 OpenDeviceLambda
        Object withContext = BuildersKt.withContext(
                baseContext.plus(childJob).plus(new CoroutineName("StartUdiskSession")),
                new OpenDeviceLambda(usbSession, context, null), usbRefreshTasks);
        // complete() moves the child job toward completion, so it does not stay active under the
        // parent after this call.
        childJob.complete();

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;


        Unit unit = Unit.INSTANCE;
        // Any result that is not suspended is mapped to Unit, while COROUTINE_SUSPENDED is passed
        // back so the caller suspends.
        if (withContext != coroutineSingletons) {
            withContext = unit;
        }
        if (withContext == coroutineSingletons) {
            return withContext;
        }
        return Unit.INSTANCE;
    }



    public final Object runHostAuth(Context context, ManagerStepI1Continuation mmrs) {
        UsbDeviceViewModel objectHoder = this.rootViewModel;
        // The view model travels inside a new ObjectHolder. A suspended start is passed through,
        // and any other result becomes Unit.
        Object startOsAuthSession = this.session.startHostAuth(context, new ObjectHolder(objectHoder), mmrs);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return startOsAuthSession == coroutineSingletons ? startOsAuthSession : Unit.INSTANCE;
    }


    // 运行用户认证
    public final Object runUserAuth(Context context, ManagerStepI1Continuation manager) {
        UsbDeviceViewModel objectHoder = this.rootViewModel;
        // Same pattern as runHostAuth, but through startUserAuth.
        Object connectDevice = this.session.startUserAuth(context, new ObjectHolder(objectHoder), manager);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return connectDevice == coroutineSingletons ? connectDevice : Unit.INSTANCE;
    }
}
