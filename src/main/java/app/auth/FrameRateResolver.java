/*
 * Holds two callbacks chosen by mode. Mode 0 is a click handler on the main activity: when a
 * device session exists and the activity is resumed, it sets a shared BooleanRef, dismisses a
 * popup and shows AddDeviceDialogFragment with binding-mode arguments. Any other mode takes an
 * output Size and returns a frame rate from 1 to 30. The rate comes from the camera's advertised
 * target FPS ranges, capped by the stream map's minimum frame duration for MediaCodec output. The
 * field names fit only the second use; in mode 0, service holds the activity, characteristics the
 * BooleanRef and streamMap the PopupWindow.
 */
package app.auth;

import app.auth2.AddDeviceDialogFragment;

import app.device2.UsbDeviceViewModel;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.widget.PopupWindow;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FrameRateResolver implements Function1 {
    public final int mode;
    public final Object service;
    public final Object characteristics;
    public final Object streamMap;

    public FrameRateResolver(Object service, Object characteristics, Object streamMap, int mode) {
        this.mode = mode;
        this.service = service;
        this.characteristics = characteristics;
        this.streamMap = streamMap;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        Integer num = null;
        Object characteristics = this.characteristics;
        Object service = this.service;
        Object streamMap = this.streamMap;
        switch (this.mode) {
            case 0: {
                View view = (View) arg;
                Intrinsics.checkNotNullParameter(view, "it");
                ClientAppMainActivity activity = (ClientAppMainActivity) service;
                UsbDeviceViewModel viewModel = activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Both conditions must hold; otherwise the click is ignored and the popup stays
                // open.
                if (viewModel.currentDevice != null && activity.resumed) {
                    // marks that the popup closed because a binding mode was chosen
                    ((Ref.BooleanRef) characteristics).element = true;
                    ((PopupWindow) streamMap).dismiss();
                    // The dialog arguments mark standalone mode off, and both binding-mode
                    // selection and key authentication as done.
                    AddDeviceDialogFragment dialog = new AddDeviceDialogFragment();
                    Pair[] pairs = new Pair[3];
                    Boolean no = Boolean.FALSE;
                    pairs[0] = new Pair("standalone_mode", no);
                    Boolean yes = Boolean.TRUE;
                    pairs[1] = new Pair("binding_mode_selected", yes);
                    pairs[2] = new Pair("key_authentication_completed", yes);
                    dialog.setArguments(androidx.core.os.BundleKt.bundleOf(pairs));
                    dialog.show(activity.getSupportFragmentManager(), "AddDeviceDialog");
                }
                return Unit.INSTANCE;
            }
            default:
                StreamConfigurationMap map = (StreamConfigurationMap) streamMap;
                Size size = (Size) arg;
                Intrinsics.checkNotNullParameter(size, "size");
                // The characteristic can be null, and is then treated like an empty array, giving
                // the default 30.
                Range[] rangeArr = (Range[]) ((CameraCharacteristics) characteristics).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                int intValue;
                if (rangeArr != null) {
                    // highest upper bound among the advertised target FPS ranges
                    if (rangeArr.length != 0) {
                        num = (Integer) rangeArr[0].getUpper();
                        int length = rangeArr.length - 1;
                        // With a single range, length is 0, so the loop is skipped and that
                        // range's upper bound is used.
                        if (1 <= length) {
                            int index = 1;
                            while (true) {
                                Comparable comparable = (Comparable) rangeArr[index].getUpper();
                                if (num.compareTo((Integer) comparable) < 0) {
                                    num = (Integer) comparable;
                                }
                                if (index == length) {
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    // num is null only when the array was empty.
                    if (num != null) {
                        intValue = num.intValue();
                    } else {
                        intValue = 30;
                    }
                } else {
                    intValue = 30;
                }
                // Example: for ranges [15,15] and [30,60], the upper bound is 60. A minimum
                // duration of 50,000,000 ns gives 1e9/5e7 = 20, so the result is min(60,20) = 20.
                // A duration of 33,333,333 ns gives 30, and a duration above one second gives 0,
                // which is raised to 1.
                long minFrameDuration;
                // A failing query is logged and treated as 0, so only the FPS ranges, clamped to
                // 1..30, decide the result.
                try {
                    minFrameDuration = map.getOutputMinFrameDuration(MediaCodec.class, size);
                } catch (Exception e) {
                    Log.w("CameraServer", "Failed to query min frame duration for " + size.getWidth() + "x" + size.getHeight(), e);
                    minFrameDuration = 0L;
                }
                // also limited by the encoder output's minimum frame duration, kept within 1..30
                return minFrameDuration <= 0L ? kotlin.ranges.RangesKt.coerceIn(intValue, 1, 30)
                        : kotlin.ranges.RangesKt.coerceIn(Math.min(intValue, Math.max(1, (int) (1000000000L / minFrameDuration))), 1, 30);
        }
    }
}
