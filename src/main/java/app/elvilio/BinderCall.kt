package app.elvilio

/** The continuation a vbinder call made by code is answered through. */
typealias BinderCall = kotlin.coroutines.Continuation<Any?>
