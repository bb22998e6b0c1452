package app.events

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import routing.Router

/** Collects the elements of one array argument of an annotation read from a class file; [bindElements] ends the array. */
interface EventRecorder {
    fun addItem(value: Any?)

    fun addValue(enumClassId: ClassId?, enumEntryName: Name?)

    fun addEvent(payload: ClassLiteralValue?)

    fun newCall(classId: ClassId?): Router?

    fun bindElements()
}
