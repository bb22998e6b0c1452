package emoji;

import android.content.Context;

import app.elvilio.WorkerTask;

import font.FontCallback;
import font.ListenerRecord;
import font.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Registers a font callback by running WorkerTask on a single-thread executor. Mode 1 keeps the
 * application context; any other mode keeps the given context as is.
 */
public final class EmojiCompatInitializer implements ListenerRecord {
    public final Context context;

    public EmojiCompatInitializer(Context context, int mode) {
        switch (mode) {
            case 1:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
                return;
        }
    }

    @Override
    public void register(final FontCallback listener) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Each register call builds its own pool. It has no core threads and at most one worker.
        // The deque is unbounded, so queued tasks run one at a time, and the idle thread ends
        // after 15 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 
                1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new WorkerTask(this, listener, executor, 5));
    }
}
