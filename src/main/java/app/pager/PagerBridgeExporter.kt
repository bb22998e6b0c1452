package app.pager

import encoding.Encoder
import export.ExportResult
import logging.LoggerHolder
import transport.Uploader
import java.io.IOException
import java.util.function.Function
import java.util.logging.Level
import java.util.logging.Logger

/**
 * OpenTelemetry exporter code that R8 merged into PagerBridge, moved out of it as it stood: an export that
 * encodes the batch and uploads it, handing it to a fallback when the upload fails. No app code reaches it;
 * it stays out of the build (build/not-compiling.txt).
 */
@Suppress("NAME_SHADOWING")
internal class PagerBridgeExporter {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun evaluate(collection: Collection<*>?): ExportResult? {
        val res = filter as Function<Collection<*>?, ExportResult?>
        val level = Level.FINER
        return try {
            // A successful upload returns SUCCESS without calling res. A failed upload or an
            // IOException falls back to res with the same collection.
            if ((root as Uploader).upload(1, (query as Encoder).encode(collection))) {
                return ExportResult.SUCCESS
            }
            val level = Level.INFO
            res.apply(collection)
        } catch (e: IOException) {
            val level = Level.WARNING
            res.apply(collection)
        }
    }

    constructor(encoder: Encoder?, res: Function<*, *>?, uploader: Uploader?) {
        query = encoder
        filter = res
        root = uploader
        val logger = Logger.getLogger(PagerBridge::class.java.name)
        owner = LoggerHolder(logger)
    }
}
