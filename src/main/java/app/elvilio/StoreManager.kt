package app.elvilio

/** The audio decoder as its startup and frame-splitting steps name it. */
typealias StoreManager = AacDecoder
