package app.binder

import app.elvilio.ClipboardCtrl

/** Dispatch of the calls the device makes on an IClipboardCtrl. */
object ViewDebounce {
    /** Runs call [code] on [ctrl]: 1 setEnabled, 2 setClipText, 3 enableSync (ClipboardCtrl's declaration order). */
    suspend fun dispatch(ctrl: ClipboardCtrl, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> ctrl.setEnabled(args[0] as Boolean)
        2 -> ctrl.setClipText(args[0] as String)
        3 -> ctrl.enableSync(args[0] as Boolean)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
