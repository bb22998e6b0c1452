package app.hardware.usb

import android.content.Intent
import android.os.Looper
import java.util.concurrent.TimeUnit
import androidx.datastore.preferences.core.edit
import app.device2.AppConstants
import app.device2.ServiceLocator
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.device.StandInDevices
import stubs.elvilio.ElviLioBoot
import stubs.elvilio.ElviLioDevice

/**
 * Tests of the services this phone gives the booted device, from the app's own start: a device bound to this phone is
 * booted and plugged in, the launcher starts, and the app opens its ELVILIO session (with the device model) as it does
 * for such a device; the services start from there. Each test ends with the session closed and the device gone.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LauncherBootedTest {
    protected lateinit var os: ElviLioDevice
    protected lateinit var activity: ClientAppMainActivity
    protected lateinit var controller: ActivityController<ClientAppMainActivity>
    private var session: ElviLioSession? = null

    /** Starts the launcher (with [intent], as another app or the home screen starts it) on the booted device. */
    protected fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): ElviLioSession {
        // This phone bound the device earlier: the app keeps its card.
        runBlocking { ServiceLocator.dataStore().edit { it[AppConstants.boundedDevicesKey] = setOf(StandInDevices.SERIAL) } }
        val standIn = StandInDevices.plugIn("pin")
        os = ElviLioBoot.join(standIn)
        ElviLioBoot.boot(standIn, os)
        intent.setClass(RuntimeEnvironment.getApplication(), ClientAppMainActivity::class.java)
        controller = Robolectric.buildActivity(ClientAppMainActivity::class.java, intent).setup()
        activity = controller.get()
        // The app may open a session for a query and close it again: the session is the one that stays open for 1 s.
        var seen: ElviLioSession? = null
        var since = 0L
        return waitFor("the app's ELVILIO session") {
            val current = activity.viewModel.devices.firstNotNullOfOrNull { it.session.osSession }
            if (current !== seen) {
                seen = current
                since = System.currentTimeMillis()
            }
            current?.takeIf { System.currentTimeMillis() - since > 1000 }
        }.also { session = it }
    }

    /** Waits (turning the main looper) until [value] gives non-null or true; fails after [millis] (10 s). */
    @JvmOverloads
    protected fun <T : Any> waitFor(what: String, millis: Long = 10_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.takeIf { it != false }?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets [millis] pass for the app's threads and on the main looper's clock (the app's timed steps run). */
    protected fun pass(millis: Long) = repeat((millis / 10).toInt()) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
    }

    @After
    fun closeSession() {
        session?.close()
        ElviLioDevice.attached?.goAway()
    }
}
