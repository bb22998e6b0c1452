/*
 * Holds the three parts of a temporary STS credential read by kotlinx.serialization and passed on
 * to the OSS credential provider. The constructor takes the three strings plus a presence mask and
 * rejects input that lacks any of them. Equality, hashing and the text form are built from all
 * three fields.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StsCredential {
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;

    public static final StsCredentialCompanion Companion = new StsCredentialCompanion();

    /**
     * The mask comes last here; e.g. i = 5 (binary 101) lacks one field's bit, so 5 & 7 is 5, not
     * 7, and construction fails.
     */
    public StsCredential(String str, String str2, String str3, int i) {
        // Each of the three low bits marks a field that was present in the input.
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, StsCredentialSerializer.INSTANCE.getDescriptor());
            // Not reached, since the call above throws; it only ends the branch.
            throw null;
        }
        this.accessKeyId = str;
        this.accessKeySecret = str2;
        this.securityToken = str3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StsCredential)) {
            return false;
        }
        StsCredential stsCredential = (StsCredential) obj;
        if (!Intrinsics.areEqual(this.accessKeyId, stsCredential.accessKeyId) || !Intrinsics.areEqual(this.accessKeySecret, stsCredential.accessKeySecret) || !Intrinsics.areEqual(this.securityToken, stsCredential.securityToken)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Equals (accessKeyId·31 + accessKeySecret)·31 + securityToken with int overflow; unlike
        // equals, it throws if a field is null.
        return this.securityToken.hashCode() + (this.accessKeyId.hashCode() * 31 + this.accessKeySecret.hashCode()) * 31;
    }

    public String toString() {
        // The labels are akId, akSecret and stsToken rather than the field names.
        StringBuilder builder = new StringBuilder("StsCredential(akId=");
        builder.append(this.accessKeyId);
        builder.append(", akSecret=");
        builder.append(this.accessKeySecret);
        builder.append(", stsToken=");
        return builder.append(this.securityToken).append(')').toString();
    }
}
