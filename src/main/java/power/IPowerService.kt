package power

import app.elvilio.DescribedRemote

/** The device's power service (com.fennetix.elvilio.power.IPowerService), as its proxy takes it. */
interface IPowerService : DescribedRemote {

    /** Restarts the device (call code 1). */
    suspend fun reboot()

    /** Powers the device off (call code 2). */
    suspend fun shutdown()
}
