package app.pager

import accessibility.PageCommand
import actions.ActionSpec
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver
import client.ClientAppBinding
import collections.CollectionUtils
import encoding.Encoder
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import events.ValueList
import io.opentelemetry.sdk.common.CompletableResultCode as ExportResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import logging.LoggerHolder
import modes.QueryModes
import app.net.NetworkHelper
import io.opentelemetry.api.trace.Tracer as IBinderService
import query.QueryBuilder
import kotlin.reflect.jvm.internal.impl.name.Name as ListenerRecord
import kotlin.reflect.jvm.internal.impl.name.ClassId as RecordKey
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import routing.Route
import routing.Router
import store.FetchBlock
import store.FetchState
import store.Source
import transport.Uploader
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import views.ViewTagStore
import java.io.IOException
import java.util.function.Function
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Each constructor puts different types into the same four fields, and each method casts them
 * back. A method only works on an instance built by the constructor that stored the types it
 * expects.
 */
@Suppress("NAME_SHADOWING")
class PagerBridge : androidx.viewbinding.ViewBinding, QueryBuilder, Router {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        owner = first
        root = second
        query = third
        filter = fourth
    }

    override fun build(): IBinderService? {
        val query = this.query as String?
        val filter = this.filter as String?
        val mode = QueryModes.STANDARD
        // Uses the four-argument constructor's fields: root is passed first, then query and
        // filter, always in STANDARD mode.
        return (owner as ClientAppBinding).create(root as String?, query, filter, mode) as IBinderService?
    }

    /**
     * Reads the state, through the dispatcher when entries are pending, and hands it to the source.
     */
    suspend fun refreshState() {
        val pending = query as List<*>?
        val source = filter as Source
        // With no pending entries the state is read directly, without going through the source's
        // dispatcher.
        val state = if (pending == null || pending.isEmpty()) {
            Source.readState(source, false) as FetchState?
        } else {
            source.dispatcher().run(FetchBlock(source, this, null)) as FetchState?
        }
        (filter as Source).state.update(state)
    }

    /**
     * Overwrites the value given to the constructor and returns this for chaining.
     */
    override fun setQuery(query: String?): QueryBuilder {
        this.query = query
        return this
    }

    override fun setFilter(filter: String?): QueryBuilder {
        this.filter = filter
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun evaluate(collection: Collection<*>?): ExportResult? {
        val res = filter as Function<Collection<*>?, ExportResult?>
        val level = Level.FINER
        return try {
            // A successful upload returns SUCCESS without calling res. A failed upload or an
            // IOException falls back to res with the same collection.
            if ((root as Uploader).upload(1, (query as Encoder).encode(collection))) {
                return ExportResult.ofSuccess()
            }
            val level = Level.INFO
            res.apply(collection)
        } catch (e: IOException) {
            val level = Level.WARNING
            res.apply(collection)
        }
    }

    /**
     * Runs [refreshState] under the lock unless the job has already completed, then completes the job.
     */
    suspend fun runOnce() {
        // The first check skips the lock when the job is already done. The second runs under the
        // lock, because another caller may finish between the two.
        if ((root as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val lock = owner as Mutex
        lock.lock()
        try {
            if ((root as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // The job is completed only after refreshState returns. If it throws, the job stays
            // open and a later call tries again.
            refreshState()
            (root as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            // The lock is released even when refreshState throws.
            lock.unlock(null)
        }
    }

    /**
     * Clears the pager's page actions and offers again those that can move away from the current item.
     */
    fun updatePageActions() {
        val pager = filter as ViewPager2
        var backwardAction = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first, so none are left over when the pager has no
        // adapter or no items, or when pager.x is false.
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageLeft)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageRight)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageUp)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageDown)
        ViewTagStore.notifyChanged(pager, 0)
        if (pager.adapter == null) {
            return
        }
        val itemCount = pager.adapter!!.itemCount
        if (itemCount == 0) {
            return
        }
        if (!pager.isUserInputEnabled) {
            return
        }
        val orientation = pager.orientation
        // These are the commands stored by the ViewPager2 constructor: root goes backward and
        // owner goes forward.
        val backward = root as PageCommand?
        val forward = owner as PageCommand?
        if (orientation == 0) {
            // Horizontal pages swap left and right in right-to-left layouts
            val rtl = pager.layoutDirection == 1
            val forwardAction = if (rtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (rtl) {
                backwardAction = android.R.id.accessibilityActionPageRight
            }
            // Forward is offered only while pager.j is below itemCount - 1. With 5 items, j = 4
            // offers no forward action.
            if (pager.currentItem < itemCount - 1) {
                ViewTagStore.replaceAction(pager, ActionSpec(forwardAction), forward)
            }
            if (pager.currentItem > 0) {
                ViewTagStore.replaceAction(pager, ActionSpec(backwardAction), backward)
            }
        } else {
            // Vertical pagers use page down for forward and page up for backward.
            if (pager.currentItem < itemCount - 1) {
                ViewTagStore.replaceAction(pager, ActionSpec(android.R.id.accessibilityActionPageDown), forward)
            }
            if (pager.currentItem > 0) {
                ViewTagStore.replaceAction(pager, ActionSpec(android.R.id.accessibilityActionPageUp), backward)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun register() {
        (root as ClientAppBinding).register()
        ((query as NetworkHelper).owner as ArrayList<Any?>).add(ValueList((filter as ArrayList<*>).single() as AnnotationDescriptor?))
    }

    override fun dispatch(record: ListenerRecord?, payload: ClassLiteralValue?) {
        (owner as ClientAppBinding).dispatch(record, payload)
    }

    override fun open(key: RecordKey?, record: ListenerRecord?): Router? {
        return (owner as ClientAppBinding).open(key, record)
    }

    override fun forward(record: ListenerRecord?, key: RecordKey?, target: ListenerRecord?) {
        (owner as ClientAppBinding).forward(record, key, target)
    }

    override fun lookup(record: ListenerRecord?): Route? {
        return (owner as ClientAppBinding).lookup(record)
    }

    override fun put(record: ListenerRecord?, value: Any?) {
        (owner as ClientAppBinding).put(record, value)
    }

    /**
     * Valid only when owner is a ConstraintLayout. A null owner returns null.
     */
    override fun getRoot(): View {
        return owner as ConstraintLayout
    }

    constructor(binding: ClientAppBinding?, layoutId: String?) {
        owner = binding
        root = layoutId
    }

    constructor(encoder: Encoder?, res: Function<*, *>?, uploader: Uploader?) {
        query = encoder
        filter = res
        root = uploader
        val logger = Logger.getLogger(PagerBridge::class.java.name)
        owner = LoggerHolder(logger)
    }

    constructor(source: Any?) {
        owner = source
    }

    constructor(components: JavaResolverComponents?, typeParameterResolver: TypeParameterResolver, holder: Lazy<*>?) {
        owner = components
        root = typeParameterResolver
        query = holder
        // The ButtonGroupBinding keeps a reference back to this instance.
        filter = JavaTypeResolver(LazyJavaResolverContext(components!!, typeParameterResolver, holder as Lazy<JavaTypeQualifiersByElementType?>), typeParameterResolver)
    }

    constructor(client: ClientAppBinding?, helper: NetworkHelper?, values: ArrayList<*>?) {
        root = client
        query = helper
        filter = values
        // The client goes into both root and owner, so register and the routing methods use the
        // same binding.
        owner = client
    }

    constructor(source: Source?, list: List<*>?) {
        filter = source
        owner = Mutex()
        // Each instance gets its own lock and job state, so runOnce completes at most once per
        // instance.
        root = CompletableDeferred<Unit>()
        query = CollectionUtils.copyOf(list)
    }

    constructor(pager: ViewPager2?) {
        filter = pager
        // Forward command in owner and backward command in root, as updatePageActions reads them.
        owner = PageCommand(this, 0)
        root = PageCommand(this, 1)
    }
}
