package app.elvilio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Hands one AAC frame of [length] bytes at [offset] in [data] to [decoder]'s codec, as CodecInputFeeder does. */
@Suppress("UNCHECKED_CAST")
internal suspend fun feedCodecInput(flags: Int, decoder: AacDecoder, data: ByteArray, offset: Int, length: Int, timestampUs: Long) {
    val feeder = CodecInputFeeder(flags, decoder, data, offset, length, timestampUs, null) as suspend CoroutineScope.() -> Unit
    coroutineScope { feeder(this) }
}
