package app.dispatch;

import android.widget.EditText;
import android.widget.TextView;

import X5.G_2;

/**
 * Two constructors that R8 merged into MultiDispatcher, moved out of it as they stood: an EditText's and a
 * TextView's helper (likely androidx emoji2's EmojiEditTextHelper and EmojiTextViewHelper, kinds 24 and 25).
 * No app code reaches them and they name scrambled library classes, so they stay out of the build
 * (build/not-compiling.txt).
 */
public class MultiDispatcherTextHelpers {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherTextHelpers(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public MultiDispatcher(EditText va) {
        kind = 24;
        this.value = new G_2(va);
    }
    public MultiDispatcher(TextView va) {
        kind = 25;
        this.value = new h0.g_2(va);
    }
}
