package app.device2

/** The trace span an auth-flow run is recorded under (see startAuthFlow). */
typealias ContextHolder = io.opentelemetry.api.trace.Span
