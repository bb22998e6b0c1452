package app.elvilio

/** An encoded media frame received from the device under command [code]. */
class EncodedFrame(code: Int, payload: ByteArray?) : PayloadRecord(code, 0, payload)
