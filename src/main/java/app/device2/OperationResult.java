package app.device2;

/**
 * Outcome of a long operation the view model reports on statusFlow: IdleResult, LoadingResult,
 * SuccessResult or ErrorResult.
 */
public abstract class OperationResult {
}
