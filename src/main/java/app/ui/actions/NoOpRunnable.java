/*
 * Runnable whose run method does nothing.
 */
package app.ui.actions;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {}
}
