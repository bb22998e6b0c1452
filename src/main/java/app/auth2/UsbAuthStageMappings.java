package app.auth2;

import app.device2.UsbAuthStage;

/**
 * The enum switch map of the add-device wizard's auth stage observer (DispatchCallback kind 4): branch 1
 * is the stage that ends any auth run (NONE), on which the wizard forgets its mode; every other stage
 * maps to 0. Which stage the observer resets on is inferred; no file names it.
 */
public final class UsbAuthStageMappings {
    public static final int[] $SwitchMap$app$device2$UsbAuthStage = new int[UsbAuthStage.values().length];

    static {
        $SwitchMap$app$device2$UsbAuthStage[UsbAuthStage.NONE.ordinal()] = 1;
    }

    private UsbAuthStageMappings() {
    }
}
