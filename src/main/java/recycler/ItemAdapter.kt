package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's diffing list adapters: [differ] keeps the shown list, compared with [callback] on
 * every [setItems]; subclasses make and fill the rows (createHolder, bindHolder).
 */
abstract class ItemAdapter(callback: DiffUtil.ItemCallback<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val differ: AsyncListDiffer<Any> = AsyncListDiffer(this, callback)

    /** Shows [items], diffed against the list shown now. */
    fun setItems(items: List<Any>) {
        differ.submitList(items)
    }

    abstract fun bindHolder(viewHolder: RecyclerView.ViewHolder, position: Int)

    abstract fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindHolder(holder, position)
}
