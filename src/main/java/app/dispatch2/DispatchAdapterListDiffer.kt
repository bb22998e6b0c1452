package app.dispatch2

/**
 * RecyclerView's AsyncListDiffer code that R8 merged into DispatchAdapter, moved out of it as it stood: the
 * DiffUtil.Callback comparing the old and new lists and the ListUpdateCallback move. No app code reaches it
 * and it names scrambled library classes, so it stays out of the build (build/not-compiling.txt).
 */
internal class DispatchAdapterListDiffer(val kind: Int, var target: Any?) {

    fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        // Two null items count as the same; exactly one null is treated as impossible and throws.
        if (oldItem != null && newItem != null) {
            return (differ.j.b.i as w0.b_2).a(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        if (oldItem != null && newItem != null) {
            return (differ.j.b.i as w0.b_2).b(oldItem, newItem)
        }
        // Unlike areItemsTheSame, a single null item here just means different contents.
        return oldItem == null && newItem == null
    }

    fun getChangePayload(oldPosition: Int, newPosition: Int) {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        differ.j.b.i
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        (target as w0.D_2).a.e(fromPosition, toPosition)
    }
}
