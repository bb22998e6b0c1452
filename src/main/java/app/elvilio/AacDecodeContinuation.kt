package app.elvilio

import kotlinx.coroutines.CoroutineScope

/**
 * The decoder's fetch of device audio: [kind] 1 fetches and splits one response (a pass of the "Audio"
 * thread); any other kind keeps fetching until the decoder is released ("GetAudioBuffer").
 */
class AacDecodeContinuation(
    private val decoder: AacDecoder,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    constructor(decoder: AacDecoder) : this(decoder, null, 0)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) {
            AacDecoder.processResponses(decoder)
            return
        }
        while (!decoder.released) {
            AacDecoder.processResponses(decoder)
        }
    }
}
