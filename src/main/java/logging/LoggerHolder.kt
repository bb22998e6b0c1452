package logging

import java.util.logging.Logger

/** Holds the JDK logger an exporter reports its storage failures to. */
class LoggerHolder(@JvmField val logger: Logger)
