package d;

/**
 * Hand-on: d.t_2 names androidx.activity.OnBackPressedCallback; b is its handleOnBackPressed. The app's
 * back callbacks extend it and override b.
 */
public abstract class t_2 extends androidx.activity.OnBackPressedCallback {
    public t_2(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        b();
    }

    public abstract void b();
}
