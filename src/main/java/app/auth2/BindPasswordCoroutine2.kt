package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment

internal class BindPasswordCoroutine2(
    private val fragment: BindPasswordFragment,
) {
    /**
     * Hands off to the fragment's password submission and ends when that call returns.
     */
    suspend fun run() {
        fragment.submitPassword()
    }
}
