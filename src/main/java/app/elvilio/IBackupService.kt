package app.elvilio

/** The device's backupService (a8d41ec3…): call 1 hands it the phone's backup storage provider. */
typealias IBackupService = SerializableInterfaceV1Proxy
