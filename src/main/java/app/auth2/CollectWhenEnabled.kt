/*
 * Wraps the flag in a NotificationRecord and passes it to the session.
 */
package app.auth2

import android.support.v4.media.session.t
import unnamed.AppGraph
import app.ui.actions.session

suspend fun CollectWhenEnabled(v: Boolean) {
    AppGraph.session().t(NotificationRecord(v))
}
