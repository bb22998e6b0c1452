package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ClientApplication

/** Creates the application-wide UsbDeviceViewModel held in ClientApplication's view-model store. */
class ClientViewModelFactory(private val application: ClientApplication) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(UsbDeviceViewModel::class.java)) {
            return UsbDeviceViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
