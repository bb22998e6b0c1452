package app.dialog

import android.content.Context
import android.widget.ArrayAdapter

/** Adapter of a dialog's choice list, whose item ids are their positions. */
class ChoiceItemAdapter(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    items: Array<CharSequence>?
) : ArrayAdapter<CharSequence>(context, resource, textViewResourceId, items?.toMutableList() ?: mutableListOf()) {

    override fun hasStableIds(): Boolean = true

    override fun getItemId(position: Int): Long = position.toLong()
}
