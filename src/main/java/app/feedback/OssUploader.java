/*
 * Uploads a local file to object storage through an OSS client and exposes the upload as a
 * suspending call. The constructor builds the client once from an UploadParam, using its endpoint
 * and STS credential with V4 signing. uploadFile then starts a resumable upload into the
 * configured bucket and ties the upload task to a cancellable continuation.
 */
package app.feedback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import android.util.Log;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;

import java.nio.file.Path;
import java.util.UUID;

public final class OssUploader {
    public final OSSClient client;
    public final UploadParam config;

    public OssUploader(Context context, UploadParam uploadParam) {
        this.config = uploadParam;
        StsCredential stsCredential = uploadParam.credentials;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsCredential.accessKeyId, stsCredential.accessKeySecret, stsCredential.securityToken);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setSignVersion(SignVersion.V4);
        this.client = new OSSClient(context, uploadParam.endpoint, credentialProvider, clientConfiguration);
    }

    public final Object uploadFile(Path path, Continuation<? super String> logUploadCoroutine) {
        // A random UUID gives each call a fresh object name ending in .zip, and the same key is
        // handed to UploadCallback.
        String objectKey = UUID.randomUUID() + ".zip";
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(this.config.bucket, objectKey, path.toString());
        resumableUploadRequest.setProgressCallback((request, currentSize, totalSize) -> Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize));
        CancellableContinuationImpl call = new CancellableContinuationImpl(IntrinsicsKt.intercepted(logUploadCoroutine), 1);
        call.initCancellability();
        // Completion is left to UploadCallback, which receives both the continuation and the key;
        // the String result is whatever it resumes with.
        OSSAsyncTask<ResumableUploadResult> uploadTask = this.client.asyncResumableUpload(resumableUploadRequest, new UploadCallback(call, objectKey));
        // Cancelling the calling coroutine cancels the running upload task as well.
        call.invokeOnCancellation(cause -> { uploadTask.cancel(); return Unit.INSTANCE; });
        // Returns the value at once if the callback already resumed, otherwise the suspension
        // marker that makes the caller wait.
        Object result = call.getResult();
        return result;
    }
}
