package client

import io.opentelemetry.api.common.Attributes
import routing.Router

/** The annotation visitor a bridge delegates to, which also hands out tracers by scope name, version and schema URL. */
interface ClientAppBinding : Router {
    fun create(name: String?, version: String?, schemaUrl: String?, attributes: Attributes): Any?
}
