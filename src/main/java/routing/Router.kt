package routing

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/** Visits the arguments of one annotation read from a class file; [register] ends the annotation. */
interface Router {
    fun register()

    fun dispatch(record: Name?, payload: ClassLiteralValue?)

    fun open(key: ClassId?, record: Name?): Router?

    fun forward(record: Name?, key: ClassId?, target: Name?)

    fun lookup(record: Name?): Route?

    fun put(record: Name?, value: Any?)
}
