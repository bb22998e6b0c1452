package com.alibaba.sdk.android.oss;

/** Stand-in for the Aliyun OSS SDK's ClientException: the request did not reach the server. */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
