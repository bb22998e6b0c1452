package app.elvilio

import ipc.RemoteCall

/** The suspended caller a proxy's dispatchCall hands on to the method it picks. */
typealias PendingCall = ProxyContext

/** A proxy of an object on the device: a remote call that holds one remote handle, reported as its size. */
interface ISocket : RemoteCall, SizedResource
