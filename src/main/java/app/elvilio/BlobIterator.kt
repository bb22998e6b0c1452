package app.elvilio

import ipc.RemoteCall

/** A listing of a blob folder the blob file service hands out, walked by the device one batch at a time. */
interface BlobIterator : RemoteCall {
    companion object
}
