package app.auth2

import android.graphics.Rect
import android.util.Size
import app.auth.safeArea
import app.device2.UsbDeviceViewModel
import app.display.ScreenGeometry
import app.resolution.ResolutionPicker
import app.telemetry.TelemetryLogger
import app.transport.Connection
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.awaitCancellation

private suspend fun MainFragment.startScreenStream(viewModel: UsbDeviceViewModel, client: Connection) {
    var resolvedSafeArea = this.safeArea
    if (resolvedSafeArea == null) {
        // This runs outside the try, so a missing safe area throws IllegalStateException to the
        // caller instead of being logged, and the stream is not stopped.
        resolvedSafeArea = checkNotNull(deviceViewModel?.capture?.getSafeArea())
        this.safeArea = resolvedSafeArea
    }
    val safeArea: Rect = resolvedSafeArea

    val safeAreaResolution = Size(safeArea.width(), safeArea.height())
    val expectedFullscreenResolution = Size(1080, 1920)
    val fittedResolution = ScreenGeometry.fit(
        safeAreaResolution,
        expectedFullscreenResolution,
    )

    try {
        val stream = device.session.stream
        if (stream != null) {
            val pickResult = ResolutionPicker.pick(fittedResolution)
            val lastIndex = pickResult.resolutions.lastIndex
            var startupError: Exception? = null
            // Try each candidate resolution until one keeps streaming.
            for ((index, res) in
                pickResult.resolutions.withIndex()) {
                try {
                    stream.start(res.width, res.height)
                    try {
                        // Scale the density by the ratio of stream width to safe area width.
                        val density = (res.width * 1.0f / safeArea.width() * screenDensityDpi).toInt()
                        stream.setDensity(density)
                    } catch (e: Exception) {
                        TelemetryLogger.logError(TAG, "setDisplayDensity failed", e)
                    }
                    stream.connect(client)
                    // Suspends until cancelled, so a working resolution never lets the loop
                    // advance. Only an exception moves on to the next candidate.
                    awaitCancellation()
                } catch (e: CancellationException) {
                    // Rethrown so cancellation is not taken as a startup failure that would try
                    // the next resolution.
                    throw e
                } catch (e: Exception) {
                    startupError = e
                    if (index < lastIndex) {
                        TelemetryLogger.logError(
                            TAG,
                            "start screen streaming retry with next resolution after ${res.width}x${res.height}: ${e.message}"
                        )
                    }
                    // runCatching keeps a failing stop from replacing the startup error.
                    runCatching { stream.stop() }
                }
            }
            // Only the last candidate's error is rethrown. With no candidates, nothing is thrown.
            startupError?.let { throw it }
        }
    } catch (e: CancellationException) {
        // Cancellation ends the stream without logging.
    } catch (e: Exception) {
        TelemetryLogger.logError(TAG, "start screen streaming failed", e)
    } finally {
        val activeStream = device.session.stream
        activeStream?.stop()
        // Stopped in every case, but released only if the session is inactive or the stream is not
        // ready.
        if (!viewModel.sessionActive.value || activeStream == null || !activeStream.isReady()) {
            activeStream?.release()
        }
    }
}

/**
 * Streams the device's screen into [client], the page's surface holder, while the calling coroutine runs: tries the
 * sizes fitted to the page's safe area in turn, and stops (or releases) the stream when cancelled
 * (MainFragmentStartedCoroutine runs it while the page is started).
 */
internal suspend fun ScreenStreamStarter(fragment: MainFragment, viewModel: UsbDeviceViewModel, client: Connection) =
    fragment.startScreenStream(viewModel, client)
