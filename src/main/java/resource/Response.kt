package resource

import ipc.RemoteCall

/** What a captured log's method 1 answers: its next log file on the device (a remote object), null after the last. */
interface Response : RemoteCall
