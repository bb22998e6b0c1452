package com.fennetix.elvilio.client.core.util

import usbio.NativeBridge
import usb.auth.AuthSession

// class used only to register JNI methods
object JniRegistry {
    /**
     * Each call receives a Class object and needs the native library already loaded.
     */
    @JvmStatic external fun register1(authSession: Class<AuthSession>)
    @JvmStatic external fun register2(class2: Class<NativeBridge>?)
    @JvmStatic external fun register3(natGateway: Class<*>?)
}
