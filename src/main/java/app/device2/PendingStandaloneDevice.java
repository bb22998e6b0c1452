/*
 * Immutable record of three identifying strings for a device: serial number, Android serial number
 * and SKU. Equality compares all three fields.
 */
package app.device2;

import app.text.StringFormat;
import app.format.MessageFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class PendingStandaloneDevice {
    public final String sn;
    public final String androidSn;
    public final String sku;

    public PendingStandaloneDevice(String str, String str2, String str3) {
        this.sn = str;
        this.androidSn = str2;
        this.sku = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingStandaloneDevice)) {
            return false;
        }
        PendingStandaloneDevice pendingStandaloneDevice = (PendingStandaloneDevice) obj;
        // Intrinsics.areEqual treats two nulls as equal, so equals accepts null fields that
        // hashCode would fail on.
        if (!Intrinsics.areEqual(this.sn, pendingStandaloneDevice.sn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.androidSn, pendingStandaloneDevice.androidSn)) {
            return false;
        }
        return Intrinsics.areEqual(this.sku, pendingStandaloneDevice.sku);
    }

    @Override
    public final int hashCode() {
        // Needs non-null sn and sku, which are dereferenced directly; androidSn goes to
        // StringFormat.mixString with sn's hash times 31.
        return this.sku.hashCode() + StringFormat.mixString(this.sn.hashCode() * 31, 31, this.androidSn);
    }

    @Override
    public final String toString() {
        // The sku and the closing parenthesis are handed to MessageFormatter.closeWithString, and
        // its result is what toString returns.
        StringBuilder sb = new StringBuilder("PendingStandaloneDevice(sn=");
        sb.append(this.sn);
        sb.append(", androidSn=");
        sb.append(this.androidSn);
        sb.append(", sku=");
        return MessageFormatter.closeWithString(sb, this.sku, ')');
    }
}
