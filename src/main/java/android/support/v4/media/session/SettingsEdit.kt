package android.support.v4.media.session

import androidx.datastore.preferences.core.edit
import app.auth2.NotificationRecord
import unnamed.AppGraph

/** Writes [record] into the app's preferences store (the edit of the store, under the name its caller imports). */
suspend fun AppGraph.Stores.t(record: NotificationRecord) {
    dataStore.edit { record.applyTo(it) }
}
