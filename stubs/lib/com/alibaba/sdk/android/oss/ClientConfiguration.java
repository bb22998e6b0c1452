package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.signer.SignVersion;

/**
 * Stand-in for the Aliyun OSS Android SDK's ClientConfiguration (the SDK is not served by any
 * registry): only the member the app calls; the stand-in client does not read it.
 */
public class ClientConfiguration {
    private SignVersion signVersion = SignVersion.V1;

    public void setSignVersion(SignVersion signVersion) {
        this.signVersion = signVersion;
    }
}
