package modes

import io.opentelemetry.api.common.Attributes

/** The instrumentation attributes a tracer is looked up with. */
object QueryModes {
    /** No attributes. */
    @JvmField
    val STANDARD: Attributes = Attributes.empty()
}
