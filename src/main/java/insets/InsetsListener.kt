package insets

/** The screens' window-insets padding listener: the variant picks the screen's padding rule. */
typealias InsetsListener = app.auth.ActivityCallbacks
