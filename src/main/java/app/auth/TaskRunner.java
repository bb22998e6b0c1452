/*
 * Runs one of twelve small jobs, chosen by an integer kind, on a target object that the chosen
 * case casts to the type it expects. Some cases are one-shot steps: starting a service, setting a
 * switch, launching an activity, showing a web view's error state, navigating, or launching a
 * coroutine. Others block the calling thread in a loop: the ADB proxy accept loop, the video
 * decode loop, the sensor poll loop, two close-retry loops and the NAT gateway loop. All state
 * lives in the target, and the runner itself keeps only the kind and target. Any Throwable from a
 * case leaves run() unchanged through rethrow.
 */
package app.auth;

import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

import app.elvilio.AdbBridgePump;
import app.elvilio.AdbProxyServer;
import app.elvilio.BackgroundTask;
import app.elvilio.BitFlags;
import app.elvilio.ConcatBuffersCoroutine;
import app.elvilio.ConcatMode;
import app.elvilio.ErrnoConstants;
import app.elvilio.FrameQueue;
import app.elvilio.ProxyInterface;
import app.elvilio.RemoteSocketAdapter;
import app.elvilio.RemoteSetupTask;
import app.elvilio.SendDataContinuation;
import app.elvilio.SensorMonitor;
import app.elvilio.SensorSink;
import app.elvilio.SuspendBody;
import app.elvilio.VideoDecoder;

import androidx.core.content.ContextCompat;
import app.coroutines.Coroutines;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineName;
import androidx.navigation.Navigation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import app.transport.ActivityBinding;
import app.ui.binding.FrameStatsHolder;
import app.telemetry.TelemetryLogger;
import app.auth2.DeviceHomeFragment;
import app.auth2.ResumeSharedFolderContinuation;
import app.hardware.usb.ElviLioSession;
import app.hardware.usb.UsbSession;
import app.nat.NatGateway;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.MediaCodec;
import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientApplication;
import com.fennetix.elvilio.client.app.ForegroundService;
import com.fennetix.elvilio.client.app.ui.PermissionsActivity;
import com.fennetix.elvilio.client.app.ui.SplashActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;
import com.fennetix.elvilio.client.app.ui.fragment.DeleteLoadingFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs one of several small tasks chosen by kind. The target must be of the type that kind casts
 * to, or the cast throws ClassCastException. Any kind not handled below is treated as a
 * SearchState.
 * (That default and the other library kinds now stand in TaskRunnerLibraryKinds, which stays out of
 * the build; here a kind not handled below does nothing.)
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch case in run(); kinds with no case make run() a no-op.
     */
    public final int kind;
    /**
     * Object each case casts to its own type, so a target that does not match its kind fails with
     * ClassCastException only when run() is called.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a wrong kind or target shows up only when run() is
     * called.
     */
    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The whole switch sits in one try so that checked exceptions, such as those from socket
        // accept or stream reads in kind 10, can leave run(), which cannot declare them.
        try {
            int t = this.kind;
            Object obj1 = this.target;
            // Kinds 1, 2, 6, 9, 13, 14, 15 and every value outside 0 to 18 match no case, so run()
            // returns without doing anything.
            switch (t) {
                case 0:
                    ClientApplication clientApplication = (ClientApplication) obj1;
                    // The service is started only when initState is 0, a view model exists, it has
                    // a current device, and that device reports isVendorSupported(); any other
                    // combination falls through to the break and nothing happens.
                    if (clientApplication.initState == 0) {
                        UsbDeviceViewModel usbDeviceViewModel = clientApplication.viewModel;
                        if ((usbDeviceViewModel != null ? usbDeviceViewModel.currentDevice : null) != null) {
                            P5.i_2.b(usbDeviceViewModel);
                            UsbDeviceSession deviceSession = usbDeviceViewModel.currentDevice;
                            P5.i_2.b(deviceSession);
                            if (deviceSession.isVendorSupported()) {
                                try {
                                    Intent intent = new Intent(clientApplication, ForegroundService.class);
                                    // From API level 26 on, a service started from the background
                                    // must go through startForegroundService; older levels use
                                    // plain startService.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        ContextCompat.startForegroundService(clientApplication, intent);
                                        break;
                                    } else {
                                        clientApplication.startService(intent);
                                        break;
                                    }
                                } catch (Exception e) {
                                    // A failed start is logged with its message and not rethrown,
                                    // so the application keeps running without the service.
                                    TelemetryLogger.logErrorWithCause(ClientApplication.logger, "Failed to start ForegroundService: " + e.getMessage(), null, 6);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    PermissionsActivity permissionsActivity = (PermissionsActivity) obj1;
                    // The switch is set from a fresh permission check each time this task runs, so
                    // it follows permissions granted or revoked outside the app.
                    FrameStatsHolder frameStatsHolder = permissionsActivity.binding;
                    if (frameStatsHolder == null) {
                        P5.i_2.i("binding");
                        // throw null raises a NullPointerException, so the code below never runs
                        // without a binding.
                        throw null;
                    } else {
                        ((SwitchCompat) frameStatsHolder.sendPacketStats).setChecked(permissionsActivity.checkPermissionsGranted());
                        break;
                    }
                case 4:
                    SplashActivity splashActivity = (SplashActivity) obj1;
                    Intent intent2 = new Intent(splashActivity, ClientAppMainActivity.class);
                    // The flag value is used as given and replaces any flags already set on the
                    // intent.
                    int flags2 = 268468224;
                    intent2.setFlags(flags2);
                    splashActivity.startActivity(intent2);
                    break;
                case 5:
                    WebViewActivity webViewActivity = (WebViewActivity) obj1;
                    boolean timedOut = webViewActivity.timedOut;
                    // Once timedOut is set, the task changes nothing; otherwise it marks the page
                    // as loading, changes the visibility of four views in turn, and then stops the
                    // web view's load.
                    if (!timedOut) {
                        webViewActivity.isLoading = true;
                        // The binding is read again and null-checked before each view change, so a
                        // binding that becomes null partway through stops at that step with a
                        // NullPointerException.
                        ActivityBinding activityBinding = webViewActivity.binding;
                        if (activityBinding == null) {
                            P5.i_2.i("binding");
                            throw null;
                        }
                        ((ConstraintLayout) activityBinding.loadingPanel).setVisibility(8);
                        ActivityBinding activityBinding2 = webViewActivity.binding;
                        if (activityBinding2 == null) {
                            P5.i_2.i("binding");
                            throw null;
                        }
                        ((AppCompatButton) activityBinding2.retryButton).setVisibility(0);
                        ActivityBinding activityBinding3 = webViewActivity.binding;
                        if (activityBinding3 == null) {
                            P5.i_2.i("binding");
                            throw null;
                        }
                        ((WebView) activityBinding3.webContent).setVisibility(4);
                        ActivityBinding activityBinding4 = webViewActivity.binding;
                        if (activityBinding4 == null) {
                            P5.i_2.i("binding");
                            throw null;
                        }
                        ((ConstraintLayout) activityBinding4.errorPanel).setVisibility(0);
                        ActivityBinding activityBinding5 = webViewActivity.binding;
                        if (activityBinding5 == null) {
                            P5.i_2.i("binding");
                            throw null;
                        }
                        ((WebView) activityBinding5.webContent).stopLoading();
                        break;
                    }
                    break;
                case 7:
                    DeleteLoadingFragment deleteLoadingFragment = (DeleteLoadingFragment) obj1;
                    // The spinner is cancelled only when it is running, and this happens before
                    // any navigation so the animator does not outlive the view it drives.
                    if (deleteLoadingFragment.getSpinAnimator().isRunning()) {
                        deleteLoadingFragment.getSpinAnimator().cancel();
                    }
                    // Navigation happens only when q() is true and the fragment still has a view;
                    // with a null view the task only stops the animator.
                    if (deleteLoadingFragment.q()) {
                        View view1 = deleteLoadingFragment.getView();
                        if (view1 != null) {
                            Navigation.findNavController(view1).navigate(2131296335, null, null);
                            break;
                        }
                    }
                    break;
                case 8:
                    DeviceHomeFragment deviceHomeFragment = (DeviceHomeFragment) obj1;
                    // The coroutine is started in a scope taken from the fragment, so this case
                    // returns at once and the shared-folder work runs later.
                    Coroutines.launch(androidx.lifecycle.X_2.e(deviceHomeFragment), null, null, new ResumeSharedFolderContinuation(deviceHomeFragment, null), 3);
                    break;
                case 10:
                    TelemetryLogger telemetryLogger = AdbProxyServer.LOG;
                    AdbProxyServer adbProxyServer = (AdbProxyServer) obj1;
                    Exception exitCause;
                    while (true) {
                        try {
                            CoroutineScope sessionScope = adbProxyServer.sessionScope;
                            // When started is already true the method returns at once, before any
                            // accept and without the exit log at the end of this case.
                            if (adbProxyServer.started) {
                                return;
                            }
                            // Blocks until a client connects; an exception here reaches the outer
                            // catch, which ends the loop and logs it as the exit cause.
                            Socket socket = adbProxyServer.serverSocket.accept();
                            OutputStream outputStream = socket.getOutputStream();
                            InputStream inputStream = socket.getInputStream();
                            try {
                                try {
                                    // A new proxy interface is obtained for each connection,
                                    // blocking until the SuspendBody coroutine returns it.
                                    ProxyInterface proxyInterface = (ProxyInterface) Coroutines.runBlocking(new SuspendBody(adbProxyServer, null, 0));
                                    try {
                                        // The pump runs on the IO dispatcher in the session scope
                                        // and holds the socket and its output stream, so it works
                                        // alongside the read loop below.
                                        Coroutines.launch(sessionScope, Dispatchers.getIO().plus(new CoroutineName("ADB bridge")), null, (scope, continuation) -> new AdbBridgePump((RemoteSocketAdapter) proxyInterface, adbProxyServer, socket, outputStream).run((kotlin.coroutines.Continuation) continuation), 2);
                                        // One 4096-byte buffer is reused for every read from the
                                        // client.
                                        byte[] buf = new byte[4096];
                                        // A mutable int shared between this loop and the
                                        // ConcatBuffersCoroutine it is handed to.
                                        Ref.IntRef gridCounter = new Ref.IntRef();
                                        CoroutineScope senderScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(sessionScope.getCoroutineContext().plus(new CoroutineName("ADB sender")));
                                        // The sender scope inherits the session scope's context,
                                        // so cancelling the session scope also cancels the queue's
                                        // work.
                                        FrameQueue frameQueue = new FrameQueue(senderScope, new ConcatBuffersCoroutine(proxyInterface, gridCounter, null));
                                        // In CONCAT mode, chunks that arrive close together can be
                                        // merged into one frame of at most 65536 bytes, and a
                                        // pending frame waits up to 50 ms before it is flushed.
                                        frameQueue.framing = ConcatMode.CONCAT;
                                        frameQueue.maxFrameSize = 65536;
                                        frameQueue.flushDelayMillis = 50L;
                                        // Reads go on until started becomes true or the client
                                        // closes its side.
                                        while (!adbProxyServer.started) {
                                            int len = inputStream.read(buf);
                                            // A negative length means end of stream. With a buffer
                                            // of 4096 a read never returns 0, so any non-negative
                                            // value is a real chunk.
                                            if (len < 0) {
                                                break;
                                            }
                                            // Each chunk is copied to exactly len bytes, because
                                            // the next read overwrites buf while the queue may
                                            // still hold the earlier chunk. A 300-byte read queues
                                            // a 300-byte array, not all 4096.
                                            frameQueue.enqueue(java.util.Arrays.copyOfRange(buf, 0, len));
                                        }
                                    } finally {
                                        // Runs SuspendBody with mode 10 on the same proxy
                                        // interface whether reading ended normally or threw.
                                        Coroutines.runBlocking(new SuspendBody(proxyInterface, null, 10));
                                    }
                                } catch (Exception e) {
                                    // Errors in one connection are only logged, and the outer loop
                                    // goes back to accept the next client.
                                    TelemetryLogger.logErrorWithCause(telemetryLogger, "Exception happened", e, 4);
                                }
                            } finally {
                                // The socket is closed after each connection, even when the proxy
                                // setup threw.
                                socket.close();
                            }
                        } catch (Exception e) {
                            exitCause = e;
                            break;
                        }
                    }
                    // Reached only when accept or another step outside the per-connection catch
                    // throws, never after the early return.
                    TelemetryLogger.logErrorWithCause(telemetryLogger, "proxy thread exit", exitCause, 4);
                    break;
                case 11:
                    VideoDecoder videoDecoder = (VideoDecoder) obj1;
                    try {
                        while (true) {
                            // receiveEnded is read under receiveLock so that the read sees a value
                            // set by another thread that holds the same lock.
                            ReentrantLock receiveLock = videoDecoder.receiveLock;
                            receiveLock.lock();
                            boolean receiveEnded;
                            try {
                                receiveEnded = videoDecoder.receiveEnded;
                            } finally {
                                receiveLock.unlock();
                            }
                            // Checked before every decode step, so setting receiveEnded ends the
                            // loop after at most one more readAndDecode call.
                            if (receiveEnded) {
                                break;
                            }
                            try {
                                videoDecoder.readAndDecode();
                            } catch (Exception e) {
                                // InterruptedException goes to the outer catch, which logs the
                                // exit and releases the codec. A broken pipe ends decoding at once. Any
                                // other decode error is only logged and decoding goes on.
                                if (e instanceof InterruptedException) {
                                    throw e;
                                }
                                if (e instanceof ErrnoException && ((ErrnoException) e).errno == ErrnoConstants.BROKEN_PIPE) {
                                    break;
                                }
                                Log.w("VideoDecoder", "decode fail", e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("VideoDecoder", "Decoder exit", e);
                    }
                    // The codec is released after each way out of the loop: the end flag, a broken
                    // pipe, or an exception caught by the outer handler. A null codec is skipped.
                    MediaCodec codec = videoDecoder.codec;
                    if (codec != null) {
                        codec.release();
                    }
                    break;
                case 12:
                    SensorMonitor sensorMonitor = (SensorMonitor) obj1;
                    // Polls about every 50 ms until closed is set, turning sensor listeners on or
                    // off to match the latest session flags.
                    while (!sensorMonitor.closed) {
                        try {
                            // A new state is fetched only when one is pending; otherwise
                            // sessionState keeps the last one, so it must already hold a state on
                            // the first pass.
                            if (sensorMonitor.stateChannel.hasPendingState()) {
                                sensorMonitor.sessionState = (BitFlags) Coroutines.runBlocking(new SendDataContinuation(sensorMonitor, null, 1));
                            }
                            // Each flag pairs one sensor type, one listener field and one
                            // SensorSink index: flagBit1 with type 1 and index 0, flagBit2 with
                            // type 5 and index 2, flagBit8 with type 4 and index 1, and flagBit16
                            // with type 2 and index 3.
                            if (sensorMonitor.sessionState.flagBit1 && sensorMonitor.accelerometerListener == null) {
                                Sensor accelerometer = sensorMonitor.sensorManager.getDefaultSensor(1);
                                // When the device lacks this sensor, the field stays null and the
                                // check repeats on every pass.
                                if (accelerometer != null) {
                                    final SensorSink sensorSink = new SensorSink(sensorMonitor, 0);
                                    sensorMonitor.accelerometerListener = sensorSink;
                                    // The third argument is the sampling period in microseconds.
                                    // If registration fails, the field is cleared so that the next
                                    // pass tries again.
                                    if (!sensorMonitor.sensorManager.registerListener(sensorSink, accelerometer, 20000)) {
                                        sensorMonitor.accelerometerListener = null;
                                    }
                                }
                            }
                            // Clearing the flag unregisters the listener and nulls the field, so
                            // setting the flag again later registers a new SensorSink.
                            if (!sensorMonitor.sessionState.flagBit1 && sensorMonitor.accelerometerListener != null) {
                                sensorMonitor.sensorManager.unregisterListener(sensorMonitor.accelerometerListener);
                                sensorMonitor.accelerometerListener = null;
                            }
                            if (sensorMonitor.sessionState.flagBit2 && sensorMonitor.gyroscopeListener == null) {
                                Sensor light = sensorMonitor.sensorManager.getDefaultSensor(5);
                                if (light != null) {
                                    final SensorSink sensorSink2 = new SensorSink(sensorMonitor, 2);
                                    sensorMonitor.gyroscopeListener = sensorSink2;
                                    if (!sensorMonitor.sensorManager.registerListener(sensorSink2, light, 20000)) {
                                        sensorMonitor.gyroscopeListener = null;
                                    }
                                }
                            }
                            if (!sensorMonitor.sessionState.flagBit2 && sensorMonitor.gyroscopeListener != null) {
                                sensorMonitor.sensorManager.unregisterListener(sensorMonitor.gyroscopeListener);
                                sensorMonitor.gyroscopeListener = null;
                            }
                            if (sensorMonitor.sessionState.flagBit4 && sensorMonitor.proximityListener == null) {
                                // Proximity uses its own registration method, and the listener is
                                // unregistered below in the same way as the others.
                                sensorMonitor.registerProximityListener();
                            }
                            if (!sensorMonitor.sessionState.flagBit4 && sensorMonitor.proximityListener != null) {
                                sensorMonitor.sensorManager.unregisterListener(sensorMonitor.proximityListener);
                                sensorMonitor.proximityListener = null;
                            }
                            if (sensorMonitor.sessionState.flagBit8 && sensorMonitor.magnetometerListener == null) {
                                Sensor gyroscope = sensorMonitor.sensorManager.getDefaultSensor(4);
                                if (gyroscope != null) {
                                    final SensorSink sensorSink3 = new SensorSink(sensorMonitor, 1);
                                    sensorMonitor.magnetometerListener = sensorSink3;
                                    if (!sensorMonitor.sensorManager.registerListener(sensorSink3, gyroscope, 20000)) {
                                        sensorMonitor.magnetometerListener = null;
                                    }
                                }
                            }
                            if (!sensorMonitor.sessionState.flagBit8 && sensorMonitor.magnetometerListener != null) {
                                sensorMonitor.sensorManager.unregisterListener(sensorMonitor.magnetometerListener);
                                sensorMonitor.magnetometerListener = null;
                            }
                            if (sensorMonitor.sessionState.flagBit16 && sensorMonitor.lightListener == null) {
                                Sensor magneticField = sensorMonitor.sensorManager.getDefaultSensor(2);
                                if (magneticField != null) {
                                    final SensorSink sensorSink4 = new SensorSink(sensorMonitor, 3);
                                    sensorMonitor.lightListener = sensorSink4;
                                    if (!sensorMonitor.sensorManager.registerListener(sensorSink4, magneticField, 20000)) {
                                        sensorMonitor.lightListener = null;
                                    }
                                }
                            }
                            if (!sensorMonitor.sessionState.flagBit16 && sensorMonitor.lightListener != null) {
                                sensorMonitor.sensorManager.unregisterListener(sensorMonitor.lightListener);
                                sensorMonitor.lightListener = null;
                            }
                            // Runs SendDataContinuation with mode 2 once per pass after the
                            // listeners are updated, then waits 50 ms before the next poll.
                            Coroutines.runBlocking(new SendDataContinuation(sensorMonitor, null, 2));
                            Thread.sleep(50L);
                        } catch (Exception e) {
                            // the device is gone: stop polling
                            if (e instanceof ErrnoException && ((ErrnoException) e).errno == OsConstants.ENODEV) {
                                break;
                            }
                            // The interrupt flag is set again before leaving, so code up the call
                            // stack can still see the interrupt.
                            if (e instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                            // Any other error is swallowed, and polling resumes after the same 50
                            // ms pause.
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    }
                    break;
                case 16:
                    UsbSession usbSession = (UsbSession) obj1;
                    int i = 0;
                    while (true) {
                        try {
                            // Blocks on RemoteSetupTask and leaves run() as soon as it completes
                            // without a timeout.
                            Coroutines.runBlocking(new RemoteSetupTask(usbSession, null, 3));
                            return;
                        } catch (kotlinx.coroutines.TimeoutCancellationException timeout) {
                            // Each timeout adds one to the count in the logged message, cancels
                            // the scope's job, and tries again with no upper limit.
                            i++;
                            String message = "Device not closed after " + i + " seconds";
                            TelemetryLogger.logEventWithCause(UsbSession.LOG, message, null, 6);
                            // The job is read from the scope's context at each timeout, so
                            // cancelling it reaches all coroutines started in that scope.
                            Object job = usbSession.scope.getCoroutineContext().get(Job.Key);
                            P5.i_2.b(job);
                            ((Job) job).cancel((java.util.concurrent.CancellationException) null);
                        }
                    }
                case 17:
                    ElviLioSession elviLioSession = (ElviLioSession) obj1;
                    // Unlike kind 16, this gives up after ten attempts: if all ten time out, it
                    // logs "Session not closed after 1 seconds" through "10 seconds" and then
                    // falls out of the loop.
                    for (int i2 = 0; i2 < 10; i2++) {
                        try {
                            Coroutines.runBlocking(new BackgroundTask(elviLioSession, null, 10));
                            // A call that completes without timing out ends the retries at once.
                            break;
                        } catch (kotlinx.coroutines.TimeoutCancellationException timeout) {
                            String message = "Session not closed after " + (i2 + 1) + " seconds";
                            TelemetryLogger.logEventWithCause(ElviLioSession.LOG, message, null, 6);
                            Object job = elviLioSession.scope.getCoroutineContext().get(Job.Key);
                            P5.i_2.b(job);
                            ((Job) job).cancel((java.util.concurrent.CancellationException) null);
                        }
                    }
                    break;
                case 18:
                    // The NAT gateway runs its own loop, so this case returns only when that loop
                    // does.
                    NatGateway.runLoop((NatGateway) obj1);
                    break;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally, and the throw here only lets the compiler see that
            // the catch block does not fall through.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast is not checked at run time and the original Throwable, checked
        // or not, is thrown as it is.
        throw (T) thrown;
    }
}
