package app.elvilio

/** A raw command of the ELVILIO link as the fixed-request sender names it: both flags, the code and the payload. */
typealias RequestMessage = FlaggedBinaryPayload
