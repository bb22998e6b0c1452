/*
 * Checks the PIN typed into the password view and drives the login screen's response to it. Input
 * is disabled and the text is sent as UTF-8 bytes to the session's auth flow login. On success,
 * the fragment's device job is cancelled and awaited before the session is booted. On failure, the
 * entered digits are cleared with a staggered dot animation and the twelve keypad keys play a
 * rippled press animation. The repository's lockout date then decides whether PinLockoutCoroutine
 * is launched or input is turned back on at once.
 */
package app.auth2

import com.fennetix.elvilio.client.app.R

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import Flags.PasswordType
import app.keyguard2.KeyScaleUpdateListener
import app.keyguard2.KeyguardInterpolators
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import com.fennetix.elvilio.client.app.ui.widget.PinKeyboardView
import com.fennetix.elvilio.keyguard.PasswordTextView
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinSubmitCoroutine(
    private val keyboardView: PinKeyboardView,
    private val submitButton: ImageView,
    private val statusView: TextView,
    private val fragment: PinLoginFragment,
    private val passwordView: PasswordTextView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        // Input stays disabled while verify runs. The failure path without a lockout and a failed
        // session open turn the keypad and button back on.
        keyboardView.isEnabled = false
        submitButton.isEnabled = false
        statusView.setText(R.string.pin_authenticating)
        val device = fragment.device
        val sessionRef = device.session
        val pinInput = passwordView.getText()
        val pinBytes = pinInput.toByteArray(Charsets.UTF_8)
        val passwordType = PasswordType.PIN
        val result = sessionRef.getAuthFlow().login(passwordType, pinBytes)
        if (result) {
            // join waits for the cancelled job to finish, so boot never runs alongside it. With no
            // job, both safe calls do nothing.
            fragment.deviceJob?.cancel()
            fragment.deviceJob?.join()
            fragment.deviceJob = null
            val openDevice = fragment.device
            // If the session fails to open, input is turned back on so the PIN can be retried.
            if (!openDevice.session.getAuthFlow().boot()) {
                statusView.setText(R.string.pin_hint)
                keyboardView.isEnabled = true
                submitButton.setEnabled(true)
            }
            // After a successful boot, input is left disabled.
            return
        }
        // Wrong PIN: clear the entered digits and animate the dots away
        passwordView.getTransformedText()
        passwordView.currentText = ""
        val pins = passwordView.dotStates
        val total = pins.size
        val last = total - 1
        val mid = last / 2
        for (i in 0 until total) {
            // Even positions take the first half and odd positions count back from the end. With
            // six dots (last 5, mid 2), i = 0..5 map to idx 0, 2, 4, 5, 3, 1, giving delays of 0,
            // 80, 160, 200, 120 and 40 ms.
            val idx = if (i <= mid) i * 2 else last - (i - mid - 1) * 2
            val delay = minOf(idx * 40L, 200L)
            // The duration is the same for every dot: 160 ms plus 40 ms per last index, capped at
            // 200. Six dots give 360 ms.
            val duration = 160L + minOf(last * 40L, 200L)
            val dot = pins[i]
            dot.animateReset(delay, duration)
            // The dot's queued delayed task is removed and pendingSelect is cleared, so a
            // selection queued before the failure is dropped.
            dot.view.removeCallbacks(dot.delayedTask)
            dot.pendingSelect = false
        }
        // Staggered press animation over the keypad: 1-9, bottom-left, 0, bottom-right
        val animSet = AnimatorSet()
        val anims = mutableListOf<Animator>()
        val targets = mutableListOf<View>()
        var j = 1
        // numKeys is indexed by digit. Keys 1 to 9 come first, and key 0 is placed between the two
        // bottom keys, which makes twelve targets.
        while (j <= 9) {
            val keys = keyboardView.numKeys
            targets.add(keys[j])
            j++
        }
        targets.add(keyboardView.bottomLeftKey)
        val allKeys = keyboardView.numKeys
        targets.add(allKeys[0])
        targets.add(keyboardView.bottomRightKey)
        targets.forEachIndexed { index, view ->
            val s = AnimatorSet()
            // Each key starts 33 ms after the previous one, so the twelfth starts at 363 ms. With
            // 50 ms down to 0.8 and 617 ms back to 1, the whole set ends about 1030 ms after
            // start.
            s.startDelay = index * 33L
            val a1 = ValueAnimator.ofFloat(1f, 0.8f)
            a1.interpolator = KeyguardInterpolators.KEY_SCALE
            a1.addUpdateListener(KeyScaleUpdateListener(view, 0))
            a1.duration = 50L
            val a2 = ValueAnimator.ofFloat(0.8f, 1f)
            a2.interpolator = KeyguardInterpolators.KEY_SCALE
            a2.addUpdateListener(KeyScaleUpdateListener(view, 1))
            a2.duration = 617L
            s.playSequentially(a1, a2)
            anims.add(s)
        }
        animSet.playTogether(anims)
        animSet.start()
        val lockDevice = fragment.device
        val cooldownData = lockDevice.repository.lockoutUntil().value
        // A lockout date equal to or after now counts as active. A null or past date turns input
        // back on with the hint.
        if (cooldownData != null && !cooldownData.before(Date())) {
            val lockout = cooldownData
            val keyboard = keyboardView
            val startCooldown = statusView
            // The countdown runs on the fragment's lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed, not when this coroutine ends.
            fragment.lifecycleScope.launch(block = PinLockoutCoroutine(fragment, startCooldown, keyboard, lockout))
        } else {
            statusView.setText(R.string.pin_hint)
            keyboardView.isEnabled = true
            submitButton.setEnabled(true)
        }
    }

}
