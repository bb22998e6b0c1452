package app.device2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** A preferences DataStore, as DeviceInitializer names the store it is given (the card's own store). */
typealias PreferenceStore = DataStore<Preferences>
