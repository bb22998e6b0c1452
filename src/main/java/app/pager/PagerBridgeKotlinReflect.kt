package app.pager

import app.net.NetworkHelper
import app.transport.ButtonGroupBinding
import client.ClientAppBinding
import collections.CollectionUtils
import events.EventPayload
import events.ValueList
import records.ListenerRecord
import records.RecordKey
import resolve.Components
import resolve.TypeParameterResolver
import routing.Route
import routing.Router
import values.ValueNode

/**
 * kotlin-reflect code that R8 merged into PagerBridge, moved out of it as it stood: an annotation argument
 * visitor that collects an array argument's single value and delegates the rest, and the lazy Java resolver
 * context's constructor. No app code reaches it and it names scrambled kotlin-reflect classes, so it stays
 * out of the build (build/not-compiling.txt).
 */
@Suppress("NAME_SHADOWING")
internal class PagerBridgeKotlinReflect : Router {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun register() {
        (root as ClientAppBinding).register()
        ((query as NetworkHelper).items as ArrayList<Any?>).add(ValueList(CollectionUtils.elementOf(filter as ArrayList<*>) as ValueNode?))
    }

    override fun dispatch(record: ListenerRecord?, payload: EventPayload?) {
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

    constructor(source: L0.a?) {
        owner = source
    }

    constructor(components: Components?, typeParameterResolver: TypeParameterResolver, holder: z5.h_2?) {
        owner = components
        root = typeParameterResolver
        query = holder
        // The ButtonGroupBinding keeps a reference back to this instance.
        filter = ButtonGroupBinding(this, typeParameterResolver)
    }

    constructor(client: ClientAppBinding?, helper: NetworkHelper?, values: ArrayList<*>?) {
        root = client
        query = helper
        filter = values
        // The client goes into both root and owner, so register and the routing methods use the
        // same binding.
        owner = client
    }
}
