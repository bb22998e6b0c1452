package manage

import app.elvilio.DescribedRemote

/** The device's management service (com.fennetix.elvilio.manage.IManagementService), as its proxy takes it. */
interface IManagementService : DescribedRemote
