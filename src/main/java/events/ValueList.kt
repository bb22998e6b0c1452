package events

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

/** An annotation used as the value of an annotation argument. */
class ValueList(@JvmField val value: AnnotationDescriptor?)
