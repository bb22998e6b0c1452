package udiskfile

import app.elvilio.UdiskFileService

/**
 * Runs a call on a blob file service by its method code: 1 readAt, 2 openFile, 3 exists (the folder's
 * listing), 4 writeFile, 5 deleteFile, 6 getStatus, 7 readFile.
 */
object UdiskFileServiceStub {
    suspend fun onTransact(service: UdiskFileService, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> service.readAt(args[0] as String, (args[1] as Number).toLong(), (args[2] as Number).toInt())
        2 -> service.openFile(args[0] as String)
        3 -> service.exists(args[0] as String)
        4 -> service.writeFile(args[0] as String, (args[1] as Number).toLong(), args[2] as ByteArray)
        5 -> service.deleteFile(args[0] as String)
        6 -> service.getStatus()
        7 -> service.readFile(args[0] as String)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
