package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/**
 * The phone's flash-transfer provider as the device's flashTransferService holds it (1e8d4270…): the phone's free
 * space and the sessions over the files the phone offers. Codes: 1 loadItems, 2 clearItems, 3 saveItems.
 */
interface ExportableService : RemoteCall {
    /** The phone's HostMetadata. */
    suspend fun loadItems(): Any?

    /** A FlashTransferSession over the files shared to the app. */
    suspend fun clearItems(): Any?

    /** A FlashTransferSession over the files last imported from a share. */
    suspend fun saveItems(): Any?

    companion object {
        init {
            android.support.v4.media.session.b_2.f("${Session.DESCRIPTOR}\$Proxy", Session.DESCRIPTOR) { d: Dispatcher, h: HandleRef, v: Int -> Session(d, h, v) }
        }

        fun serializer(): KSerializer<*> = ProxySerializer()
    }
}
