package com.fennetix.elvilio.persist_log

import resource.Response

/** One captured log file on the device (com.fennetix.elvilio.persist_log.IPersistLogFile), read in chunks. */
interface IPersistLogFile : Response {
    /** The next at most [size] bytes of the file; empty at its end. */
    suspend fun readBytes(size: Int): ByteArray
}
