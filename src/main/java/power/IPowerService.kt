package power

import app.elvilio.DescribedRemote

/** The device's power service (com.fennetix.elvilio.power.IPowerService), as its proxy takes it. */
interface IPowerService : DescribedRemote
