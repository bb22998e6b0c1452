package com.alibaba.sdk.android.oss.model;

/** Stand-in for the Aliyun OSS SDK's upload result: the status and ETag the server answered. */
public class ResumableUploadResult {
    public final int statusCode;
    public final String eTag;

    public ResumableUploadResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }
}
