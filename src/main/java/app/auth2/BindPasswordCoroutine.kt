package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment

// bind password submit
internal suspend fun BindPasswordFragment.bindPasswordCoroutine() {
    // Delegates entirely to submitPassword; any exception it throws reaches the caller.
    submitPassword()
}
