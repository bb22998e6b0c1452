package app.part

/** One part of a multi-part value that a [app.holder.MultiTypeHolder] of kind 3 or 7 holds in an array. */
interface Part
