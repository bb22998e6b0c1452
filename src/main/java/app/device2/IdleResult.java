/*
 * Single shared, field-less operation result for the idle case.
 */
package app.device2;

public final class IdleResult extends OperationResult {
    public static final IdleResult instance = new IdleResult();
}
