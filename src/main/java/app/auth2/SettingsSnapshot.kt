package app.auth2

/**
 * The MainFragment collector for screen rotations (kind 0) and gateway states (any other kind)
 * is OverlayStateCollector; this is the name MainFragmentObserver gives it.
 */
typealias SettingsSnapshot = OverlayStateCollector
