package app.elvilio

/** What a decoded binder reply is handed to: the reply's data, in a suspending call. */
typealias SuspendUnitAction = suspend (Any?) -> Unit
