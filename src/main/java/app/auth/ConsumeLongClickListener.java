package app.auth;

import android.view.View;

// Consumes long clicks without doing anything
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View it) {
        return true;
    }
}
