package P2

import app.hardware.usb.AuthFlow

/** Factory-resets the device through its auth flow after an init authentication with the recovery key; true when the device did it. */
fun prepareDevice(authFlow: AuthFlow): Boolean = authFlow.factoryReset()
