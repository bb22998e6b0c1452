/*
 * Implements one flow collector whose emit picks one of ten behaviors by caseIndex, with receiver
 * and context holding whatever objects that behavior needs and being cast only when it runs. The
 * behaviors route lock-screen states to navigation destinations, start a floating window's
 * per-config coroutines, size and center a surface view in a safe area, turn a stored preference
 * into a Uri, and probe folder Uris before passing them on. The rest are generic flow helpers:
 * forwarding with error capture, forwarding while a predicate holds, capturing the first match,
 * and issuing START once subscribers appear.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import app.device2.DeviceInitializer
import app.device2.LockScreenState
import app.device2.UsbDeviceViewModel
import app.layout.ImageSizer
import app.security.QueryHolder
import app.ui.actions.FloatingWindowCollector
import app.ui.actions.FloatingWindowDispatchTask
import app.ui.actions.FloatingWindowVisibility
import com.fennetix.elvilio.client.app.MainActivity
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The meaning of receiver and context depends entirely on caseIndex, so constructing an instance
 * with objects of the wrong types only fails later, as a ClassCastException inside emit.
 */
class UiActionHandler(
    val receiver: Any,
    val caseIndex: Int,
    val context: Any
) : FlowCollector<Any?> {

    /**
     * Fixes caseIndex at 8, so the predicate becomes receiver and the result holder becomes
     * context, and every emit runs storeIfMatching.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(predicate, 8, result)

    // Forwards the value downstream and records any error thrown there
    suspend fun dispatchEvent(event: Any?) {
        // context must be a Ref.ObjectRef. It ends up holding the throwable raised by the
        // downstream collector, which a caller can inspect after collection ends.
        try {
            (receiver as FlowCollector<Any?>).emit(event)
        } catch (e: Throwable) {
            (context as Ref.ObjectRef<Any?>).element = e
            // Rethrowing keeps the downstream failure propagating upstream; recording alone would
            // silently swallow it.
            throw e
        }
    }

    // Forwards values while the predicate holds, then aborts the flow
    suspend fun ensureActiveConditional(event: Any?) {
        val predicate = receiver as suspend (Any?) -> Boolean
        if (predicate(event)) {
            val context = context as FlowCollector<Any?>
            context.emit(event)
        } else {
            // The abort carries this collector as its owner, so the code that catches it can tell
            // this collector's early stop apart from other aborts.
            throw AbortFlowException(this)
        }
    }

    // Stores the first value matching the predicate and aborts the flow
    suspend fun storeIfMatching(event: Any?) {
        val predicate = receiver as suspend (Any?) -> Boolean
        if (predicate(event)) {
            (context as Ref.ObjectRef<Any?>).element = event
            throw AbortFlowException(this)
        }
    }

    // Emits START once, as soon as there is at least one subscriber
    suspend fun startWhenPositive(count: Int) {
        // A zero or negative count does nothing. The BooleanRef lets later positive counts through
        // without emitting START again, and this collector never emits any other command.
        if (count > 0) {
            val started = receiver as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                val manager = context as FlowCollector<Any?>
                manager.emit(SharingCommand.START)
            }
        }
    }

    // Maps the stored backup folder preference to a Uri
    suspend fun extractPrefPathOrNull(event: Any?) {
        val prefs = (context as UsbDeviceViewModel).backupFolder
        // A missing key yields null, and null is emitted as is instead of being parsed.
        val result = (event as Preferences)[prefs] as String?
        val appContext = if (result == null) null else Uri.parse(result)
        val cont = receiver as FlowCollector<Any?>
        cont.emit(appContext)
    }

    // Emits the backup folder uri, or null when it can no longer be queried
    suspend fun securitySupplierWithCheck(event: Any?) {
        // A null event makes the non-null assertion below throw a NullPointerException. The catch
        // handles that like a failed query, so a null input is logged and emitted as null.
        var androidUri = event as Uri?
        val caller = context as Application
        try {
            // The query only probes that the tree document is still reachable. The cursor is
            // closed at once and its contents are never read.
            val o = caller.contentResolver.query(
                DocumentsContract.buildDocumentUriUsingTree(
                    androidUri!!,
                    DocumentsContract.getTreeDocumentId(androidUri)
                ), null, null, null, null
            )
            if (o != null) {
                o.close()
            }
        } catch (ex: Exception) {
            Log.w("ClientViewModel", "backup folder $androidUri not available", ex)
            androidUri = null
        }
        val cont = receiver as FlowCollector<Any?>
        cont.emit(androidUri)
    }

    // Emits the shared folder uri, or null when it is missing or can no longer be queried
    suspend fun containAndroidUri(event: Any?) {
        var androidUri = event as Uri?
        if (androidUri != null) {
            try {
                val deviceViewModel = context as DeviceInitializer
                val o = deviceViewModel.application.contentResolver.query(
                    DocumentsContract.buildDocumentUriUsingTree(
                        androidUri,
                        DocumentsContract.getTreeDocumentId(androidUri)
                    ), null, null, null, null
                )
                if (o != null) {
                    o.close()
                }
            } catch (ex: Exception) {
                Log.w("SharedFolderViewModel", "shared folder $androidUri not available", ex)
                androidUri = null
            }
        }
        val cont = receiver as FlowCollector<Any?>
        cont.emit(androidUri)
    }

    // Navigates to the screen that belongs to the new state
    suspend fun setupContentView(event: Any?) {
        val o = event as LockScreenState
        Log.e("TAG", "onCreate: $o")
        val captured = receiver as FragmentContainerView
        // Branches on the state's ordinal, so reordering the LockScreenState constants changes
        // which destination each state reaches.
        when (o.ordinal) {
            0 -> {
                val c = captured.findNavController().currentDestination
                // For ordinals 0, 1, 2 and 9, nothing happens when the screen already shows the
                // target. Otherwise the stack is popped back to a fixed destination, kept because
                // inclusive is false, and the target is pushed on top of it, so repeated equal
                // states do not stack duplicates.
                if (c == null || c.id != 2131297002) {
                    captured.findNavController().popBackStack(2131296633, false)
                    captured.findNavController().navigate(2131296320, null, null)
                }
            }
            1 -> {
                val c = captured.findNavController().currentDestination
                if (c == null || c.id != 2131297007) {
                    captured.findNavController().popBackStack(2131296633, false)
                    captured.findNavController().navigate(2131296321, null, null)
                }
            }
            2 -> {
                val c = captured.findNavController().currentDestination
                if (c == null || c.id != 2131296997) {
                    captured.findNavController().popBackStack(2131296633, false)
                    captured.findNavController().navigate(2131296319, null, null)
                }
            }
            // These states leave navigation unchanged.
            3, 4, 10 -> {
            }
            // There is no current-destination check here, so each emission of this state pushes
            // the destination again.
            5 -> captured.findNavController().navigate(2131296323, null, null)
            6 -> {
                val c = captured.findNavController().currentDestination
                // The call below runs only when the current destination differs from the one every
                // other branch uses as its pop target.
                if (c == null || c.id != 2131296633) {
                    android.support.v4.media.session.b_2.K(context as MainActivity)
                }
            }
            // popUpTo with inclusive true also removes the pop-target destination; the else branch
            // passes false and keeps it beneath the new screen.
            7, 8 -> captured.findNavController().navigate(
                2131297309,
                null,
                NavOptions.Builder().setPopUpTo(2131296633, true).build()
            )
            9 -> {
                val c = captured.findNavController().currentDestination
                if (c == null || c.id != 2131296372) {
                    captured.findNavController().popBackStack(2131296633, false)
                    captured.findNavController().navigate(2131296331, null, null)
                }
            }
            else -> captured.findNavController().navigate(
                2131297309,
                null,
                NavOptions.Builder().setPopUpTo(2131296633, false).build()
            )
        }
    }

    // Takes the current device config and starts the window's collectors for it
    suspend fun startDeviceStateCollectorJob(event: Any?) {
        // The emitted value is ignored. Each emission re-reads the device config from the window's
        // device manager.
        val scope = context as CoroutineScope
        val window = receiver as FloatingWindow
        try {
            val config = window.deviceManager.getDeviceConfig()
            // A null config launches nothing. A non-null config is stored on the window before the
            // three coroutines start in the same scope, each given the same config and window.
            if (config != null) {
                window.deviceConfig = config
                scope.launch(block = FloatingWindowCollector(config, window, null))
                scope.launch(block = FloatingWindowDispatchTask(config, window, null))
                scope.launch(block = FloatingWindowVisibility(config, window, null))
            }
        } catch (e: CancellationException) {
        } catch (exc: Exception) {
            Log.e("TAG", "onAttachedToWindow: $exc")
        }
    }

    // Fits the surface view into the safe area and centers it there
    suspend fun layoutSurfaceView(size: Size) {
        val frag = receiver as MainFragment
        // The safe area is fetched once and cached on the fragment. The non-null assertion throws
        // if the view model, device or safe area is missing.
        if (frag.safeArea == null) {
            frag.safeArea = frag.viewModel?.device?.getSafeArea()!!
        }

        val surface = context as SurfaceView
        val lp = surface.layoutParams

        val initialSafe = frag.safeArea!!
        val viewSize = Size(
            initialSafe.width(),
            initialSafe.height()
        )
        val item = ImageSizer.fit(size, viewSize)

        // A zero dimension from ImageSizer.fit is raised to 1. For example, a fit of 0x300 becomes
        // 1x300 and 640x0 becomes 640x1, so the surface never gets an empty size.
        val resized: Size = if (item.width == 0) {
            Size(1, item.height)
        } else item

        val resized2: Size = if (resized.height == 0) {
            Size(resized.width, 1)
        } else resized

        lp.width = resized2.width
        lp.height = resized2.height

        val position = surface.parent
        // The parent's insets are subtracted below so that the margins, which are measured from
        // the parent, line up with safe-area coordinates.
        val left = QueryHolder.insetLeft(position as View).toInt()
        val top = QueryHolder.insetTop(surface.parent as View).toInt()

        // Assumes the parent supplies margin-capable layout params; any other kind fails this
        // cast.
        val mlp = lp as ViewGroup.MarginLayoutParams
        val safe = frag.safeArea!!
        // Centers the surface horizontally: with a safe width of 1080, safe left 0, surface width
        // 800 and inset 0, the margin is 280 / 2 = 140. Integer division drops the odd pixel, so a
        // difference of 281 also gives 140.
        mlp.leftMargin = safe.width() - resized2.width
        mlp.leftMargin = mlp.leftMargin / 2 + safe.left - left
        mlp.topMargin = safe.height() - resized2.height
        mlp.topMargin = mlp.topMargin / 2 + safe.top - top
        // Reassigning the params is what applies the new size and margins to the view.
        surface.setLayoutParams(lp)
    }

    /** The collector's emit, as its compiled continuations (app.device2.StepContinuationG2, H2) name it. */
    suspend fun dispatch(value: Any?) = emit(value)

    override suspend fun emit(value: Any?) {
        // Indexes 0 to 8 each select one behavior. Any other index falls to the subscription-count
        // case, whose value must be a Number.
        when (caseIndex) {
            0 -> {
                setupContentView(value)
            }
            1 -> {
                startDeviceStateCollectorJob(value)
            }
            2 -> {
                // This case expects a Size; any other value type throws here.
                layoutSurfaceView(value as Size)
            }
            3 -> {
                extractPrefPathOrNull(value)
            }
            4 -> {
                securitySupplierWithCheck(value)
            }
            5 -> {
                containAndroidUri(value)
            }
            6 -> {
                dispatchEvent(value)
            }
            7 -> {
                ensureActiveConditional(value)
            }
            8 -> {
                storeIfMatching(value)
            }
            else -> {
                startWhenPositive((value as Number).toInt())
            }
        }
    }
}
