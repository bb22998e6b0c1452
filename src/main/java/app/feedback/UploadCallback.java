package app.feedback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Ends OssUploader.uploadFile: resumes it with the object's key once the upload is done, or with
 * the client or service failure.
 */
final class UploadCallback implements OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
    private final CancellableContinuation<Object> call;
    private final String objectKey;

    UploadCallback(CancellableContinuation<Object> call, String objectKey) {
        this.call = call;
        this.objectKey = objectKey;
    }

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        call.resumeWith(objectKey);
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        Exception cause = clientException != null ? clientException : serviceException;
        call.resumeWith(ResultKt.createFailure(cause));
    }
}
