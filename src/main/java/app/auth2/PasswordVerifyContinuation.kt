/*
 * Verifies the password typed on the login fragment as a coroutine body. The field and enter
 * button are disabled and the keyboard is hidden before login is called with the UTF-8 bytes. A
 * rejected password clears the field; an unexpired lockout launches the lockout prompt, and
 * otherwise the retry prompt and keyboard come back. An accepted password cancels the device job
 * and waits for it to finish before calling boot.
 */
package app.auth2

import app.device2.authFlow
import com.fennetix.elvilio.client.app.R

import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import Flags.PasswordType
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 密码验证协程
 *
 * - 校验输入的密码；失败时清空输入，处于锁定期则启动锁定提示，否则重新显示输入框和键盘
 * - 成功时取消并等待旧任务，然后恢复会话
 */
internal class PasswordVerifyContinuation(
    private val fragment: PasswordLoginFragment,
    private val enterButton: ImageView
) : suspend (CoroutineScope) -> Unit {
    /** The form ActionFunction mode 4 builds it in (fragment, button, completion); the completion is unused. */
    constructor(fragment: PasswordLoginFragment, enterButton: ImageView, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(fragment, enterButton)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Disabled before the suspending login so the password can't be edited or submitted again
        // while it runs.
        fragment.edPassword.isEnabled = false
        enterButton.isEnabled = false
        fragment.inputMethodManager?.hideSoftInputFromWindow(fragment.edPassword.windowToken, 0)
        fragment.txtPrompt.setText(2131952205)
        val device = fragment.device
        val password = fragment.edPassword.text.toString()
        val valid = device.authFlow.login(
            PasswordType.PASSWORD,
            password.toByteArray(kotlin.text.Charsets.UTF_8))
        if (!valid) {
            enterButton.isEnabled = true
            fragment.edPassword.text.clear()
            val lockoutTime = device.authFlow.getLockoutFlow().value
            // A lockout time equal to now still counts as active. The field stays disabled on this
            // path, and only the button is re-enabled.
            if (lockoutTime != null && !lockoutTime.before(Date())) {
                fragment.lifecycleScope.launch(
                    block = { fragment.showPasswordPromptAlt(lockoutTime) })
                return Unit
            }
            fragment.txtPrompt.setText(R.string.password_retry)
            fragment.edPassword.isEnabled = true
            fragment.edPassword.requestFocus()
            fragment.inputMethodManager?.showSoftInput(fragment.edPassword, InputMethodManager.SHOW_IMPLICIT)
            return Unit
        }
        fragment.deviceJob?.cancel()
        // join waits for the cancelled job to finish, so it is no longer running when boot starts.
        fragment.deviceJob?.join()
        fragment.deviceJob = null
        val resumed = device.authFlow.boot()
        // Only a failed boot re-enables the button, and the password field stays disabled either
        // way.
        if (!resumed) {
            enterButton.isEnabled = true
        }
        return Unit
    }
}
