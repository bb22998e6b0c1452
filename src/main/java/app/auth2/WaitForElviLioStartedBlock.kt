package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment

// Runs the boot session collector whenever the fragment's view lifecycle is at least STARTED.
internal suspend fun waitForElviLioStartedBlock(fragment: WaitForElviLioFragment) {
    // The collector is cancelled when the view stops and relaunched on each return to STARTED.
    fragment.o().repeatOnLifecycle(Lifecycle.State.STARTED, block = {
        step2(fragment)
    })
}
