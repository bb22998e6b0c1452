package app.dispatch;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import k7.O_2;

/**
 * androidx.core's accessibility code that R8 merged into MultiDispatcher, moved out of it as it stood:
 * AccessibilityNodeInfoCompat's CollectionInfoCompat and CollectionItemInfoCompat factories (kinds 0 and 1)
 * and AccessibilityNodeProviderCompat's defaults (no node, no focus, no action), whose int constructor's
 * default kind builds the platform node provider; that constructor also builds DataStore's message counter
 * (kind 13) and state flow (kind 14, see MultiDispatcherDataStore) and a HashSet (kind 17). No app code
 * reaches it and it names scrambled library classes, so it stays out of the build (build/not-compiling.txt).
 */
public class MultiDispatcherAccessibility {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherAccessibility(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static MultiDispatcher obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // Both factories pass false for the hierarchical or heading flag and tag the result with
        // kind 0 or 1.
        return new MultiDispatcher(0, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    public static MultiDispatcher obtainCollectionItemInfo(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new MultiDispatcher(1, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public NodeInfo createEncoder(int versionNumber) { return null; }

    public NodeInfo createDecoder(int versionNumber) { return null; }

    public boolean handleTransact(int id, int action, Bundle arguments) { return false; }

    public MultiDispatcher(int kind) {
this.kind = kind;
        switch (kind) {
            default:
                // Devices at API level 26 or higher get NodeProviderApi26, older ones
                // NodeProviderLegacy; both receive this instance.
                if(Build.VERSION.SDK_INT>=26) {
this.value = new NodeProviderApi26(this);
                }
                else {
this.value = new NodeProviderLegacy(this);
                }
                return;
            case 9:
                // Kind 9 leaves value null.
                return;
            case 13:
                this.value = new AtomicInteger(0);
                return;
            case 14:
                this.value = O_2.c(Z.e0_2.b);
                return;
            case 17:
this.value = new HashSet<>();
                return;
        }
}
}
