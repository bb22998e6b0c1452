package app.flow

/** A state holder read through its current value, as the chat model's state is. */
typealias RequestHolder = kotlinx.coroutines.flow.StateFlow<*>
