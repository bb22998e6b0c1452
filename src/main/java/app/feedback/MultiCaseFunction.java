package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.auth2.DeviceHomeFragment;
import app.auth2.ItemClickCoroutine;
import app.device.DeviceConfig;
import app.security.NonClosingZipOutputStream;
import app.text.ranges.StringRegions;
import app.text.ranges.StringUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import collections.CollectionUtils;
import context.ContextElement;
import context.ContextKey;
import core.Pair;
import coroutines.CoroutineScopeHolder;
import coroutines.Coroutines;
import coroutines.JobKey;
import coroutines.JobState;
import coroutines.ParentHandle;
import flows.CheckingCollector;
import kotlin.jvm.functions.Function2;
import ranges.IntProgression;
import ranges.IntRange;
import scoping.ScopedCoroutine;
import support.ThemeAttributes;
import emoji.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import androidx.lifecycle.X_2;

/**
 * Bundles five two-argument callbacks in one class. kind picks the case and fixes the types of
 * captured and of both arguments, so a mismatch fails with ClassCastException. Kinds 0 to 3 are
 * listed; any other value runs the context check.
 */
public final class MultiCaseFunction implements Function2 {

    public final int kind;
    public final Object captured;

    public MultiCaseFunction(int i, Object obj) {
        this.kind = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 0: {
                    String str = (String) obj;
                    File file = (File) obj2;
                    Intrinsics.checkNotNullParameter(str, "signalTypes");
                    Intrinsics.checkNotNullParameter(file, "file");
                    // The entry name is the signal type, then the file name. For example, "logs"
                    // and "a.txt" give "client/telemetry/logs/a.txt". A second file with the same
                    // type and name makes putNextEntry throw, and that is not swallowed below.
                    ZipEntry zipEntry = new ZipEntry("client/telemetry/" + str + "/" + file.getName());
                    LogPackager logPackager = (LogPackager) this.captured;
                    ZipOutputStream zipStream = logPackager.zipStream;
                    zipStream.putNextEntry(zipEntry);
                    try {
                        Pair encryption = logPackager.ephemeralKeys.newCipher();
                        // The first part of the pair goes out unencrypted ahead of the ciphertext,
                        // so a reader must take it off before decrypting the rest.
                        zipStream.write((byte[]) encryption.first);
                        // Closing the cipher stream writes its final block. The wrapper sits
                        // between it and the zip stream, which must stay open for closeEntry and
                        // for later entries.
                        final CipherOutputStream cipherOutputStream = new CipherOutputStream(new NonClosingZipOutputStream(zipStream), (Cipher) encryption.second);
                        Throwable outerCause = null;
                        try {
                            final FileInputStream fileInputStream = new FileInputStream(file);
                            Throwable innerCause = null;
                            try {
                                ThemeAttributes.copy(fileInputStream, cipherOutputStream);
                            } catch (Throwable thrown) {
                                innerCause = thrown;
                                throw thrown;
                            } finally {
                                CloseUtils.closeFinally(fileInputStream, innerCause);
                            }
                        } catch (Throwable thrown) {
                            outerCause = thrown;
                            throw thrown;
                        } finally {
                            // This close completes the cipher output, so it must happen before
                            // closeEntry below.
                            CloseUtils.closeFinally(cipherOutputStream, outerCause);
                        }
                    } catch (Exception e) {
                        // A file that cannot be encrypted or read is skipped; the entry is still closed.
                    }
                    zipStream.closeEntry();
                    return Unit.INSTANCE;
                }
                case 1: {
                    DeviceConfig deviceConfig = (DeviceConfig) obj;
                    boolean booleanValue = ((Boolean) obj2).booleanValue();
                    Intrinsics.checkNotNullParameter(deviceConfig, "bean");
                    DeviceHomeFragment deviceHomeFragment = (DeviceHomeFragment) this.captured;
                    // getClass throws NullPointerException here if captured is null, before
                    // anything is launched.
                    deviceHomeFragment.getClass();
                    // The click work runs in ItemClickCoroutine, and this callback returns without
                    // waiting for it.
                    Coroutines.launch(X_2.e(deviceHomeFragment), null, null, new ItemClickCoroutine(deviceConfig, deviceHomeFragment, booleanValue, null), 3);
                    return Unit.INSTANCE;
                }
                case 2: {
                    // Finds the first position at or after the start index that holds any
                    // character of the captured array. A hit is always one character long, hence
                    // the 1 in the pair; a miss returns null.
                    int index = StringUtils.indexOfAny((CharSequence) obj, (char[]) this.captured, ((Integer) obj2).intValue(), false);
                    if (index < 0) {
                        return null;
                    }
                    return new Pair(Integer.valueOf(index), Integer.valueOf(1));
                }
                // Finds the earliest position at or after the start where any listed string
                // occurs, and returns that position with the match length, or null. At a shared
                // position, the first string in list order wins. For example, "a=b;c" with ["=",
                // ";"] from 0 gives (1, 1). An empty list matches nothing.
                case 3: {
                    CharSequence charSequence = (CharSequence) obj;
                    int startIndex = ((Integer) obj2).intValue();
                    List list = (List) this.captured;
                    int size = list.size();
                    Pair pair = null;
                    Pair match = null;
                    // A single string needs no per-position scan, so plain indexOf serves it.
                    if (size == 1) {
                        String single = (String) CollectionUtils.single(list);
                        int index = StringUtils.indexOf(charSequence, single, startIndex, false, 4);
                        if (index >= 0) {
                            match = new Pair(Integer.valueOf(index), single);
                        }
                    } else {
                        // Only this branch clamps a negative start to 0; the single-string path
                        // passes it on as given.
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        // The range runs up to length itself, the position just past the last
                        // character.
                        IntProgression progression = new IntRange(startIndex, charSequence.length(), 1);
                        // Both branches run the same scan; they differ only in the region
                        // comparison helper.
                        if (charSequence instanceof String) {
                            int step = progression.step;
                            int last = progression.last;
                            if ((step > 0 && startIndex <= last) || (step < 0 && last <= startIndex)) {
                                while (true) {
                                    Object next = null;
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        Object candidate = it.next();
                                        String candidateText = (String) candidate;
                                        String text = (String) charSequence;
                                        if (StringRegions.regionMatches(0, startIndex, candidateText.length(), candidateText, text, false)) {
                                            next = candidate;
                                            break;
                                        }
                                    }
                                    String found = (String) next;
                                    if (found != null) {
                                        match = new Pair(Integer.valueOf(startIndex), found);
                                        break;
                                    }
                                    // last is included in the scan, so the loop stops here rather
                                    // than stepping past it.
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex += step;
                                }
                            }
                        } else {
                            int step = progression.step;
                            int last = progression.last;
                            if ((step > 0 && startIndex <= last) || (step < 0 && last <= startIndex)) {
                                while (true) {
                                    Object next = null;
                                    Iterator it2 = list.iterator();
                                    while (it2.hasNext()) {
                                        Object candidate = it2.next();
                                        String candidateText = (String) candidate;
                                        if (StringUtils.regionMatchesImpl(candidateText, 0, charSequence, startIndex, candidateText.length(), false)) {
                                            next = candidate;
                                            break;
                                        }
                                    }
                                    String found = (String) next;
                                    if (found != null) {
                                        match = new Pair(Integer.valueOf(startIndex), found);
                                        break;
                                    }
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex += step;
                                }
                            }
                        }
                    }
                    if (match != null) {
                        // The matched string is replaced by its length.
                        pair = new Pair(match.first, Integer.valueOf(((String) match.second).length()));
                    }
                    return pair;
                }
                // Folds one element of the emission context into a running count, checked against
                // the collecting context. Each match adds one. Any mismatch sets
                // Integer.MIN_VALUE, so later increments keep the total negative.
                default: {
                    int count = ((Integer) obj).intValue();
                    ContextElement element = (ContextElement) obj2;
                    ContextKey key = element.getKey();
                    ContextElement collectElement = ((CheckingCollector) this.captured).collectContext.get(key);
                    // Emitting from a scope coroutine nested under the collecting job is allowed.
                    // Any other job means the emission came from a different coroutine.
                    if (key == JobKey.KEY) {
                        CoroutineScopeHolder collectJob = (CoroutineScopeHolder) collectElement;
                        CoroutineScopeHolder emissionParent = (CoroutineScopeHolder) element;
                        // Climb past scope coroutines to the job that owns the emission.
                        while (true) {
                            if (emissionParent == null) {
                                break;
                            }
                            if (emissionParent == collectJob || !(emissionParent instanceof ScopedCoroutine)) {
                                break;
                            }
                            ScopedCoroutine scopedCoroutine = (ScopedCoroutine) emissionParent;
                            ParentHandle parentHandle = (ParentHandle) JobState.PARENT_HANDLE.get(scopedCoroutine);
                            if (parentHandle != null) {
                                emissionParent = parentHandle.getParent();
                                continue;
                            }
                            // A scope coroutine without a parent handle ends the climb with null.
                            // That passes the check only if the collector has no job either.
                            emissionParent = null;
                        }
                        if (emissionParent != collectJob) {
                            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                        }
                        // With no job on either side the check passes, but nothing is counted.
                        if (collectJob != null) {
                            count++;
                        }
                    } else if (element != collectElement) {
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                    return Integer.valueOf(count);
                }
            }
        } catch (Throwable thrown) {
            // invoke declares no checked exceptions. The cause is rethrown unchanged, so an
            // IOException from the zip stream reaches the caller as itself, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and never fails; the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
