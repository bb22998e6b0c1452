package app.command

/** The navigation commands the device takes (command 29, by ordinal), under the package the senders import. */
typealias CommandValue = app.elvilio.CommandValue
