package app.elvilio

/** What proxies hold of the vbinder runtime; the one implementation is BinderDispatcher. */
interface Dispatcher : MarkerInterface
