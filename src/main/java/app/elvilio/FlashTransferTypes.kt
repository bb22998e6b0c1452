package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** A byte stream of a flash transfer (3680e251…): the phone's FlashTransferStream, or the device's as RemoteService2. */
typealias IFlashTransferStream = ByteWriterProxy

/** The serializer ProxyService names: a flash-transfer session travels as an interface reference. */
class BinderInterfaceSerializer : KSerializer<RemoteCall> by InterfaceSerializer()

/** The serializer ByteWriterProxy's companion hands out: a byte stream travels as an interface reference. */
class ResponseSerializer : KSerializer<RemoteCall> by InterfaceSerializer()

/**
 * A transfer under way in a FlashTransferSession: [type] 0 while the device sends files to the phone, 1 while the
 * phone sends to the device. No state (-1 to ShareImportHandler) means no transfer is running.
 */
class TransferState(@JvmField val type: Int) {
    companion object {
        const val RECEIVING = 0
        const val SENDING = 1
    }
}
