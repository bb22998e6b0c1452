package app.auth

import android.support.v4.media.session.b_2

internal class BackgroundInitTask
{
    suspend operator fun invoke()
    {
        // Suspends until this finishes; any exception propagates to the caller.
        b_2
            .t(
                AppGraph.dataStore(),
                EnableDebugLoggingAction()
            )
    }
}
