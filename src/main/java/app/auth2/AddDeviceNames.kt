package app.auth2

import app.ui.binding.SettingsPanelBinding

/**
 * The "add device" dialog under the name its focus listeners give it, with the binding of its form as the
 * type argument (the dialog holds one binding kind, so the argument only documents it).
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias BindingFragment<B> = AddDeviceDialogFragment

/** The binding of the add-device form (key entry and device naming): the dialog's [SettingsPanelBinding]. */
typealias LayoutProvisioningBinding = SettingsPanelBinding
