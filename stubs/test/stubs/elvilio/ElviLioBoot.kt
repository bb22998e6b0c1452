// Stand-in for: the device's boot into its OS. Joins the ELVILIO side to the u-disk stand-in (stubs.device):
// when the device releases its key and boots, the same device leaves the bus as a u-disk and comes back
// with the ELVILIO interface, answered by an ElviLioDevice built from the device's own identity.
package stubs.elvilio

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.device.StandInDevice
import stubs.device.StandInUsb

object ElviLioBoot {
    /** Hardware serial the OS reports next to the label serial. */
    const val HARDWARE_SERIAL = "0x5c1a7e22b09f4d13"

    /** Makes [standIn]'s boot re-enumerate it as ELVILIO; returns the OS side it will answer with. */
    fun join(standIn: StandInDevice): ElviLioDevice {
        val os = ElviLioDevice(standIn.model, standIn.serial, HARDWARE_SERIAL)
        os.name = standIn.name
        os.log.add("booted")
        os.onRename = { standIn.name = it }
        os.onPowerOff = { reboot ->
            leave(os)
            if (reboot) {
                os.log.add("rebooted")
                boot(standIn, os)
            }
        }
        standIn.auth.onBoot = Runnable { boot(standIn, os) }
        return os
    }

    /** The OS is up: the u-disk goes away and the ELVILIO device arrives under a new address. */
    fun boot(standIn: StandInDevice, os: ElviLioDevice): UsbDevice {
        val context: Context = RuntimeEnvironment.getApplication()
        if (standIn.isPlugged) StandInUsb.unplug(context, standIn)
        val usb = os.usbDevice(StandInUsb.nextDeviceName(), 0x1d50, 0x61e6)
        os.attach()
        ElviLioDevice.attached = os
        os.usb = usb
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usb, true)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usb))
        return usb
    }

    /** Shutdown or reboot: the OS device leaves the bus. */
    fun leave(os: ElviLioDevice) {
        val context: Context = RuntimeEnvironment.getApplication()
        os.goAway()
        val usb = os.usb ?: return
        shadowOf(context.getSystemService(UsbManager::class.java)).removeUsbDevice(usb)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb))
    }
}
