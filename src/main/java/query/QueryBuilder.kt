package query

import io.opentelemetry.api.trace.Tracer

/** Builds a tracer of one instrumentation scope: version and schema URL are optional. */
interface QueryBuilder {
    fun setQuery(query: String?): QueryBuilder

    fun setFilter(filter: String?): QueryBuilder

    fun build(): Tracer?
}
