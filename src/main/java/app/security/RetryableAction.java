/*
 * Subclass of t_2 that forwards the boolean to the superclass constructor and keeps the integer as
 * retryCount. Its override of b only reads that count.
 */
package app.security;

import d.t_2;

public final class RetryableAction extends t_2 {
    public final int retryCount;

    public RetryableAction(int i, boolean z) {
        super(z);
        this.retryCount = i;
    }

    private final void releaseResources() {
    }

    private final void resetState() {
    }

    @Override // d.t_2
    public final void b() {
        int n = retryCount;
    }
}
