package app.pager

import client.ClientAppBinding
import modes.QueryModes
import query.IBinderService
import query.QueryBuilder

/**
 * OpenTelemetry's SdkTracerBuilder (a tracer of one instrumentation scope, with optional version and schema
 * URL, from the provider's registry), which R8 merged into PagerBridge, moved out of it as it stood. No app
 * code reaches it; it stays out of the build (build/not-compiling.txt).
 */
@Suppress("NAME_SHADOWING")
internal class PagerBridgeTracerBuilder : QueryBuilder {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    override fun build(): IBinderService? {
        val query = this.query as String?
        val filter = this.filter as String?
        val mode = QueryModes.STANDARD
        // Uses the four-argument constructor's fields: root is passed first, then query and
        // filter, always in STANDARD mode.
        return (owner as ClientAppBinding).create(root as String?, query, filter, mode) as IBinderService?
    }

    /**
     * Overwrites the value given to the constructor and returns this for chaining.
     */
    override fun setQuery(query: String?): QueryBuilder {
        this.query = query
        return this
    }

    override fun setFilter(filter: String?): QueryBuilder {
        this.filter = filter
        return this
    }

    constructor(binding: ClientAppBinding?, layoutId: String?) {
        owner = binding
        root = layoutId
    }
}
