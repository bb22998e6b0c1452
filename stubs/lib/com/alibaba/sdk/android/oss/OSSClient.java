package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Aliyun OSS SDK's client (not served by any registry), with the members the app
 * calls: asyncResumableUpload PUTs the whole file, on its own thread, to endpoint/bucket/key
 * (path style, as the SDK addresses an IP endpoint), with the STS token in x-oss-security-token,
 * and reports to the request's progress callback and then to the completion callback.
 */
public class OSSClient {
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentials = credentialProvider;
    }

    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(ResumableUploadRequest request,
            OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        Thread thread = new Thread(() -> {
            ResumableUploadResult result;
            try {
                result = put(request);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            } catch (IOException | RuntimeException e) {
                callback.onFailure(request, new ClientException(e.toString(), e), null);
                return;
            }
            callback.onSuccess(request, result);
        }, "oss-upload");
        OSSAsyncTask<ResumableUploadResult> task = new OSSAsyncTask<>(thread);
        thread.start();
        return task;
    }

    private ResumableUploadResult put(ResumableUploadRequest request) throws IOException, ServiceException {
        byte[] data = Files.readAllBytes(Paths.get(request.uploadFilePath));
        String base = endpoint.endsWith("/") ? endpoint : endpoint + "/";
        HttpURLConnection http = (HttpURLConnection) new URL(base + request.bucketName + "/" + request.objectKey).openConnection();
        try {
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            http.setFixedLengthStreamingMode(data.length);
            http.setRequestProperty("Content-Type", "application/octet-stream");
            http.setRequestProperty("x-oss-security-token", credentials.securityToken);
            http.setRequestProperty("Authorization", "OSS " + credentials.accessKeyId);
            try (OutputStream out = http.getOutputStream()) {
                out.write(data);
            }
            int status = http.getResponseCode();
            if (status / 100 != 2) {
                throw new ServiceException(status, "upload of " + request.objectKey + " failed: HTTP " + status);
            }
            OSSProgressCallback<ResumableUploadRequest> progress = request.getProgressCallback();
            if (progress != null) {
                progress.onProgress(request, data.length, data.length);
            }
            return new ResumableUploadResult(status, http.getHeaderField("ETag"));
        } finally {
            http.disconnect();
        }
    }
}
