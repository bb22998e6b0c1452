package com.alibaba.sdk.android.oss.common.auth;

/** Stand-in for the Aliyun OSS SDK's STS credential provider: holds the temporary credentials. */
public class OSSStsTokenCredentialProvider {
    public final String accessKeyId;
    public final String secretKeyId;
    public final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }
}
