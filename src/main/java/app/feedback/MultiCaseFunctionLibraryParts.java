package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import app.text.ranges.StringRegions;
import app.text.ranges.StringUtils;
import collections.CollectionUtils;
import context.ContextElement;
import context.ContextKey;
import coroutines.CoroutineScopeHolder;
import coroutines.JobKey;
import coroutines.JobState;
import coroutines.ParentHandle;
import flows.CheckingCollector;
import ranges.IntProgression;
import ranges.IntRange;
import scoping.ScopedCoroutine;
import core.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Kotlin library code that R8 merged into MultiCaseFunction, moved out of it as it stood: kinds 2 and 3
 * are kotlin.text's delimiter search (the indexOf lambdas of rangesDelimitedBy), and the default is
 * kotlinx.coroutines' SafeCollector context check. No app code makes a MultiCaseFunction of these kinds
 * (the app's are 0 and 1), and they name library internals under scrambled packages, so this stays out of
 * the build (build/not-compiling.txt).
 */
final class MultiCaseFunctionLibraryParts {
    public final int kind;
    public final Object captured;

    MultiCaseFunctionLibraryParts(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.kind) {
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
            throw new RuntimeException(thrown);
        }
    }
}
