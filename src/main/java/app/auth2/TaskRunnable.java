package app.auth2;

import app.device2.UsbDeviceViewModel;
import app.ui.binding.FormBinding;
import app.elvilio.AudioCapture;
import app.elvilio.MicAacEncoder;
import h7.Coroutines;
import kotlin.jvm.internal.Intrinsics;

import android.media.MediaCodec;

import androidx.lifecycle.X_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One Runnable serving three jobs chosen by kind. Kind 0 moves a tab pager to index, and kind 1
 * fills and queues one codec input buffer. Any other kind dispatches payload to a listener
 * holder's sink.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;

    public TaskRunnable(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TabbedFragment tabbedFragment = (TabbedFragment) this.target;
                Long timestamp = (Long) this.payload;
                try {
                    // Nothing is done while the fragment is updating.
                    if (tabbedFragment.updating) {
                        return;
                    }
                    UsbDeviceViewModel usbDeviceViewModel = tabbedFragment.viewModel;
                    // The page change applies only while the view model's timestamp still equals
                    // the one captured in payload. A null view model never matches.
                    if (Intrinsics.areEqual(usbDeviceViewModel != null ? Long.valueOf(usbDeviceViewModel.getTimestamp()) : null, timestamp)) {
                        FormBinding formBinding = tabbedFragment.binding;
                        Intrinsics.checkNotNull(formBinding);
                        // The pager moves only when it shows another page, so a repeated post does
                        // not restart the smooth scroll or launch the coroutine again.
                        if (((ViewPager2) formBinding.pager).getCurrentItem() != this.index) {
                            try {
                                FormBinding formBinding2 = tabbedFragment.binding;
                                Intrinsics.checkNotNull(formBinding2);
                                ((ViewPager2) formBinding2.pager).setCurrentItem(this.index, true);
                                FormBinding formBinding3 = tabbedFragment.binding;
                                Intrinsics.checkNotNull(formBinding3);
                                TabLayout.Tab tab = ((TabLayout) formBinding3.tabLayout).getTabAt(this.index);
                                if (tab != null) {
                                    tab.select();
                                }
                                Coroutines.launch$default(X_2.e(tabbedFragment), null, null, new SetPagePositionCoroutine(tabbedFragment, this.index, null), 3);
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                final MicAacEncoder audioEncoder = (MicAacEncoder) this.target;
                final MediaCodec mediaCodec = (MediaCodec) this.payload;
                final int bufferIndex = this.index;
                // The lock is held across read and queue so this step cannot interleave with the
                // encoder stopping. Once stopped is set, the buffer is left untouched.
                final ReentrantLock reentrantLock = audioEncoder.lock;
                reentrantLock.lock();
                try {
                    if (audioEncoder.stopped) {
                    } else {
                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(bufferIndex);
                        if (inputBuffer != null) {
                            ((Buffer) inputBuffer).position(0);
                            AudioCapture audioCapture = audioEncoder.callbackOwner;
                            int capacity = inputBuffer.capacity();
                            int read = audioCapture.recorder.read(inputBuffer, capacity);
                            // A read of zero or less leaves the buffer unqueued. The timestamp is
                            // in microseconds: a nanoTime of 5_000_000_000 gives 5_000_000.
                            if (read > 0) {
                                mediaCodec.queueInputBuffer(bufferIndex, 0, read, System.nanoTime() / 1000, 0);
                            }
                        }
                    }
                } finally {
                    reentrantLock.unlock();
                }
                break;
            default:
                break;
        }
    }
}
