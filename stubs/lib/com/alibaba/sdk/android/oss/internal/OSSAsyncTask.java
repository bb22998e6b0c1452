package com.alibaba.sdk.android.oss.internal;

/** Stand-in for the Aliyun OSS SDK's running request: cancel stops its upload thread. */
public class OSSAsyncTask<T> {
    private final Thread thread;
    private volatile boolean canceled;

    public OSSAsyncTask(Thread thread) {
        this.thread = thread;
    }

    public void cancel() {
        canceled = true;
        thread.interrupt();
    }

    public boolean isCanceled() {
        return canceled;
    }
}
