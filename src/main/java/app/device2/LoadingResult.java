/*
 * Single shared, field-less operation result for the loading case.
 */
package app.device2;

public final class LoadingResult extends OperationResult {
    public static final LoadingResult instance = new LoadingResult();
}
