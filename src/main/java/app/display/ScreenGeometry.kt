package app.display

/**
 * The device screen's geometry helper as the screen stream's start names it: fitting one size into another at the
 * first one's aspect ratio, which [app.layout.ImageSizer] does (ScreenGeometry.fit(safe area, 1080 x 1920) is the
 * largest size with the safe area's aspect ratio that fits the device's full-screen resolution).
 */
typealias ScreenGeometry = app.layout.ImageSizer
