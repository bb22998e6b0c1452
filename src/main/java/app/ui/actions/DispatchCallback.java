/*
 * Routes each value emitted by a Kotlin flow to one of ten UI or state handlers, chosen by the
 * kind fixed at construction (0 to 9). The target must be the object that kind expects: a settings
 * activity, feedback activity, floating window, splash activity, dialog or restore fragment, app
 * state holder, USB view model, or share import handler. A mismatched pair fails with a
 * ClassCastException on the first emission. Each branch returns Unit when it finishes at once.
 * Branches that call another suspending function pass back the suspension marker instead, so the
 * collecting coroutine resumes later rather than treating the work as done.
 */
package app.ui.actions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.os.Handler;
import kotlinx.coroutines.BuildersKt;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.auth.TaskRunner;
import app.auth2.AddDeviceDialogFragment;
import app.auth2.UsbAuthStageMappings;
import app.camera.CameraThreadHolder;
import app.device2.AppConstants;
import app.device2.AppStateHolder;
import app.device2.AudioDeviceContinuation;
import app.device2.DeviceConfig;
import app.device2.ErrorResult;
import app.device2.FactoryResetProgress;
import app.device2.FactoryResetStage;
import app.device2.IdleResult;
import app.device2.LoadingResult;
import app.device2.OperationResult;
import app.device2.StorageMode;
import app.device2.SuccessResult;
import app.device2.UsbAuthStage;
import app.device2.UsbDeviceViewModel;
import app.tasks.DispatchRunnable;
import app.telemetry.TelemetryInitializer;
import app.telemetry.TelemetryLogger;
import app.transport.ButtonGroupBinding;
import app.ui.binding.ConstraintBinding;
import app.elvilio.ShareImportHandler;

import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;
import com.fennetix.elvilio.client.app.ui.FeedbackActivity;
import com.fennetix.elvilio.client.app.ui.FloatingWindow;
import com.fennetix.elvilio.client.app.ui.SplashActivity;
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;
import com.fennetix.elvilio.client.app.ui.fragment.RestoreLoadingFragment;
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton;

import A5.CollectionsKt__IterablesKt;
import A5.CollectionsKt___CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import display.RotationValue;
import kotlinx.coroutines.flow.MutableStateFlow;
import views.ClientAppBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reusable collector whose behaviour depends entirely on the kind/target pair, so one class can
 * serve many flows.
 */
public final class DispatchCallback implements FlowCollector {
    /**
     * Selects the branch in emit; any value outside 0 to 9 makes every emission throw
     * IllegalArgumentException.
     */
    public final int kind;
    /**
     * Receiver of the handler, cast to a different type in each branch, so it must match kind.
     */
    public final Object target;

    public DispatchCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object dispatchCallback = Unit.INSTANCE;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                DeviceSettingsActivity.Companion companion = DeviceSettingsActivity.Companion;
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) obj2;
                // The uninitialized-binding exception is thrown inside this try, so a missing
                // binding is logged here instead of cancelling the flow.
                try {
                    ConstraintBinding constraintBinding = deviceSettingsActivity.binding;
                    if (constraintBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((SwitchCompat) constraintBinding.label).setChecked(!booleanValue);
                } catch (Exception e) {
                    TelemetryLogger.logErrorWithCause(DeviceSettingsActivity.log, "Error handling screen available change", e, 4);
                }
                return dispatchCallback;
            case 1:
                OperationResult state = (OperationResult) obj;
                // Every state is logged through the error logger with no cause, including normal
                // ones.
                TelemetryLogger.logErrorWithCause(FeedbackActivity.log, "state is " + state, null, 6);
                // Loading navigates only when saved form data and a nav controller both exist;
                // otherwise it falls through to the final Unit return without navigating.
                if (state instanceof LoadingResult) {
                    FeedbackActivity feedbackActivity = (FeedbackActivity) obj2;
                    Bundle feedbackFormData = feedbackActivity.getAppComponent().getFeedbackFormData();
                    if (feedbackFormData != null) {
                        NavController navController = feedbackActivity.getNavController();
                        if (navController != null) {
                            // The options set only the single-top flag; -1 leaves pop-up target
                            // and animations unset.
                            navController.navigate(2131296651, feedbackFormData, new NavOptions(true, false, -1, false, false, -1, -1, -1, -1));
                            return dispatchCallback;
                        }
                    }
                } else if (state instanceof IdleResult) {
                    NavController navController2 = ((FeedbackActivity) obj2).getNavController();
                    if (navController2 != null) {
                        navController2.navigate(2131296653, null, null);
                        return dispatchCallback;
                    }
                } else if (!(state instanceof SuccessResult)) {
                    if (state instanceof ErrorResult) {
                        NavOptions navOptions = new NavOptions(true, false, -1, false, false, -1, -1, -1, -1);
                        NavController navController3 = ((FeedbackActivity) obj2).getNavController();
                        if (navController3 != null) {
                            navController3.navigate(2131296652, ((ErrorResult) state).formData, navOptions);
                        }
                        ((FeedbackActivity) obj2).getAppComponent().clearFeedbackData();
                        return dispatchCallback;
                    }
                    throw new NoWhenBranchMatchedException();
                } else {
                    NavOptions navOptions2 = new NavOptions(true, false, -1, false, false, -1, -1, -1, -1);
                    NavController navController4 = ((FeedbackActivity) obj2).getNavController();
                    if (navController4 != null) {
                        navController4.navigate(2131296652, ((SuccessResult) state).result, navOptions2);
                    }
                    ((FeedbackActivity) obj2).getAppComponent().clearFeedbackData();
                    return dispatchCallback;
                }
                return dispatchCallback;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                FloatingWindow floatingWindow = (FloatingWindow) obj2;
                // True and false each pick their own icon and label resource pair, so the button
                // always reflects the latest emitted value.
                if (booleanValue2) {
                    FloatingWindowButton floatingWindowButton = (FloatingWindowButton) floatingWindow.binding.buttonPanel;
                    Resources resources = floatingWindow.getResources();
                    ThreadLocal threadLocal = CameraThreadHolder.threadLocal;
                    Drawable drawable = resources.getDrawable(2131231248, null);
                    // Fails fast with a NullPointerException if the drawable cannot be loaded,
                    // rather than setting a null icon.
                    Intrinsics.checkNotNull(drawable);
                    floatingWindowButton.setIcon(drawable);
                    ((FloatingWindowButton) floatingWindow.binding.buttonPanel).setText(floatingWindow.getResources().getString(2131951844));
                    return dispatchCallback;
                }
                FloatingWindowButton floatingWindowButton2 = (FloatingWindowButton) floatingWindow.binding.buttonPanel;
                Resources resources2 = floatingWindow.getResources();
                ThreadLocal threadLocal2 = CameraThreadHolder.threadLocal;
                Drawable drawable2 = resources2.getDrawable(2131231249, null);
                Intrinsics.checkNotNull(drawable2);
                floatingWindowButton2.setIcon(drawable2);
                ((FloatingWindowButton) floatingWindow.binding.buttonPanel).setText(floatingWindow.getResources().getString(2131951840));
                return dispatchCallback;
            case 3:
                MutablePreferences prefs = (MutablePreferences) obj;
                AppConstants.Companion.getClass();
                // A missing language preference becomes "system". That value, like any string
                // other than "zh" or "en", keeps the current default locale.
                String str = (String) prefs.get(AppConstants.languageKey);
                if (str == null) {
                    str = "system";
                }
                SplashActivity splashActivity = (SplashActivity) obj2;
                Locale locale = null;
                if (str.equals("zh")) {
                    locale = Locale.PRC;
                } else if (str.equals("en")) {
                    locale = Locale.US;
                }
                if (locale == null) {
                    locale = Locale.getDefault();
                }
                // Changes the process-wide default locale and then the splash activity's resource
                // configuration. Resources loaded later through this activity use the chosen
                // language.
                Locale.setDefault(locale);
                // Copies the existing configuration so that only the locale changes and the other
                // settings stay as they were.
                Configuration configuration = new Configuration(splashActivity.getResources().getConfiguration());
                configuration.setLocale(locale);
                configuration.setLocale(locale);
                splashActivity.getResources().updateConfiguration(configuration, splashActivity.getResources().getDisplayMetrics());
                return dispatchCallback;
            case 4:
                UsbAuthStage stage = (UsbAuthStage) obj;
                // Compiler-generated enum switch map: only the first mapped stage resets the auth flow
                switch (UsbAuthStageMappings.$SwitchMap$app$device2$UsbAuthStage[stage.ordinal()]) {
                    case 1:
                        ((AddDeviceDialogFragment) obj2).setAuthFlow(false, false);
                        break;
                    default:
                        break;
                }
                return dispatchCallback;
            // Shows the emitted key after a fixed prefix string; a missing binding throws here,
            // because this branch has no catch.
            case 5:
                String key = (String) obj;
                RestoreEnterKeyFragment restoreEnterKeyFragment = (RestoreEnterKeyFragment) obj2;
                ClientAppBinding clientAppBinding = restoreEnterKeyFragment.binding;
                if (clientAppBinding != null) {
                    String string = restoreEnterKeyFragment.getString(2131952159);
                    String str2 = string + key;
                    ((TextView) clientAppBinding.keyText).setText(str2);
                    return dispatchCallback;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 6:
                // Every stage other than COMPLETED is ignored.
                if (((FactoryResetProgress) obj).stage == FactoryResetStage.COMPLETED) {
                    RestoreLoadingFragment restoreLoadingFragment = (RestoreLoadingFragment) obj2;
                    Lazy animatorHolder = restoreLoadingFragment.progressAnimator;
                    // Stops the progress animation before leaving the screen so it does not keep
                    // running.
                    if (((ValueAnimator) animatorHolder.getValue()).isRunning()) {
                        ((ValueAnimator) animatorHolder.getValue()).cancel();
                    }
                    View view;
                    // Navigation happens only when the fragment is attached, its content view
                    // exists, and the current destination is the one this action starts from. A
                    // repeated COMPLETED emission therefore does not navigate twice.
                    if (restoreLoadingFragment.isAdded() && (view = restoreLoadingFragment.contentView) != null) {
                        NavDestination currentDestination = Navigation.findNavController(view).getCurrentDestination();
                        View view2;
                        if (currentDestination != null && currentDestination.getId() == 2131297029 && (view2 = restoreLoadingFragment.contentView) != null) {
                            Navigation.findNavController(view2).navigate(2131296335, null, null);
                            return dispatchCallback;
                        }
                    }
                }
                return dispatchCallback;
            case 7:
                // Runs the audio-device work on the IO dispatcher from the app config. If it
                // suspends, the marker is returned so this emission completes only when that work
                // does.
                Object withContext = BuildersKt.withContext(((AppStateHolder) obj2).config.dispatchers.io, new AudioDeviceContinuation((AudioDeviceInfo) obj, null), continuation);
                if (withContext != coroutineSingletons) {
                    return dispatchCallback;
                }
                return withContext;
            case 8:
                MutablePreferences prefs2 = (MutablePreferences) obj;
                UsbDeviceViewModel usbDeviceViewModel = (UsbDeviceViewModel) obj2;
                AppConstants.Companion.getClass();
                Boolean bool = (Boolean) prefs2.get(AppConstants.backgroundAudioPlaybackKey);
                // An absent preference counts as false, and that flag is published to the view
                // model's incognito state.
                booleanValue = bool != null ? bool.booleanValue() : false;
                MutableStateFlow stateFlowHolder = usbDeviceViewModel.getIncognitoState();
                stateFlowHolder.getClass();
                stateFlowHolder.setValue(Boolean.valueOf(booleanValue));
                // Builds one persistent DeviceConfig per stored serial; a null or empty set yields
                // none.
                Set stringSetMutable = (Set) prefs2.get(AppConstants.boundedDevicesKey);
                TelemetryLogger.logMessage(UsbDeviceViewModel.log, "loadSettings: devices = " + stringSetMutable);
                ArrayList arrayList = new ArrayList();
                if (stringSetMutable != null && !stringSetMutable.isEmpty()) {
                    Iterator it = stringSetMutable.iterator();
                    while (it.hasNext()) {
                        arrayList.add(new DeviceConfig(usbDeviceViewModel, usbDeviceViewModel.getApplication(), (String) it.next(), StorageMode.PERSISTENT));
                    }
                }
                // Only persistent sessions already in the list are matched by serial number.
                // Non-persistent sessions neither block nor remove a stored serial.
                MutableStateFlow stateFlowHolder2 = usbDeviceViewModel.getSessionsState();
                List list = (List) stateFlowHolder2.getValue();
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    do {
                        Object next = it2.next();
                        if (((DeviceConfig) next).isPersistent()) {
                            arrayList2.add(next);
                        }
                    } while (it2.hasNext());
                }
                ArrayList arrayList3 = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(arrayList2, 10));
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    arrayList3.add(((DeviceConfig) it3.next()).serialNumber);
                }
                // Example: stored serials {A, B} and existing persistent sessions [A] give a new
                // list holding B's config only.
                Set persistentSerials = CollectionsKt___CollectionsKt.toSet(arrayList3);
                ArrayList arrayList4 = new ArrayList();
                Iterator it4 = arrayList.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    Object next2 = it4.next();
                    if (!persistentSerials.contains(((DeviceConfig) next2).serialNumber)) {
                        arrayList4.add(next2);
                    }
                }
                // The session list is re-emitted only when something new was found. New configs
                // are appended to the existing list, so current sessions keep their order.
                if (!arrayList4.isEmpty()) {
                    stateFlowHolder2.emit(CollectionsKt___CollectionsKt.plus(list, arrayList4), continuation);
                }
                return dispatchCallback;
            case 9:
                byte[] bArr = (byte[]) obj;
                // The response must be exactly one byte; any other length, including empty,
                // throws.
                if (bArr.length != 1) {
                    throw new RuntimeException("Invalid response");
                }
                RotationValue.Companion.getClass();
                RotationValue rotationValue = RotationValue.Companion.fromByte(bArr[0]);
                // Passes the decoded rotation on to the share handler and forwards its suspension
                // marker, so this collector waits until that handler finishes.
                Object emitResult = ((ShareImportHandler) obj2).emit(rotationValue, continuation);
                if (emitResult == coroutineSingletons) {
                    return emitResult;
                }
                return dispatchCallback;
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
