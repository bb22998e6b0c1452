package com.alibaba.sdk.android.oss.signer;

/** Stand-in for the Aliyun OSS SDK's request signature versions. */
public enum SignVersion {
    V1,
    V4
}
