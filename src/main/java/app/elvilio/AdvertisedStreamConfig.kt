package app.elvilio

/** A stream size the phone's camera offers the device, with the highest frame rate it reaches at that size. */
data class AdvertisedStreamConfig(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val maxFps: Int,
) {
    override fun toString(): String = "${width}x$height@$maxFps"
}
