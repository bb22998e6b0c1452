package app.elvilio;

/**
 * Runnable that calls {@code flushPending()} and re-posts itself every 30 ms.
 */
public final class PollingTask implements Runnable {
    public final ControlStreamer service;

    public PollingTask(ControlStreamer streamer) {
        this.service = streamer;
    }

    @Override
    public final void run() {
        ControlStreamer streamer = this.service;
        streamer.flushPending();
        // The task re-posts itself only after flushPending returns. If flushPending throws,
        // polling stops.
        streamer.handler.postDelayed(this, 30L);
    }
}
