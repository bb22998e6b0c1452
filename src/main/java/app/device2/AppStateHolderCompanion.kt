package app.device2

/** AppStateHolder.Companion: the holder has no static members. */
class AppStateHolderCompanion
