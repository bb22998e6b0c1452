/*
 * Carries the endpoint, bucket and STS credential that OssUploader needs, as read by
 * kotlinx.serialization. Construction fails unless all three were present. equals, hashCode and
 * toString cover all three, passing the credential part to StsCredential.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class UploadParam {
    public final String bucket;
    public final StsCredential credentials;
    public final String endpoint;

    public static final UploadParamCompanion Companion = new UploadParamCompanion();

    /**
     * Unlike StsCredential, the mask comes first and the values follow as endpoint, bucket,
     * credentials; e.g. i = 3 gives 3 & 7 = 3, so one field is missing and construction fails.
     */
    public UploadParam(int i, String str, String str2, StsCredential stsCredential) {
        // Each of the three low bits marks a field that was present in the input.
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, UploadParamSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.endpoint = str;
        this.bucket = str2;
        this.credentials = stsCredential;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadParam)) {
            return false;
        }
        UploadParam uploadParam = (UploadParam) obj;
        if (!Intrinsics.areEqual(this.endpoint, uploadParam.endpoint) || !Intrinsics.areEqual(this.bucket, uploadParam.bucket) || !Intrinsics.areEqual(this.credentials, uploadParam.credentials)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computed as (endpoint·31 + bucket)·31 + credentials.hashCode(), over the same fields
        // that equals compares.
        return this.credentials.hashCode() + (this.endpoint.hashCode() * 31 + this.bucket.hashCode()) * 31;
    }

    public String toString() {
        return "UploadParam(endpoint=" + this.endpoint + ", bucket=" + this.bucket + ", credentials=" + this.credentials + ')';
    }
}
