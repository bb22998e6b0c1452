/*
 * Holds one feedback submission: an issue-or-suggestion type and nine strings covering the
 * contact, the text, the app, device and host details, and a nullable file path. It has value
 * equality, hashing and a readable toString over all ten fields. The constructor taking a seen
 * bitmask is the one FeedbackFormSerializer calls after decoding, and it rejects input that lacks
 * any field. The other constructor fixes appVersion to a constant and skips that check. All fields
 * are final, so a form never changes once it is built.
 */
package app.feedback;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.KSerializer;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

import java.lang.annotation.Annotation;

@Serializable
public final class FeedbackForm {
    public static final FeedbackFormCompanion Companion = new FeedbackFormCompanion();
    /**
     * Slot 0 holds the serializer for the type enum, built from FeedbackType.values() with the
     * serial names ISSUE and SUGGEST paired in that order. The other nine slots are null, and
     * FeedbackFormSerializer only ever reads slot 0, using its own string serializers for the
     * rest.
     */
    public static final KSerializer[] childSerializers = {EnumsKt.createMarkedEnumSerializer("com.fennetix.elvilio.client.app.feedback.FeedbackType", FeedbackType.values(), new String[]{"ISSUE", "SUGGEST"}, new Annotation[][]{null, null}), null, null, null, null, null, null, null, null, null};
    public final String appVersion;
    public final String brandModelPlatform;
    public final String contact;
    public final String contactName;
    public final String description;
    public final String deviceSn;
    public final String filePath;
    public final String firmwareVersion;
    public final String hostOsVersion;
    public final FeedbackType type;

    /**
     * Each bit of seen marks one decoded field, from bit 0 for type up to bit 9 for contactName,
     * and 1023 has all ten bits set. For example, a body holding only type, contact and
     * description gives seen 7. Since 7 & 1023 is 7 and not 1023, construction fails with a
     * missing-field error built from the serializer's descriptor.
     */
    public FeedbackForm(int seen, FeedbackType type, String contact, String description, String appVersion, String deviceSn, String firmwareVersion, String brandModelPlatform, String hostOsVersion, String filePath, String contactName) {
        // All ten fields are required.
        if (1023 != (seen & 1023)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1023, FeedbackFormSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.type = type;
        this.contact = contact;
        this.description = description;
        this.appVersion = appVersion;
        this.deviceSn = deviceSn;
        this.firmwareVersion = firmwareVersion;
        this.brandModelPlatform = brandModelPlatform;
        this.hostOsVersion = hostOsVersion;
        this.filePath = filePath;
        this.contactName = contactName;
    }

    /**
     * Compares type by identity, which is enough for enum constants, then compares the nine
     * strings in field order with null-tolerant equality, stopping at the first difference.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeedbackForm)) {
            return false;
        }
        FeedbackForm feedbackForm = (FeedbackForm) other;
        if (this.type != feedbackForm.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contact, feedbackForm.contact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, feedbackForm.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, feedbackForm.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceSn, feedbackForm.deviceSn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firmwareVersion, feedbackForm.firmwareVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brandModelPlatform, feedbackForm.brandModelPlatform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostOsVersion, feedbackForm.hostOsVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filePath, feedbackForm.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactName, feedbackForm.contactName)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in the same order as equals, using the usual multiply-by-31 step, so
     * equal forms hash alike. type, contact and description are hashed directly, while each of the
     * seven other strings adds 0 when it is null.
     */
    public final int hashCode() {
        int base = ((this.type.hashCode() * 31 + this.contact.hashCode()) * 31 + this.description.hashCode()) * 31;
        String appVersion = this.appVersion;
        int hashCode = (base + (appVersion == null ? 0 : appVersion.hashCode())) * 31;
        String deviceSn = this.deviceSn;
        int hashCode2 = (hashCode + (deviceSn == null ? 0 : deviceSn.hashCode())) * 31;
        String firmwareVersion = this.firmwareVersion;
        int hashCode3 = (hashCode2 + (firmwareVersion == null ? 0 : firmwareVersion.hashCode())) * 31;
        String brandModelPlatform = this.brandModelPlatform;
        int hashCode4 = (hashCode3 + (brandModelPlatform == null ? 0 : brandModelPlatform.hashCode())) * 31;
        String hostOsVersion = this.hostOsVersion;
        int hashCode5 = (hashCode4 + (hostOsVersion == null ? 0 : hostOsVersion.hashCode())) * 31;
        String filePath = this.filePath;
        int hashCode6 = (hashCode5 + (filePath == null ? 0 : filePath.hashCode())) * 31;
        String contactName = this.contactName;
        return hashCode6 + (contactName != null ? contactName.hashCode() : 0);
    }

    /**
     * Lists every field as name=value in the primary constructor's order; StringBuilder prints a
     * null string as "null".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("FeedbackForm(type=");
        sb.append(this.type);
        sb.append(", contact=");
        sb.append(this.contact);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", appVersion=");
        sb.append(this.appVersion);
        sb.append(", deviceSn=");
        sb.append(this.deviceSn);
        sb.append(", firmwareVersion=");
        sb.append(this.firmwareVersion);
        sb.append(", brandModelPlatform=");
        sb.append(this.brandModelPlatform);
        sb.append(", hostOsVersion=");
        sb.append(this.hostOsVersion);
        sb.append(", filePath=");
        sb.append(this.filePath);
        sb.append(", contactName=");
        return sb.append(this.contactName).append(')').toString();
    }

    /**
     * Builds a form in code rather than from decoded data. There is no seen check, and appVersion
     * is always set to the constant below, so callers cannot supply it.
     */
    public FeedbackForm(FeedbackType type, String contact, String description, String deviceSn, String firmwareVersion, String brandModelPlatform, String hostOsVersion, String filePath, String contactName) {
        this.type = type;
        this.contact = contact;
        this.description = description;
        this.appVersion = "2.1.2";
        this.deviceSn = deviceSn;
        this.firmwareVersion = firmwareVersion;
        this.brandModelPlatform = brandModelPlatform;
        this.hostOsVersion = hostOsVersion;
        this.filePath = filePath;
        this.contactName = contactName;
    }
}
