package app.elvilio

/** The phone's shared-folder provider (ISharedFolderProvider) as its root monitor names it. */
typealias SharedFolderProvider = FileSession
