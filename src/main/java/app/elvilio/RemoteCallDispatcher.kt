package app.elvilio

/** The name the management and power proxies use for the vbinder runtime. */
typealias RemoteCallDispatcher = BinderDispatcher
