/*
 * Tracks how many of the app's activities are started, keeping the count in the application's
 * initState, and acts on the edges of that count. Going from 0 to 1 cancels any pending task and
 * stops ForegroundService. Going from 1 to 0 posts a new TaskRunner on the main handler after 500
 * ms, sets viewModel.ready to true and empties its scan list. Creation also sets each activity's
 * orientation from its screen size.
 */
package app.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import app.device2.UsbDeviceViewModel;
import app.telemetry.TelemetryLogger;

import com.fennetix.elvilio.client.app.ClientApplication;
import com.fennetix.elvilio.client.app.ForegroundService;

import java.util.ArrayList;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Owner of all the state this class reads and writes: the start count, the pending task, the
     * main handler and the view model.
     */
    public final ClientApplication application;

    public AppLifecycleCallbacks(ClientApplication clientApplication) {
        this.application = clientApplication;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        P5.i_2.e(activity, "activity");
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Screens at least 600dp on their short side may rotate freely; smaller ones stay in portrait.
        boolean isLargeScreen = Math.min((double) displayMetrics.widthPixels, (double) displayMetrics.heightPixels) / ((double) displayMetrics.density) >= 600.0d;
        // Example: 1080 x 2340 px at density 2.75 gives 1080 / 2.75 ≈ 393 dp, so portrait; 1600 x
        // 2560 px at density 2.0 gives 800 dp, so orientation is left unspecified.
        if (!isLargeScreen) {
            activity.setRequestedOrientation(1);
        } else {
            activity.setRequestedOrientation(-1);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        P5.i_2.e(activity, "activity");
        TelemetryLogger.logErrorWithCause(ClientApplication.logger, activity.getLocalClassName() + " onActivityDestroyed", null, 6);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        P5.i_2.e(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        P5.i_2.e(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        P5.i_2.e(activity, "activity");
        P5.i_2.e(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        P5.i_2.e(activity, "activity");
        ClientApplication clientApplication = this.application;
        TaskRunner taskRunner = clientApplication.lifecycleHelper;
        // A start within 500 ms of the count reaching zero removes the queued task before it runs,
        // so a brief zero, such as an activity being recreated, never triggers it.
        if (taskRunner != null) {
            clientApplication.mainHandler.removeCallbacks(taskRunner);
            clientApplication.lifecycleHelper = null;
        }
        // The first started activity brings the app to the foreground, so the service is stopped.
        if (clientApplication.initState == 0) {
            clientApplication.stopService(new Intent(clientApplication, ForegroundService.class));
        }
        // Must stay balanced with the decrement in onActivityStopped so the count equals the
        // activities started but not yet stopped.
        clientApplication.initState++;
        TelemetryLogger.logErrorWithCause(ClientApplication.logger, activity.getLocalClassName() + " onActivityStarted", null, 6);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        P5.i_2.e(activity, "activity");
        ClientApplication clientApplication = this.application;
        int startedCount = clientApplication.initState - 1;
        clientApplication.initState = startedCount;
        // The last started activity went away: schedule the delayed task and reset the view model.
        if (startedCount == 0) {
            TaskRunner taskRunner = clientApplication.lifecycleHelper;
            Handler handler = clientApplication.mainHandler;
            // Removing the old task first keeps at most one task queued from here.
            if (taskRunner != null) {
                handler.removeCallbacks(taskRunner);
            }
            TaskRunner delayedTask = new TaskRunner(0, clientApplication);
            clientApplication.lifecycleHelper = delayedTask;
            handler.postDelayed(delayedTask, 500L);
            UsbDeviceViewModel usbDeviceViewModel = clientApplication.viewModel;
            if (usbDeviceViewModel != null) {
                usbDeviceViewModel.ready = true;
            }
            if (usbDeviceViewModel != null) {
                kotlinx.coroutines.flow.MutableStateFlow scanResultsFlow = usbDeviceViewModel.scanResultsState;
                if (scanResultsFlow != null) {
                    // A fresh empty list; if the flow already held an equal empty list,
                    // StateFlow's equality check emits nothing new to collectors.
                    scanResultsFlow.setValue(new ArrayList<>());
                }
            }
        }
        TelemetryLogger.logErrorWithCause(ClientApplication.logger, activity.getLocalClassName() + " onActivityStopped", null, 6);
    }
}
