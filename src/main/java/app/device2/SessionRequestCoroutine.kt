package app.device2

import app.dispatch2.DispatchAdapter
import app.transport.ObjectHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.SessionRequestCoroutine(deviceHolder: ObjectHolder) {
    // Throws unless the holder contains a UsbDeviceViewModel that has a current card.
    val device = deviceHolder.value as UsbDeviceViewModel
    val handler = DispatchAdapter(DataCollectionJob(device.getCurrentCard()!!.audioDeviceSync, null))

    emitAll(handler)
}
