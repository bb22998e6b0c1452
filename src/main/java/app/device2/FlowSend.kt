package app.device2

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The flow steps (CommFailedStep, NoneStateStep, HostAuthSuccessStep, UserAuthStartStep) send the
 * boot step and the auth stage to the view model's flows as to a channel: a send is an emit, which
 * suspends while the flow's buffer is full.
 */
internal suspend fun <T> MutableSharedFlow<T>.send(value: T) = emit(value)
