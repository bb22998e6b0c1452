package store

/** A state read from a data store: the value and the version it was read at. */
class FetchState(@JvmField val value: Any?, @JvmField val version: Int)
