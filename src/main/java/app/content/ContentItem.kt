package app.content

/** An item of content that a [app.holder.MultiTypeHolder] of kind 2 holds together with its index. */
interface ContentItem
