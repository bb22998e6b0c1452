/*
 * Factory reset stages in declaration order, from idle through to completed.
 */
package app.device2;

public enum FactoryResetStage {
    IDLE,
    RESETTING,
    WAITING_DEVICE,
    COMPLETED;

    private FactoryResetStage() {
    }
}
