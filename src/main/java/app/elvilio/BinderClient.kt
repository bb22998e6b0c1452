package app.elvilio

/** The vbinder runtime as the session's services name it when they look up the device's services. */
typealias BinderClient = VBinderClient
