package com.fennetix.elvilio.power

/** The device's power service under its interface descriptor's package, as the floating window's commands name it. */
typealias IPowerService = power.IPowerService
