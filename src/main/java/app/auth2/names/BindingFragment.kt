package app.auth2.names

import app.auth2.AddDeviceDialogFragment

/** The "add device" dialog under the plain name its lifecycle job gives it (see app.auth2.BindingFragment). */
typealias BindingFragment = AddDeviceDialogFragment
