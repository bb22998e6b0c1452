package app.elvilio

/** The device's management service under the package the device info screen names it in. */
typealias IManagementService = manage.IManagementService
