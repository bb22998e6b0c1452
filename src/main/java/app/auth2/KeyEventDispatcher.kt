/*
 * Forwards an Android key event to the connected device as a timestamped RemoteKeyEvent and
 * reports whether it was handled. It returns true while interception is active and unpaused, or
 * once the event is sent. It returns false if reading the UI state fails or anything on the send
 * path throws, such as a null event or session or an unmapped key code.
 */
package app.auth2

import android.view.KeyEvent
import app.elvilio.TimestampPacketSender
import app.keyinput.KeyAction
import app.keyinput.RemoteKeyEvent
import app.keymap.KeyMapTables
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class KeyEventDispatcher(
    private val owner: MainFragment, private val event: KeyEvent?,
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean {
    try {
      val value = owner.inputViewModel.uiState.value
      // The key is consumed locally while input is being intercepted.
      if (value.intercepting && !value.paused) {
        return true
      }
    } catch (ex: Exception) {
      return false
    }
    try {
      if (event != null && event.action == KeyEvent.ACTION_DOWN)
        // onKeyPressed runs before the session lookup, so it fires even when sending later fails.
        owner.onKeyPressed()
      val session = owner.viewModel!!.session!!.session.udiskSession!!
      val key = KeyMapTables.keys[event!!.keyCode] ?: throw IllegalArgumentException("Unknown key event")
      // Adding 1 maps ACTION_DOWN (0) to 1 and ACTION_UP (1) to 2, while ACTION_MULTIPLE (2) gives
      // 3 and throws.
      val action = when(event.action+1) {
        1 -> KeyAction.DOWN
        2 -> KeyAction.UP
        else -> throw IllegalArgumentException("Unknown key event action")
      }
      val timestamp = event.eventTime
      val keyevent = RemoteKeyEvent(key, action, timestamp)
      coroutineScope(TimestampPacketSender(session, keyevent))
    } catch (ex: Exception) {
      return false
    }
    return true
  }
}
