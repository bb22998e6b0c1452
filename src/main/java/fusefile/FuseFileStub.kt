package fusefile

import app.elvilio.FuseFile

/**
 * The device's calls on a FUSE file object by transaction code, as RemoteFuseFile sends them: 1 flush,
 * 2 read(offset, size), 3 write(offset, data), 4 release, 5 open, 6 setFlags(flags).
 */
object FuseFileStub {
    suspend fun onTransact(target: FuseFile, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> target.flush()
        2 -> target.read((args[0] as Number).toLong(), (args[1] as Number).toInt())
        3 -> target.write((args[0] as Number).toLong(), args[1] as ByteArray)
        4 -> target.release()
        5 -> target.open()
        6 -> target.setFlags((args[0] as Number).toInt())
        else -> throw IllegalArgumentException("Unknown method")
    }
}
