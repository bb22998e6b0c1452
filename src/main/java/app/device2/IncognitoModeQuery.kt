package app.device2

import Flags.IncognitoResult
import app.elvilio.BackgroundTask
import app.hardware.usb.ElviLioSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks a booted device for its incognito (memory-only) setting: task 3 of the session's background tasks, run on IO. */
suspend fun ElviLioSession.queryIncognitoMode(): IncognitoResult =
    withContext(Dispatchers.IO) { BackgroundTask(this@queryIncognitoMode, 3).invoke(this) } as IncognitoResult
