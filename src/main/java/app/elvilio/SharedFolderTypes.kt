package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** What the proxies of RemoteFuseFile's kind send their calls through: the vbinder runtime. */
typealias TransactionDispatcher = Dispatcher

/** The device-side name of a FUSE file object (com.fennetix.elvilio.sharedfolder.IFuseFile). */
typealias IFuseFile = FuseFile

/** What a shared folder's root reports: its free space. */
typealias StorageSpace = RootMetadata

/** One batch of a shared-folder listing: the DocumentMetadata items of a DocumentsMetadata. */
typealias ShareMetadata = List<*>

/** The serializer ISharedFolderProvider and ISharedFolderIterator name: they travel as interface references. */
class ProxySerializer : KSerializer<RemoteCall> by InterfaceSerializer()

/** Calls [code] on the device's object behind [remote] with [args] given one by one. */
suspend fun Dispatcher.transactRemote(remote: HandleRef, code: Int, vararg args: Any?): Any? =
    transactRemote(remote, code, arrayOf(*args))

/** Calls [code] on the device's object behind [remote] with an array of arguments of any element type. */
@JvmName("transactRemoteArray")
suspend fun Dispatcher.transactRemote(remote: HandleRef, code: Int, args: Array<out Any?>): Any? =
    transactRemote(remote, code, arrayOf(*args))

/** The serializer UdiskFileService's companion hands out: the file service travels as an interface reference. */
class ValueSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
