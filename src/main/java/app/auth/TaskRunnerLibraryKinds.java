package app.auth;

import app.compat.CallbackRunnable;
import app.compat.RecreateCallbacks;
import app.compat.ReflectionCache;
import app.drag.SheetDragHelper;
import app.emoji.ClockSource;
import app.emoji.FontCallback;
import app.emoji.FontRequestWorker;
import app.host.Host;
import app.items.ListenerItem;
import app.listeners.ListenerCallback;
import app.listeners.ListenerRegistry;
import app.popup.PopupController;
import app.popup.PopupView;
import app.result.ActivityResultHolder;
import app.result.ComponentHolder;
import app.sheet.SideSheetController;
import app.transport.ButtonGroupBinding;
import app.net.AttributeWriter;
import app.net.NetworkHelper;
import app.dispatch2.DispatchLoop;
import app.dispatch2.DispatchState;
import app.dispatch2.ListenerList;
import app.tasks.DispatchRunnable;
import app.text.ranges.TraceSection;
import app.view.SearchState;
import app.view.ViewBinder;
import progress.indicator.HideRunnable;
import typeface.compat.FontFileLoader;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.sidesheet.SideSheetBehavior;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

/**
 * Library code that R8 merged into TaskRunner, moved out of it as it stood in the first commit: AndroidX core's
 * ActivityRecreator (kind 1), a view's showSoftInput post (2), Material's LinearProgressIndicator show (6), a
 * listener registry's flush (9), Material's SideSheet hide (13), AppCompat popup visibility (14, 15),
 * ProcessLifecycleOwner's delayed pause/stop (19), the Material time picker (20), the fragment host's
 * invalidateOptionsMenu (21), activity-result and component holders (22, 23), OpenTelemetry-Android's ANR
 * watchdog removal (24, posted only by DispatchCallbackLibraryKinds), EmojiCompat's font loader (25, with
 * buildEmojiFont), a SavedStateRegistry restore (26), a listener list walk (27), a view binder (28) and the
 * SearchState reset of the default kind. No app code makes a TaskRunner of these kinds (the app's are 0, 4, 5, 7
 * and 10, with the app's own 3, 8, 11, 12 and 16 to 18), and they name library classes under scrambled or
 * invented names, so this file stays out of the build (build/not-compiling.txt).
 */
final class TaskRunnerLibraryKinds implements Runnable {
    public final int kind;
    public final Object target;

    TaskRunnerLibraryKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any Throwable from a task, checked ones included, is rethrown unchanged through rethrow
        // rather than wrapped.
        try {
            int t = this.kind;
            Object obj1 = this.target;
            switch (t) {
                case 1:
                    Activity activity = (Activity) obj1;
                    // A finishing activity is left alone.
                    if (!activity.isFinishing()) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 28) {
                            activity.recreate();
                            break;
                        }
                        // API 26/27 relaunch through the activity thread, other versions recreate directly
                        boolean relaunchViaThread = sdk == 26 || sdk == 27;
                        Method relaunchMethod = ReflectionCache.relaunchMethod;
                        // The reflective path needs the relaunch method on API 26/27 and at least
                        // one of the two stop methods. Otherwise, or if any reflective step
                        // throws, the plain recreate below runs.
                        if ((!relaunchViaThread || relaunchMethod != null)
                                && (ReflectionCache.stopMethod != null || ReflectionCache.legacyStopMethod != null)) {
                            try {
                                Object token = ReflectionCache.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ReflectionCache.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered before the recreate. Their
                                        // removal is posted in the finally block, so it is queued
                                        // even when the relaunch throws.
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler mainHandler = ReflectionCache.mainHandler;
                                        mainHandler.post(new CallbackRunnable(callbacks, 0, token));
                                        try {
                                            if (relaunchViaThread) {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE,
                                                        null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new CallbackRunnable(application, callbacks, 1, false));
                                        }
                                        // Skips the plain recreate below, which runs only when the
                                        // reflective path did not finish.
                                        break;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // fall back to a plain recreate below
                            }
                        }
                        activity.recreate();
                    }
                    break;
                case 2:
                    View view = (View) obj1;
                    Object systemService = view.getContext().getSystemService(InputMethodManager.class);
                    InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                    int flags = 1;
                    inputMethodManager.showSoftInput(view, flags);
                    break;
                case 6:
                    // Resets the progress to 0 without animation before switching to indeterminate
                    // mode.
                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) obj1;
                    linearProgressIndicator.setIndeterminate(false);
                    linearProgressIndicator.b(0, false);
                    linearProgressIndicator.setIndeterminate(true);
                    linearProgressIndicator.setIndeterminateAnimationType(1);
                    linearProgressIndicator.setVisibility(0);
                    linearProgressIndicator.invalidate();
                    linearProgressIndicator.requestLayout();
                    HideRunnable hideRunnable = linearProgressIndicator.p;
                    int minDelayMs = linearProgressIndicator.k;
                    if (minDelayMs > 0) {
                        // Any pending hide is removed first, so only one delayed hide is ever
                        // queued.
                        linearProgressIndicator.removeCallbacks(hideRunnable);
                        linearProgressIndicator.postDelayed(hideRunnable, (long) minDelayMs);
                        break;
                    } else {
                        // With no positive delay the hide runs at once on the calling thread.
                        hideRunnable.run();
                        break;
                    }
                case 9:
                    ListenerRegistry listenerRegistry = (ListenerRegistry) obj1;
                    // Listeners are notified before the pending entries are written.
                    listenerRegistry.listeners.forEach(new ListenerCallback(listenerRegistry));
                    listenerRegistry.pending.forEach(new AttributeWriter(2, listenerRegistry));
                    break;
                case 13:
                    SideSheetController sideSheetController = (SideSheetController) obj1;
                    // The shown flag is cleared before the sheet is hidden.
                    sideSheetController.shown = false;
                    SideSheetBehavior set = (SideSheetBehavior) sideSheetController.sheet;
                    SheetDragHelper sheetDragHelper = set.i;
                    // An ongoing drag takes precedence over h.
                    if (sheetDragHelper != null && sheetDragHelper.isDragging()) {
                        sideSheetController.hideAnchored(sideSheetController.anchor);
                        break;
                    } else if (set.h == 2) {
                        set.r(sideSheetController.anchor);
                        break;
                    }
                    break;
                case 14:
                    PopupController popupController = (PopupController) obj1;
                    popupController.setPopupVisible(true);
                    break;
                case 15:
                    PopupView popupView = (PopupView) obj1;
                    // The view follows the popup's actual state, which is also recorded in
                    // lastShowing.
                    boolean showing = popupView.popup.isPopupShowing();
                    popupView.setPopupVisible(showing);
                    popupView.lastShowing = showing;
                    break;
                case 19:
                    androidx.lifecycle.I_2 processOwner = (androidx.lifecycle.I_2) obj1;
                    P5.i_2.e(processOwner, "this$0");
                    int count = processOwner.h;
                    androidx.lifecycle.x_2 registry = processOwner.l;
                    if (count == 0) {
                        processOwner.i = true;
                        // In the same pass, ON_PAUSE is dispatched before ON_STOP is considered.
                        registry.d(androidx.lifecycle.m_2.ON_PAUSE);
                    }
                    if (processOwner.g == 0 && processOwner.i) {
                        registry.d(androidx.lifecycle.m_2.ON_STOP);
                        processOwner.j = true;
                    }
                    break;
                case 20:
                    ((com.google.android.material.timepicker.e_2) obj1).l();
                    break;
                case 21:
                    ((Host) obj1).invalidateOptionsMenu();
                    break;
                case 22:
                    ActivityResultHolder activityResultHolder = (ActivityResultHolder) obj1;
                    Runnable runnable = activityResultHolder.pending;
                    // The runnable is cleared only after it runs, so if it throws it stays
                    // pending.
                    if (runnable != null) {
                        runnable.run();
                        activityResultHolder.pending = null;
                        break;
                    }
                    break;
                case 23:
                    ComponentHolder.release((ComponentHolder) obj1);
                    break;
                case 24:
                    ButtonGroupBinding buttonGroupBinding = (ButtonGroupBinding) obj1;
                    ((Handler) buttonGroupBinding.handler).removeCallbacks((DispatchRunnable) buttonGroupBinding.runnable);
                    break;
                case 25:
                    // Here the target must be a FontRequestWorker.
                    buildEmojiFont();
                    break;
                case 26:
                    DispatchState dispatchState = (DispatchState) obj1;
                    DispatchLoop dispatchLoop = dispatchState.dispatchLoop;
                    Bundle savedState = dispatchState.savedState;
                    // The saved Bundle is dropped after restoring, so it is applied only once.
                    dispatchLoop.registry.restore(savedState);
                    dispatchState.savedState = null;
                    break;
                case 27:
                    for (ListenerItem listenerItem : (ArrayList<ListenerItem>) ((ListenerList) obj1).items) {
                        listenerItem.getClass();
                    }
                    break;
                case 28:
                    ((ViewBinder) obj1).bind();
                    break;
                default:
                    ((SearchState) obj1).position = -1;
                    break;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final void buildEmojiFont() {
        FontRequestWorker worker = (FontRequestWorker) this.target;
        synchronized (worker.lock) {
            // Returns early when no callback is waiting, so no font is fetched.
            if (worker.callback == null) {
                return;
            }
        }
        Throwable failure;
        // This catch also covers the success callback and cleanUp, so a throw from either one is
        // reported through onLoadFailed.
        try {
            O.i_2 fontInfo = worker.fetchFontInfo();
            int resultCode = fontInfo.e;
            if (resultCode == 2) {
                synchronized (worker.lock) {
                }
            }
            // Any nonzero result aborts the load. For example, a result of 1 fails with the
            // message ending "(1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            NetworkHelper metadataRepo;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = worker.context;
                O.i_2[] fontInfoArray = new O.i_2[]{fontInfo};
                // Closed by the Trace.endSection in the finally just below, so the trace sections
                // stay nested.
                TraceSection.begin("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = I.e_2.a.s(context, fontInfoArray, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer mapUriToBuffer = FontFileLoader.mapUriToBuffer(worker.context, fontInfo.a);
                // Both the mapped font file and the typeface are required. A null in either one
                // fails the load.
                if (mapUriToBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new NetworkHelper(typeface, ClockSource.parseMetadata(mapUriToBuffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was loading.
            synchronized (worker.lock) {
                FontCallback fontCallback = worker.callback;
                if (fontCallback != null) {
                    fontCallback.onTypefaceLoaded(metadataRepo);
                }
            }
            worker.cleanUp();
            return;
        } catch (Throwable th) {
            failure = th;
        }
        // Each path delivers at most one callback under the lock and then calls cleanUp.
        synchronized (worker.lock) {
            FontCallback fontCallback = worker.callback;
            if (fontCallback != null) {
                fontCallback.onLoadFailed(failure);
            }
        }
        worker.cleanUp();
    }
}
