package app.telemetry

/** The link statistics the ELVILIO parts record into: the same object as StreamStatistics. */
typealias TelemetryMetrics = app.elvilio.StreamStatistics
