package ipc

import app.elvilio.ArchiveFormat
import app.elvilio.ByteWriterProxy
import app.elvilio.MimeType
import app.elvilio.ProxyService

/** Dispatch of the calls the device makes on a flash-transfer session (ProxyService), by FlashTransferProxy's codes. */
object ViewDebounce {
    suspend fun c(target: ProxyService, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> target.startTransfer(args[0] as ArchiveFormat)
        2 -> target.getCapabilities()
        3 -> target.getStatus()
        4 -> target.listFiles(args[0] as MimeType)
        5 -> target.stopSession(args[0] as ByteWriterProxy)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
